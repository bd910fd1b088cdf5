/*
 * Lists the recipes saved to the cook book, reloading them from the local database in a background
 * task each time the fragment starts. Tapping a row shows its detail: on tablets by updating the
 * detail pane of the parent MyCookBookFragmentLandscape, on phones by pushing a
 * FoodItemDetailFragment into the parent container. A row is removed either with its remove icon
 * or with the long-press Delete item; both delete from the database, remove the entry from
 * categoryList and refresh the adapter. The articles layout is reused, with its pull-to-refresh
 * list hidden.
 */
package com.dornelin.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelin.database.DatabaseHandler;
import com.dornelin.dto.CategoryDTO;
import com.dornelin.util.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyCookBookFragment extends Fragment {

	ListView category_listview;
	ImageView cookBookButton, shoppingButton, homeButton;
	/**
	 * Replaced by the database result in GetRecipes; the adapter wraps this same list, so removing
	 * from it and calling notifyDataSetChanged updates the rows.
	 */
	ArrayList<CategoryDTO> categoryList;
	/**
	 * Null until a load returns at least one recipe.
	 */
	CategoryAdapter adapter;
	DatabaseHandler database;
	TextView titleTextView;

	PullToRefreshListView listView;
	String titleStr;
	int category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new DatabaseHandler(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs on every start, so the list is read again each time the fragment comes back
		// into view.
		new GetRecipes().execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.articles_fragment, container, false);
		titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
		category_listview = (ListView) rootView.findViewById(R.id.articles_listview);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.articles_list);
		// The articles layout holds two lists: the pull-to-refresh one is hidden, and the plain
		// one shows the cook book and carries the context menu.
		listView.setVisibility(View.GONE);
		category_listview.setVisibility(View.VISIBLE);
		registerForContextMenu(category_listview);
		titleTextView.setText("My Cook Book");

		categoryList = new ArrayList<>();

		category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				Bundle args = new Bundle();
				// position indexes categoryList, which matches the rows because the adapter wraps
				// the same list.
				args.putSerializable("recipe_food_item", categoryList.get(position));

				// The tablet path casts the parent to MyCookBookFragmentLandscape, so on tablets
				// this fragment has to be hosted there; it updates the existing detail pane
				// instead of opening a new screen.
				if (SplashActivity.isTablet(getActivity())) {
					MyCookBookFragmentLandscape parentFrag = (MyCookBookFragmentLandscape) getParentFragment();
					FoodItemDetailFragment foodItemFrag = parentFrag.getFoodItemDetailFrag();
					foodItemFrag.changeView(categoryList.get(position));
				} else {
					FoodItemDetailFragment recipesDetailFrag = new FoodItemDetailFragment();
					recipesDetailFrag.setArguments(args);
					((BaseContainerFragment)getParentFragment()).replaceFragment(recipesDetailFrag, true);
				}

			}
		});

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		

		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// The menu only appears for the list registered in onCreateView. Item id 0 is Delete and 1
		// is Cancel; onContextItemSelected reads these ids back.
		if (v.getId() == R.id.articles_listview) {

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String recipe_name = categoryList.get(info.position).getRecipeName();
			menu.setHeaderTitle(recipe_name);

			for (int i = 0; i< 2 ; i++ ) {
				if (i == 0) {
					menu.add(Menu.NONE, 0, 0, "Delete");
				} else {
					menu.add(Menu.NONE, 1, 1, "Cancel");
				}

			}

		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// info.position is the long-pressed row; item id 0 deletes and id 1 (Cancel) falls
		// through, only closing the menu.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();    
		int menuItemIndex = item.getItemId();
		Log.d("TAG", "Selected menu : " + menuItemIndex);
		if (menuItemIndex == 0) {

			// A count above zero means the database removed rows; only then is the entry dropped
			// from the list, so a failed delete leaves the list as it was.
			if (database.deleteFromCookBook(categoryList.get(info.position).getId()) > 0) {

				// The name is read before the removal on the next line, which would shift the
				// entry at that position to the next recipe.
				Toast.makeText(getActivity().getApplicationContext(), categoryList.get(info.position).getRecipeName() + " deleted successfully", Toast.LENGTH_SHORT).show();
				categoryList.remove(info.position);
				adapter.notifyDataSetChanged();
			}
		}    
		return true;
	}


	/**
	 * Builds one cook book row per recipe and holds a remove icon per row; list is the same object
	 * as categoryList when built in onPostExecute.
	 */
	private class CategoryAdapter extends ArrayAdapter<CategoryDTO> {

		ArrayList<CategoryDTO> list;
		Context ctx;
		public ImageLoader imageLoader;

		public CategoryAdapter(Context context, int textViewResourceId, ArrayList<CategoryDTO> objects) {
			super(context, textViewResourceId, objects);
			this.ctx = context;
			list = objects;
			imageLoader = new ImageLoader(ctx);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// A recycled row is reused and only its contents are reset below.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.cook_book_list_item, null);
			}


			final CategoryDTO dto = list.get(position);

			ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
			TextView titleTextView = (TextView) view.findViewById(R.id.title_textview);
			TextView preparationTextView = (TextView) view.findViewById(R.id.preparation_textview);
			TextView cookingTextView = (TextView) view.findViewById(R.id.cooking_textview);
			TextView contentTextView = (TextView) view.findViewById(R.id.content_textview);
			ImageView imageRemove = (ImageView) view.findViewById(R.id.cook_book_remove); 

			imageRemove.setTag(dto);

			imageRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes by the row's recipe id and removes the same position from
					// categoryList; on tablets the detail pane is then reset with
					// changeViewSetDefault.
					database.deleteFromCookBook(list.get(position).getId());
					categoryList.remove(position);
					adapter.notifyDataSetChanged();

					if (SplashActivity.isTablet(getActivity())) {
						MyCookBookFragmentLandscape parentFrag = (MyCookBookFragmentLandscape) getParentFragment();
						FoodItemDetailFragment foodItemFrag = parentFrag.getFoodItemDetailFrag();
						foodItemFrag.changeViewSetDefault();
					}
				}
			});

			contentTextView.setVisibility(View.GONE);
			// The image is fetched and set by ImageLoader from the recipe's image value.
			imageLoader.DisplayImage(dto.getRecipe_image(), imageView);
			// Recipe names are parsed as HTML before display.
			titleTextView.setText(Html.fromHtml(dto.getRecipeName()));
			preparationTextView.setText("Preparation time: " + dto.getPreparationTime());
			cookingTextView.setText("Cooking time: " + dto.getCookingTime());
			view.setTag(dto.getRecipeName());

			return view;
		}

	}

	/**
	 * Shows a progress dialog on the UI thread, queries the database on a worker thread, then
	 * binds the result back on the UI thread.
	 */
	class GetRecipes extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Written from the worker thread; onPostExecute reads it only after doInBackground has
			// returned.
			categoryList = database.getRecipesListForCookBook();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A null or empty result shows a toast, and no new adapter is set.
			if (categoryList != null && categoryList.size() > 0) {
				adapter = new CategoryAdapter(getActivity(), R.layout.list_item, categoryList);
				category_listview.setAdapter(adapter);
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "Cook Book is empty!", Toast.LENGTH_SHORT).show();
			}

			// dialog is checked for null before it is dismissed.
			if (dialog != null) {
				dialog.dismiss();
			}

		}

	}	

}
