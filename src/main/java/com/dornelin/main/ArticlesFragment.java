/*
 * Lists articles in a pull-to-refresh list and opens the one tapped. On phones it pushes a new
 * ArticleDetail through the parent container; on tablets it uses the detail pane of the parent
 * ArticlesFragmentLandscape. GetArticles loads the list JSON from StoreUserData or the server,
 * parses it into articleList and builds an ArticleAdapter over it. articleList is shared by the
 * task, the click handler and the adapter. A pull-to-refresh forces a server fetch and blanks each
 * article's stored HTML, so ArticleDetail fetches it again.
 */
package com.dornelin.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelin.dto.ArticleDTO;
import com.dornelin.server.HttpHelper;
import com.dornelin.server.JsonParser;
import com.dornelin.util.AppConstant;
import com.dornelin.util.ImageLoader;
import com.dornelin.util.StoreUserData;
import com.dornelin.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ArticlesFragment extends Fragment {

	/**
	 * Null until the first onStart, then kept across view rebuilds so a returning fragment reuses
	 * the loaded list without a new fetch.
	 */
	ArrayList<ArticleDTO> articleList;
	PullToRefreshListView article_listview;
	TextView titleTextView;
	StoreUserData storeData;
	ArticleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		storeData = new StoreUserData(getActivity());
		// On first start with no cached list and no connection there is nothing to show, so only
		// an alert appears. Otherwise a non-forced load reads the cache first.
		if (articleList == null) {
			articleList = new ArrayList<ArticleDTO>();
			if (TextUtils.isEmpty(storeData
					.getString(AppConstant.ARTICLES_LIST))
					&& !Utils.isOnline(getActivity()))
				showAlert("Internet not available");
			else
				new GetArticles().execute(false);
		} else {
			// The view was rebuilt (onStart follows onCreateView), so the new ListView must be
			// given the existing adapter again.
			if (adapter == null)
				adapter = new ArticleAdapter(getActivity(),
						R.layout.list_item, articleList);
			article_listview.setAdapter(adapter);
			article_listview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.articles_fragment,
				container, false);
		titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
		article_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.articles_list);
		titleTextView.setText("Baby Related Articles");

		article_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter_view, View view,
					int pos, long arg3) {

				// The pull-to-refresh header occupies the first list position
				ArticleDTO dto = articleList.get(pos - 1);
				// The bundle is used only on the phone path below.
				Bundle bundle = new Bundle();
				bundle.putSerializable("article", dto);

				// On tablets the detail pane already sits beside the list, so the entry is swapped
				// in place instead of pushing a fragment; this cast requires the parent to be
				// ArticlesFragmentLandscape.
				if (SplashActivity.isTablet(getActivity())) {

					ArticlesFragmentLandscape parentFrg = (ArticlesFragmentLandscape) getParentFragment();

					ArticleDetail articleDetailFrag = parentFrg
							.getArticalDetailFrag();
					articleDetailFrag.changeView(ArticleDetail.KEY_ARTICLE,
							dto, null);
				}

				else {
					// On phones a new detail fragment carrying the article replaces this list
					// through the parent, which must be a BaseContainerFragment.
					ArticleDetail articleDetailFrag = new ArticleDetail();
					articleDetailFrag.setArguments(bundle);
					BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
					parentFragment.replaceFragment(articleDetailFrag, true);
				}
			}
		});
		article_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// The label shows the current date and time, abbreviated, as the list's last
				// update.
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A pull always forces a network fetch; when offline, the alert's Ok ends the
				// refresh animation instead.
				if (Utils.isOnline(getActivity()))
					new GetArticles().execute(true);
				else
					showAlert("Internet not available");
			}
		});

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		return rootView;
	}

	/**
	 * The Boolean parameter is true for a forced refresh. The same value is returned so
	 * onPostExecute knows whether to end the pull-to-refresh animation.
	 */
	private class GetArticles extends AsyncTask<Boolean, Boolean, Boolean> {
		ProgressDialog dialog;
		HttpHelper request;
		JsonParser parser;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(getActivity(), "", "Please wait...");
			request = new HttpHelper();
			parser = new JsonParser();
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			String response = "";

			// Only a non-forced load reads the cache; a forced one leaves response empty, so the
			// next step goes to the server.
			if (!params[0])
				response = storeData.getString(AppConstant.ARTICLES_LIST);

			// An empty cache or a forced refresh fetches from the server and stores a non-empty
			// response as it is; a failed request keeps the cached list.
			if (TextUtils.isEmpty(response)) {
				response = request.doRequest(HttpHelper.ARTICLE_LIST);
				if (!TextUtils.isEmpty(response))
					storeData.setString(AppConstant.ARTICLES_LIST, response);
			}
			// articleList is replaced here on the background thread; a null or empty parse result
			// is handled in onPostExecute.
			articleList = parser.parseArticle(response, AppConstant.KEY_ARTICLE);
			// After a forced refresh, each listed article's stored HTML is blanked so
			// ArticleDetail fetches it fresh; with 3 articles, 3 ids are set to the empty string.
			if (articleList != null && articleList.size() > 0 && params[0]) {
				for (int i = 0; i < articleList.size(); i++)
					storeData.setString(articleList.get(i).getId(), "");
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A null or empty parse result leaves the current adapter on screen, and the rows it
			// shows keep their list, so a tap still finds its article.
			if (articleList != null && articleList.size() > 0) {
				adapter = new ArticleAdapter(getActivity(), R.layout.list_item,
						articleList);
				article_listview.setAdapter(adapter);
			} else if (adapter != null) {
				articleList = adapter.list;
			}

			// Only a forced refresh started the pull-to-refresh animation, so only it ends the
			// animation here.
			if (result)
				article_listview.onRefreshComplete();

			if (dialog != null)
				dialog.dismiss();
		}
	}

	private void showAlert(String message) {

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();

		alertDialog.setTitle("Alert");

		alertDialog.setMessage(message);

		alertDialog
				.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						try {
							// Ends a refresh animation left running when the refresh found no
							// connection; any exception from it is printed and ignored.
							article_listview.onRefreshComplete();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

		alertDialog.show();
	}

	/**
	 * Keeps its own reference to the list it shows, which GetArticles puts back into articleList
	 * when a refresh yields nothing.
	 */
	private class ArticleAdapter extends ArrayAdapter<ArticleDTO> {
		Context ctx;
		ArrayList<ArticleDTO> list;
		Typeface helveticaNeue;

		public ArticleAdapter(Context context, int textViewResourceId,
				ArrayList<ArticleDTO> objects) {
			super(context, textViewResourceId, objects);
			ctx = context;
			list = objects;
			imageLoader = new ImageLoader(ctx);
			helveticaNeue = Typeface.createFromAsset(getActivity()
					.getApplicationContext().getAssets(),
					"HelveticaNeue-Bold.otf");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates list_item only otherwise.
			View view = convertView;
			if (view == null) {
				LayoutInflater v = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = v.inflate(R.layout.list_item, null);
			}
			ArticleDTO dto = list.get(position);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_image);
			TextView titleTextView = (TextView) view
					.findViewById(R.id.title_textview);
			TextView contentTextView = (TextView) view
					.findViewById(R.id.content_textview);

			TextView preparationTextView = (TextView) view
					.findViewById(R.id.preparation_textview);
			TextView cookingTextView = (TextView) view
					.findViewById(R.id.cooking_textview);
			// The row layout has preparation and cooking fields that articles do not fill, so they
			// are hidden on every row, whether recycled or new.
			preparationTextView.setVisibility(View.GONE);
			cookingTextView.setVisibility(View.GONE);

			// Loads the thumbnail into this row's image view through the adapter's ImageLoader.
			imageLoader.DisplayImage(dto.getThumbnail(), imageView);
			titleTextView.setText(Html.fromHtml(dto.getName()));
			contentTextView.setText(Html.fromHtml(dto.getContent()));
			return view;
		}

		public ImageLoader imageLoader;
	}
}
