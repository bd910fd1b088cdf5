/*
 * Loads the guide once per fragment instance, flattens its sections, entries and sub-entries into
 * one row list and draws it with indents. onStart either starts GetGuide, which reads the cached
 * answer or fetches and stores it, or hands the rows already held to the list view that
 * onCreateView made. guideRows is shared by the task that fills it, the adapter that draws it and
 * the click listener that indexes it, so all three see the same positions.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelin.dto.BabyFoodGuideDTO;
import com.dornelin.dto.GuideData;
import com.dornelin.server.HttpHelper;
import com.dornelin.server.JsonParser;
import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;
import com.dornelin.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The baby-food essential guide: each section's name, then its entries and their sub-entries. A
 * tap on an entry shows it in ArticleDetail, in the tablet's side pane or as a new screen.
 */
public class BabyFoodEssentialGuide extends Fragment {

	/**
	 * Null until the first onStart; kept afterwards so a view rebuilt on returning from a detail
	 * screen reuses the rows without a new load.
	 */
	ArrayList<GuideRow> guideRows;
	ListView guide_listview;
	TextView titleTextView;
	StoreUserData storeData;

	/** A section title (no entry), an entry or a sub-entry, at indent level 0, 1 or 2. */
	static class GuideRow {
		final String text;
		/**
		 * Null for section titles; isEnabled marks those rows disabled, so their taps do not reach
		 * the click listener.
		 */
		final GuideData entry;
		final int level;

		GuideRow(String text, GuideData entry, int level) {
			this.text = text;
			this.entry = entry;
			this.level = level;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		storeData = new StoreUserData(getActivity());
		// A later onStart, e.g. after going back from ArticleDetail, finds the rows but a new list
		// view without an adapter, so only the adapter is set.
		if (guideRows == null) {
			guideRows = new ArrayList<GuideRow>();
			// The alert needs both no cached answer and no network; with a cache the task runs
			// offline and parses the stored text.
			if (TextUtils.isEmpty(storeData.getString(AppConstant.BABYFOODESSENTIAL_LIST))
					&& !Utils.isOnline(getActivity()))
				showAlert("Internet not available");
			else
				new GetGuide().execute();
		} else {
			guide_listview.setAdapter(new GuideAdapter(getActivity(), guideRows));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.articles_fragment, container, false);
		titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
		titleTextView.setText("Baby-Food Essential Guide");
		// The articles layout is reused: its articles list is hidden and the plain list view shows
		// the guide.
		rootView.findViewById(R.id.articles_list).setVisibility(View.GONE);
		guide_listview = (ListView) rootView.findViewById(R.id.articles_listview);
		guide_listview.setVisibility(View.VISIBLE);

		guide_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter has no header rows, so a tap's position is the index into guideRows;
				// ArticlesTest taps position 4 and gets the fifth row.
				GuideData entry = guideRows.get(position).entry;
				if (SplashActivity.isTablet(getActivity())) {
					// On tablets this fragment sits inside BabyFoodEssentialGuideLandscape, which
					// owns the detail pane; the cast relies on that nesting.
					BabyFoodEssentialGuideLandscape parentFrag = (BabyFoodEssentialGuideLandscape) getParentFragment();
					parentFrag.getArticalDetailFrag().changeView(ArticleDetail.KEY_BABYFOOD, null, entry);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("baby_food", entry);
					ArticleDetail articleDetailFrag = new ArticleDetail();
					articleDetailFrag.setArguments(bundle);
					((BaseContainerFragment) getParentFragment()).replaceFragment(articleDetailFrag, true);
				}
			}
		});

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		return rootView;
	}

	/** Loads the guide from the cache, else from the server, and caches the answer. */
	private class GetGuide extends AsyncTask<Void, Void, ArrayList<BabyFoodGuideDTO>> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected ArrayList<BabyFoodGuideDTO> doInBackground(Void... params) {
			// A missing key reads back as empty, so an empty value means nothing is cached and the
			// request is made.
			String response = storeData.getString(AppConstant.BABYFOODESSENTIAL_LIST);
			if (TextUtils.isEmpty(response)) {
				response = new HttpHelper().doRequest(HttpHelper.BABYFOOD_ESSENTIAL_GUIDE);
				// The raw text is stored, not the parsed list, so later loads parse it again
				// without the network.
				storeData.setString(AppConstant.BABYFOODESSENTIAL_LIST, response);
			}
			return new JsonParser().parseBabyFoodGuide(response);
		}

		@Override
		protected void onPostExecute(ArrayList<BabyFoodGuideDTO> sections) {
			super.onPostExecute(sections);
			// With no sections no adapter is set, but the dialog is still dismissed below.
			if (sections != null) {
				for (BabyFoodGuideDTO section : sections) {
					guideRows.add(new GuideRow(section.getList_name(), null, 0));
					for (GuideData entry : section.getList()) {
						guideRows.add(new GuideRow(entry.getName(), entry, 1));
						// Only two levels are flattened; lists held under sub-entries are not
						// shown.
						if (entry.getList() != null) {
							for (GuideData subEntry : entry.getList())
								guideRows.add(new GuideRow(subEntry.getName(), subEntry, 2));
						}
					}
				}
				guide_listview.setAdapter(new GuideAdapter(getActivity(), guideRows));
			}
			if (dialog != null)
				dialog.dismiss();
		}
	}

	private class GuideAdapter extends ArrayAdapter<GuideRow> {

		GuideAdapter(Context context, ArrayList<GuideRow> rows) {
			// simple_list_item_1 has a TextView as its root, which the cast in getView relies on.
			super(context, android.R.layout.simple_list_item_1, rows);
		}

		@Override
		public boolean isEnabled(int position) {
			// Section titles are headings, not entries.
			return getItem(position).level > 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			GuideRow row = getItem(position);
			view.setText(Html.fromHtml(row.text));
			// Both bold and normal are set because rows are recycled and would otherwise keep a
			// previous row's style.
			view.setTypeface(null, row.level == 0 ? Typeface.BOLD : Typeface.NORMAL);
			// Left padding in pixels grows by 32 per level: 16 for titles, 48 for entries, 80 for
			// sub-entries; it is set on every call for the same recycling reason.
			view.setPadding(16 + 32 * row.level, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
			return view;
		}
	}

	private void showAlert(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
