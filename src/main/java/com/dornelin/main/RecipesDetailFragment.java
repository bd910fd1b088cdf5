/*
 * Shows a pull-to-refresh list of recipes, loaded either for one numbered category or for a search
 * by category name and recipe name, and on a tap fetches that row's full recipe. onCreate reads
 * the mode and query from the arguments, onCreateView wires the list and starts GetRecipes or
 * SearchTask, and each task fills the shared categoryList in the background, then binds it through
 * CategoryAdapter or passes the chosen item on. Category lists are cached in StoreUserData under a
 * per-category key, and the search response under "search_list". Both tasks use cmd 0 for the
 * whole list and cmd 1 for one recipe's detail, where position is the tapped list row, one more
 * than its index in categoryList.
 */
package com.dornelin.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelin.database.DatabaseHandler;
import com.dornelin.dto.CategoryDTO;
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
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists recipes either for one age-group category (FROM_RECIPES) or for a search result
 * (FROM_SEARCH). Tapping a row fetches that recipe's detail, then shows it in the tablet's side
 * pane or in a new detail fragment on phones.
 */
public class RecipesDetailFragment extends Fragment {

	DatabaseHandler dbHandler;
	int category;
	PullToRefreshListView category_listview;
	CategoryAdapter adapter;
	/**
	 * Shared by both tasks, the click listener and the adapter. Each cmd 0 task replaces it with
	 * the parsed result, and each cmd 1 task overwrites the tapped entry with the detailed recipe.
	 */
	ArrayList<CategoryDTO> categoryList;
	TextView titleTextView;
	String titleStr;
	
