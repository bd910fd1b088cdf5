/*
 * Shows one article or baby-food guide entry as a title over a WebView, or a placeholder layout
 * when there is nothing to show. onCreate picks the entry from the arguments. onCreateView then
 * either shows the placeholder or calls changeView, and a tablet's list pane calls changeView
 * directly to swap entries in place. An entry with an id loads its HTML from StoreUserData under
 * that id, or fetches it in GetWebDataTask and stores it there. An entry without an id renders its
 * own content.
 */
package com.dornelin.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelin.dto.ArticleDTO;
import com.dornelin.dto.GuideData;
import com.dornelin.server.HttpHelper;
import com.dornelin.util.StoreUserData;
import com.dornelin.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ArticleDetail extends Fragment {
	TextView titleTextview;
	WebView webview;
	String titleText, contentData, id;
	ArticleDTO article_dto;
	GuideData guide_dto;
	public static int KEY_ARTICLE = 0;
	public static int KEY_BABYFOOD = 1;
	/**
	 * Starts at -1, meaning no entry; onCreate sets it from whichever argument key is present, and
	 * it tells changeView which DTO supplies the title, content and id.
	 */
	int key = -1;

	StoreUserData storeData;
	LinearLayout defaultLayout, mainLayout;
	ImageView defaultImageView;

	ImageView homeButton, shoppingButton, cookBookButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		storeData = new StoreUserData(getActivity());
		if (getArguments() != null) {
			try {
				Bundle bundle = getArguments();
				if (bundle.containsKey("article")) {
					key = KEY_ARTICLE;
					article_dto = (ArticleDTO) getArguments().getSerializable(
							"article");
					guide_dto = null;
				} else if (bundle.containsKey("baby_food")) {
					key = KEY_BABYFOOD;
					guide_dto = (GuideData) getArguments().getSerializable(
							"baby_food");
					article_dto = null;
				} else {
					key = -1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			key = -1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.article_detail, container,
				false);

		titleTextview = (TextView) rootView.findViewById(R.id.title_textview);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);

		defaultLayout = (LinearLayout) rootView
				.findViewById(R.id.default_layout);
		defaultImageView = (ImageView) rootView
				.findViewById(R.id.default_imageview);
		AdView adView = (AdView)rootView.findViewById(R.id.adView);
		// On tablets the title is restyled to black on white and the ad view is hidden; for the
		// baby-food pane the placeholder shows the guide cover image, scaled to fit inside its
		// view.
		if(SplashActivity.isTablet(getActivity()))
		{
			if(key==KEY_BABYFOOD){
				defaultImageView.setImageResource(R.drawable.cover_image_essentialguide);
				defaultImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			titleTextview.setBackgroundColor(Color.WHITE);
			titleTextview.setTextColor(Color.BLACK);
			
			adView.setVisibility(View.GONE);
		}
		webview = (WebView) rootView.findViewById(R.id.webview);

		// Both DTOs null means onCreate found no entry, so the placeholder stays up and no ad is
		// requested.
		if (article_dto == null && guide_dto == null) {
			mainLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
		} else {
			changeView(key, article_dto, guide_dto);
			AdRequest adRequest = new AdRequest.Builder().build();         
			adView.loadAd(adRequest);  
		}

		return rootView;
	}
 
	/**
	 * Shows the given entry in place of whatever was shown before. The key must match the non-null
	 * DTO, because only the matching one is dereferenced; with a key of neither value, titleText,
	 * contentData and id keep their values from the previous call.
	 */
	public void changeView(int key, ArticleDTO articleDTO, GuideData guide_dto) {


	 
		defaultLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);

		article_dto = articleDTO;
		this.guide_dto = guide_dto;
		if (key == KEY_ARTICLE) {
			titleText = article_dto.getName();
			contentData = article_dto.getContent();
			id = article_dto.getId();
		} else if (key == KEY_BABYFOOD) {
			titleText = guide_dto.getName();
			contentData = guide_dto.getContent();
			id = guide_dto.getId();
		}
		titleTextview.setText(Html.fromHtml(titleText));
		webview.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = webview.getSettings();
		 
		// Enable the HTML5 caching feature of WebView
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Offline, the WebView serves cached resources, even stale ones, before trying the
		// network.
		if (!Utils.isOnline(getActivity())) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setLoadsImagesAutomatically(true);

		// For an entry with an id, the lookup order is: HTML stored under that id, then a network
		// fetch, then an alert. A stored empty string, which ArticlesFragment writes on refresh,
		// counts as missing and forces a fetch.
		if (!TextUtils.isEmpty(id)) {
			if (!TextUtils.isEmpty(storeData.getString(id)))
				webview.loadDataWithBaseURL("", storeData.getString(id),
						"text/html", "UTF-8", "");
			else if (Utils.isOnline(getActivity()))
				new GetWebDataTask().execute(id);
			else
				showAlert("Internet not available");
		} else
			webview.loadDataWithBaseURL("", contentData, "text/html", "UTF-8",
					"");
	}

	/**
	 * Shows a one-button dialog whose Ok only dismisses it.
	 */
	private void showAlert(String message) {

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();

		alertDialog.setTitle("Alert");

		alertDialog.setMessage(message);

		alertDialog
				.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		alertDialog.show();
	}

	// Get web view data
	public class GetWebDataTask extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		HttpHelper httpHelper;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(getActivity(), "", "Loading...");
			httpHelper = new HttpHelper();
		}

		@Override
		protected String doInBackground(String... params) {
			// For id 42 this requests GET_WEB_CONTENT followed by 42.
			String web_data = httpHelper.doRequest(HttpHelper.GET_WEB_CONTENT
					+ params[0]);
			// The response is stored under the id even when it is empty; changeView treats an
			// empty value as missing, so the next view of that id fetches again.
			storeData.setString(params[0], web_data);
			return web_data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (!TextUtils.isEmpty(result))
					webview.loadDataWithBaseURL("", result, "text/html",
							"UTF-8", "");
				else
					showAlert("Unable to connect server.");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Dismissed after the page loads or the alert is shown, even if loading threw.
			if (pDialog != null)
				pDialog.dismiss();
		}

	}

}
