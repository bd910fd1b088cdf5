package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelin.util.AppConstant;

/**
 * Two-pane layout: the search form in fragment_main and a detail pane in fragment_detail.
 */
public class SearchFragmentLandscape extends Fragment {

    SearchFragment searchFragment;
    FoodItemDetailFragment foodItemDetailFrag;
    FragmentTransaction transaction,transaction2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.tab_landscap, container, false);
		// A view made again (tab switch, back stack, restore) shows the panes the child manager
		// still holds, instead of adding new ones over them.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_main) != null) {
			searchFragment = (SearchFragment) getChildFragmentManager().findFragmentById(R.id.fragment_main);
			foodItemDetailFrag = (FoodItemDetailFragment) getChildFragmentManager().findFragmentById(R.id.fragment_detail);
			return rootView;
		}
		
		searchFragment = new SearchFragment();
		foodItemDetailFrag = new FoodItemDetailFragment();
		
        Bundle bundle = new Bundle();
        bundle.putInt("from_where", AppConstant.FROM_SEARCH);
        // The item is explicitly null, so the detail pane opens with no food item selected.
        bundle.putSerializable("recipe_food_item", null);
        
        foodItemDetailFrag.setArguments(bundle);
		
        // Two separate transactions, kept in fields; detachFragment removes the panes in new ones.
        transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_main, searchFragment).commit();
        
        transaction2 = this.getChildFragmentManager().beginTransaction();
        transaction2.add(R.id.fragment_detail, foodItemDetailFrag).commit();
        
		return rootView;
	}
	
	
	public FoodItemDetailFragment getFoodItemDetailFrag(){
		
		return foodItemDetailFrag;
	}
	
	public void detachFragment(){
		
		// A committed transaction takes no more operations, so each remove gets a new one.
		transaction = getChildFragmentManager().beginTransaction();
		transaction.remove(searchFragment).commit();
		transaction2 = getChildFragmentManager().beginTransaction();
		transaction2.remove(foodItemDetailFrag).commit();
	}
	
	/**
	 * Always opens the landscape detail fragment with the caller's arguments. The parent must be a
	 * BaseContainerFragment.
	 */
	public void replaceFrag(Bundle args){
		RecipesDetailFragmentLandscap recipesDetailFrag = new RecipesDetailFragmentLandscap();
		recipesDetailFrag.setArguments(args);
		((BaseContainerFragment)getParentFragment()).replaceFragment(recipesDetailFrag, true);
	}
	
	
}