	ImageView homeButton,cookBookButton,shoppingButton;
	/**
	 * Selects the branch in every task, click and refresh handler, and is passed on to the detail
	 * fragment.
	 */
	int fromWhere;
	String categoryName;
	String searchName;
	StoreUserData storeData;
	FoodItemDetailFragment foodItemDetailFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHandler = new DatabaseHandler(getActivity());
		storeData = new StoreUserData(getActivity());
		// Clears any earlier search response so a new fragment's SearchTask goes to the network
		// instead of reusing another query's result.
		storeData.setString("search_list", null);
		if (getArguments() != null) {
			try {
				Bundle extra = getArguments();
				// Without "from_where" this falls back to the recipes mode. Any value other than
				// FROM_RECIPES or FROM_SEARCH loads nothing.
				fromWhere = extra.getInt("from_where",
						AppConstant.FROM_RECIPES);
				Log.i("fromwhere", "" + fromWhere);
				if (fromWhere == AppConstant.FROM_RECIPES) {
					// Expected in 1..5; getStoreKey, getRequestMethod and getParsingKey map it to
					// the cache key, endpoint and JSON key.
					category = extra.getInt("section_number");
					titleStr = extra.getString("section_name");
				} else if (fromWhere == AppConstant.FROM_SEARCH) {
					titleStr = "Search Result";
					categoryName = extra.getString("category_name");
					searchName = extra.getString("search_name");
					Log.i(categoryName,searchName);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared again so the next search screen starts without this one's cached result.
		storeData.setString("search_list", null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.articles_fragment, container,false);
		titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
		category_listview = (PullToRefreshListView) rootView.findViewById(R.id.articles_list);
		
		titleTextView.setText(titleStr);
		// Starts empty so the click handler and SearchTask's log of its size have a list before
		// the first load finishes.
		categoryList = new ArrayList<CategoryDTO>();
		category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// list positions are shifted by one by the pull-to-refresh header
				if (fromWhere == AppConstant.FROM_RECIPES) {
					Log.i("Category ID: ", categoryList.get(position - 1).getId());
					Log.i("Position : ", (position - 1) + "");
					// cmd 1 loads the detail of the tapped row. For example, tapping the first
					// recipe gives position 1 and reads categoryList index 0.
					new GetRecipes(false, 1, position).execute(category);
				}else if(fromWhere == AppConstant.FROM_SEARCH){
					Log.i("Category ID: ", categoryList.get(position - 1).getId());
					Log.i("Position : ", (position - 1) + "");
					new SearchTask(false, 1, position).execute();
				}
			}
		});
		category_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull clears the search cache so SearchTask must fetch again; GetRecipes with
				// isPull true skips its own cache.
				storeData.setString("search_list", null);
				if(fromWhere == AppConstant.FROM_RECIPES)
					new GetRecipes(true, 0, 0).execute(category);
				else if(fromWhere == AppConstant.FROM_SEARCH)
					new SearchTask(true, 0, 0).execute();
					
			}
		});
		
		// The first load may be served from the cache. Only cmd 1 reads position, so the 1 passed
		// to SearchTask here has no effect.
		if(fromWhere == AppConstant.FROM_RECIPES)
			new GetRecipes(false, 0, 0).execute(category);
		else if(fromWhere == AppConstant.FROM_SEARCH)
			new SearchTask(false, 0, 1).execute();
			
		// Loads the banner ad in the layout's AdView on every view creation.
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return rootView;
	}

	/**
	 * Maps the category number to the StoreUserData key its list is cached under. Any number
	 * outside 1..5, such as 0 or 6, falls back to case 1's key, so it reads and writes that
	 * category's cache.
	 */
	private String getStoreKey(int category) {
		String storeKey = "";
		switch (category) {
		case 1:
			storeKey = AppConstant.FOUR_SIX_MONTHS_LIST;
			break;
		case 2:
			storeKey = AppConstant.SIX_EIGHT_MONTHS_LIST;
			break;
		case 3:
			storeKey = AppConstant.EIGHT_TEN_MONTHS_LIST;
			break;
		case 4:
			storeKey = AppConstant.TEN_TWELVE_MONTHS_LIST;
			break;
		case 5:
			storeKey = AppConstant.TWELVE_36_MONTHS_LIST;
			break;

		default:
			storeKey = AppConstant.FOUR_SIX_MONTHS_LIST;
			break;
		}
		return storeKey;
	}

	/**
	 * Maps the category number to the request path used for both the list and, with "?id="
	 * appended, a single recipe. Numbers outside 1..5 fall back to case 1's path.
	 */
	private String getRequestMethod(int category) {
		String methodStr = "";
		switch (category) {
		case 1:
			methodStr = HttpHelper.MONTH_04_06;
			break;
		case 2:
			methodStr = HttpHelper.MONTH_06_08;
			break;
		case 3:
			methodStr = HttpHelper.MONTH_08_10;
			break;
		case 4:
			methodStr = HttpHelper.MONTH_10_12;
			break;
		case 5:
			methodStr = HttpHelper.MONTH_12_36;
			break;

		default:
			methodStr = HttpHelper.MONTH_04_06;
			break;
		}
		return methodStr;
	}
	
	/**
	 * JSON key the parser reads for each category. Keep its case numbers in step with getStoreKey
	 * and getRequestMethod.
	 */
	private String getParsingKey(int category) {
		String keyStr = "";
		switch (category) {
		case 1:
			keyStr = AppConstant.KEY_RECIPES_04_06_MONTH;
			break;
		case 2:
			keyStr = AppConstant.KEY_RECIPES_06_08_MONTH;
			break;
		case 3:
			keyStr = AppConstant.KEY_RECIPES_08_10_MONTH;
			break;
		case 4:
			keyStr = AppConstant.KEY_RECIPES_10_12_MONTH;
			break;
		case 5:
			keyStr = AppConstant.KEY_RECIPES_12_36_MONTH;
			break;

		default:
			keyStr = HttpHelper.MONTH_04_06;
			break;
		}
		return keyStr;
	}
	
	/**
	 * Binds CategoryDTO rows to list_item views. It keeps the very list it was given in list,
	 * which the tasks' failure branches use to restore categoryList to the rows still on screen.
	 */
	private class CategoryAdapter extends ArrayAdapter<CategoryDTO> {
		ArrayList<CategoryDTO> list;
		Context ctx;
		public ImageLoader imageLoader; 

		public CategoryAdapter(Context context, int textViewResourceId,ArrayList<CategoryDTO> objects) {
			super(context, textViewResourceId, objects);
			ctx=context;
			list = objects;
			// Each adapter has its own ImageLoader, and every successful list load builds a new
			// adapter.
			imageLoader=new ImageLoader(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused; a new one is inflated only when the list has none to
			// give.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item, null);
			}
			CategoryDTO dto = list.get(position);
			ImageView imageView = (ImageView) v.findViewById(R.id.item_image);
			ImageView ratingImageview=(ImageView)v.findViewById(R.id.rating_imageview);
			TextView titleTextView = (TextView) v.findViewById(R.id.title_textview);
			TextView preparationTextView = (TextView) v.findViewById(R.id.preparation_textview);
			TextView cookingTextView = (TextView) v.findViewById(R.id.cooking_textview);
			TextView contentTextView = (TextView) v.findViewById(R.id.content_textview);
			// The content text is not shown in this list.
			contentTextView.setVisibility(View.GONE);
			
			imageLoader.DisplayImage(dto.getRecipe_image(), imageView);
			// Recipe names are rendered through Html.fromHtml, so markup or entities in them show
			// as formatted text.
			titleTextView.setText(Html.fromHtml(dto.getRecipeName()));
			preparationTextView.setText("Preparation time: "+dto.getPreparationTime());
			cookingTextView.setText("Cooking time: "+dto.getCookingTime());
			
			// Any exception in this block, such as a rating that parseInt cannot read, hides the
			// rating image instead of failing the row.
			try {
				if (!TextUtils.isEmpty(dto.getRating())
						|| !dto.getRating().equalsIgnoreCase("null")) {
					ratingImageview.setVisibility(View.VISIBLE);
					int rating = Integer.parseInt(dto.getRating());
					ratingImageview.setImageResource(getRatingImage(rating));
				} else {
					ratingImageview.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ratingImageview.setVisibility(View.GONE);
			}
			return v;
		}
		
		/**
		 * Returns the star drawable for ratings 1 to 5; any other value, such as 0 or 7, keeps the
		 * one-star default.
		 */
		private int getRatingImage(int rating) {
			int imgRes = R.drawable.i_pad_1_star;
			switch (rating) {
			case 1:
				imgRes = R.drawable.i_pad_1_star;
				break;
			case 2:
				imgRes = R.drawable.i_pad_2_star;
				break;
			case 3:
				imgRes = R.drawable.i_pad_3_star;
				break;
			case 4:
				imgRes = R.drawable.i_pad_4_star;
				break;
			case 5:
				imgRes = R.drawable.i_pad_5_star;
				break;
			default:
				break;
			}
			return imgRes;
		}
	}

	
	/**
	 * Takes the category number as params[0]. With cmd 0 it loads and sorts the category list,
	 * with cmd 1 it loads the detail for row position. It returns -1 when offline and 0 otherwise,
	 * and onPostExecute chooses its message or action from cmd and that result.
	 */
	class GetRecipes extends AsyncTask<Integer, Void, Integer> {
		ProgressDialog dialog;
		HttpHelper requestHelper;
		JsonParser parser;
		boolean isPull = false;
		int cmd = -1;
		int position = 0;

		public GetRecipes(boolean ispull, int cmd,int position) {
			isPull = ispull;
			this.cmd = cmd;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background work and dismissed at the end of
			// onPostExecute.
			dialog = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			
			if (cmd == 0) {
				requestHelper = new HttpHelper();
				parser = new JsonParser();
				String response = "";
				if (isPull)
					response = "";
				else
					response = storeData.getString(getStoreKey(params[0]));
				// An empty cached value means nothing is stored yet, so the list comes from the
				// network and a non-empty answer is saved under the category's key.
				if (TextUtils.isEmpty(response)) {
					if (!Utils.isOnline(getActivity())) {
						// -1 tells onPostExecute to show "Internet not available" instead of
						// touching the list.
						return -1;
					}
					response = requestHelper.doRequest(getRequestMethod(params[0]));
					if (!TextUtils.isEmpty(response))
						storeData.setString(getStoreKey(params[0]), response);
				}
				Log.d("TAG", "Response : " + response);
				// The parsed list replaces categoryList; the code allows it to be null or empty,
				// which onPostExecute treats as a failed load.
				categoryList = parser.parseCategory(response, getParsingKey(params[0]));
				if (categoryList != null && categoryList.size() > 0) {
					// Sorted by recipe name with String.compareTo, which is case-sensitive, so
					// "Zucchini" comes before "apple".
					Collections.sort(categoryList,new Comparator<CategoryDTO>() {

								@Override
								public int compare(CategoryDTO result1,CategoryDTO result2) {
									return result1.getRecipeName().compareTo(
											result2.getRecipeName());
								}
							});
				}
			} else if (cmd == 1) {
				requestHelper = new HttpHelper();
				parser = new JsonParser();
				String response = "";
				if (TextUtils.isEmpty(response)) {
					if (!Utils.isOnline(getActivity())) {
						return -1;
					}
					
					Log.i("URL to request - ", getRequestMethod(params[0])+"?id="+ categoryList.get(position - 1).getId());
					response = requestHelper.doRequest(getRequestMethod(params[0])+"?id="+ categoryList.get(position - 1).getId());
					Log.i("get recepies url",getRequestMethod(params[0])+"?id="+ categoryList.get(position - 1).getId());
					storeData.setString(getStoreKey(params[0])+"_"+categoryList.get(position-1).getId(), response);
				}
				Log.d("TAG", "Response : " + response);
				CategoryDTO catDTO = parser.parseDetailedCategory(response, getParsingKey(params[0]));
				// The detailed item takes the tapped row's place, so onPostExecute reads it back
				// at the same index.
				categoryList.set(position - 1, catDTO);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				if (cmd == 0) {
					if (result == -1) {
						showAlert("Internet not available");
					} else if (categoryList != null && categoryList.size() > 0) {
						adapter = new CategoryAdapter(getActivity(),
								R.layout.list_item, categoryList);
						category_listview.setAdapter(adapter);
					} else {
						// The rows still shown keep their list, so a tap still finds its recipe.
						if (adapter != null)
							categoryList = adapter.list;
						showAlert("Unable to connect server");
					}
					// Ends the pull-to-refresh animation only when a pull started this task.
					if (isPull)
						category_listview.onRefreshComplete();
				} else if (cmd == 1 && result == -1) {
					showAlert("Internet not available");
				} else if (cmd == 1) {
					// The detailed recipe and the mode are passed as arguments to the phone's
					// detail fragment.
					Bundle args = new Bundle();
					args.putSerializable("recipe_food_item",categoryList.get(position - 1));
					args.putInt("from_where", fromWhere);
					
					// On tablets the parent must be a RecipesDetailFragmentLandscap, and its
					// existing detail pane is updated in place. On phones the parent must be a
					// BaseContainerFragment, which swaps in a new detail fragment.
					if (SplashActivity.isTablet(getActivity())) {
						RecipesDetailFragmentLandscap parentFrag = ((RecipesDetailFragmentLandscap) getParentFragment());
						FoodItemDetailFragment foodItemFrag = parentFrag.getFoodItemDetailFrag();
						foodItemFrag.changeView(categoryList.get(position - 1));
					}else{
						Log.i("category DTO -> ", categoryList.get(position - 1).getAgeGroup().toString());
						FoodItemDetailFragment recipesDetailFrag = new FoodItemDetailFragment();
						recipesDetailFrag.setArguments(args);
						((BaseContainerFragment) getParentFragment())
						.replaceFragment(recipesDetailFrag, true);
					}
				}
				// The dialog is dismissed on every path, including when an exception is caught.
				if (dialog != null)
					dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
				if (dialog != null)
					dialog.dismiss();
			}
		}
	}

	/**
	 * Every message uses the title "Search Alert". On a tablet in search mode, pressing Ok also
	 * leaves the screen through the activity's back handling.
	 */
	private void showAlert(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Search Alert");
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						if(fromWhere == AppConstant.FROM_SEARCH && SplashActivity.isTablet(getActivity()))
							getActivity().onBackPressed();
					}
				});
		alertDialog.show();
	}

	/**
	 * Takes no parameters and reads categoryName, searchName and the shared categoryList instead.
	 * cmd and position have the same meaning as in GetRecipes, and results are cached under
	 * "search_list" and "Search_" plus the recipe id.
	 */
	private class SearchTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog pDialog;
		HttpHelper requestHelper;
		JsonParser parser;
		boolean isPull = false;
		int cmd = 0;
		int position = 0;

		public SearchTask(boolean ispull, int cmd, int position) {
			isPull = ispull;
			this.position = position;
			this.cmd = cmd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pDialog == null)
				pDialog = ProgressDialog.show(getActivity(), "", "Searching...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if (cmd == 0) {
				requestHelper = new HttpHelper();
				parser = new JsonParser();
				// Both values are escaped with Uri.encode, so a search for "sweet potato" is sent
				// as "sweet%20potato".
				String requestStr = HttpHelper.SEARCH_LIST + AppConstant.KEY_CATEGORYNAME + "=" + Uri.encode(categoryName) + "&" + AppConstant.KEY_RECIPENAME + "=" + Uri.encode(searchName);
				Log.i("TAG Search String : ", requestStr+"  "+categoryList.size());
				
				String response = null;
				// A stored search response is reused until onCreate, a pull or onDestroy clears
				// it.
				if (!TextUtils.isEmpty(storeData.getString("search_list"))) {
					response = storeData.getString("search_list");
				} else {
					if (!Utils.isOnline(getActivity())) {
						return -1;
					}
					
					response = requestHelper.doRequest(requestStr);
					// Only a non-empty response is cached, so a failed request is tried again on
					// the next load.
					if(!TextUtils.isEmpty(response))
						storeData.setString("search_list", response);
					Log.i("TAG", "Response : " + response);
				}

				// Search results are parsed under the fixed key "Recipe Search", whatever the
				// category.
				categoryList = parser.parseCategory(response, "Recipe Search");
				if (categoryList != null && categoryList.size() > 0) {
					Collections.sort(categoryList,new Comparator<CategoryDTO>() {
								@Override
								public int compare(CategoryDTO result1,CategoryDTO result2) {
									return result1.getRecipeName().compareTo(
											result2.getRecipeName());
								}
							});
				}
			} else if (cmd == 1) {
				requestHelper = new HttpHelper();
				parser = new JsonParser();
				String response = "";

				if (TextUtils.isEmpty(response)) {
					if (!Utils.isOnline(getActivity())) {
						return -1;
					}
					
					// The detail request uses SEARCH_LIST_DETAIL_2 followed by "id=" and the
					// tapped row's id, and the response is stored under "Search_" plus that id.
					String requestStr = HttpHelper.SEARCH_LIST_DETAIL_2+"id="+ categoryList.get(position - 1).getId();
					Log.i("URL to request - ", requestStr);
					
					response = requestHelper.doRequest(requestStr);
					storeData.setString("Search_"+categoryList.get(position - 1).getId(), response);
				}
				Log.d("TAG", "Response : " + response);
				CategoryDTO catDTO = parser.parseDetailedCategory(response, "Recipe Search");
				// The detailed item replaces the tapped row, the same as in GetRecipes.
				categoryList.set(position - 1, catDTO);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				if (cmd == 0) {
					if (result == -1) {
						showAlert("Internet not available");
					} else if (categoryList != null && categoryList.size() > 0) {
						adapter = new CategoryAdapter(
								getActivity().getApplicationContext(),
								R.layout.list_item, categoryList);
						category_listview.setAdapter(adapter);
					} else {
						// Covers both an empty result and a response the parser could not turn
						// into any rows. The rows still shown keep their list.
						if (adapter != null)
							categoryList = adapter.list;
						showAlert("No Recipes Found.");
					}
					if (isPull)
						category_listview.onRefreshComplete();
				} else if (cmd == 1 && result == -1) {
					showAlert("Internet not available");
				} else if (cmd == 1) {
					Bundle args = new Bundle();
					args.putSerializable("recipe_food_item", categoryList.get(position - 1));
					args.putInt("from_where", fromWhere);
					
					if (SplashActivity.isTablet(getActivity())) {
						RecipesDetailFragmentLandscap parentFrag = ((RecipesDetailFragmentLandscap) getParentFragment());
						FoodItemDetailFragment foodItemFrag = parentFrag.getFoodItemDetailFrag();
						foodItemFrag.changeView(categoryList.get(position - 1));
					}else{
						Log.i("category DTO -> ", categoryList.get(position - 1).getAgeGroup().toString());
						FoodItemDetailFragment recipesDetailFrag = new FoodItemDetailFragment();
						recipesDetailFrag.setArguments(args);
						((BaseContainerFragment) getParentFragment())
						.replaceFragment(recipesDetailFrag, true);
					}
				}
				
				// Dismissed on every path, including after a caught exception.
				if (pDialog != null)
					pDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
				if (pDialog != null)
					pDialog.dismiss();
			}
		}
	}
}
