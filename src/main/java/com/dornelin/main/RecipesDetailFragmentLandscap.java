/*
 * Lays out two child panes for tablets. One is a RecipesDetailFragment given this fragment's own
 * arguments, and the other is a FoodItemDetailFragment that starts with no recipe. The list's
 * tasks reach the detail pane through getFoodItemDetailFrag and update it in place.
 */
package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelin.util.AppConstant;

public class RecipesDetailFragmentLandscap extends Fragment {

	Bundle extra;
	RecipesDetailFragment recipesdetails;
	FoodItemDetailFragment foodItemDetailFrag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			try {
				extra = getArguments();
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_landscap, container,false);
		// A view made again (tab switch, back stack, restore) shows the panes the child manager
		// still holds, instead of adding new ones over them.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_main) != null) {
			recipesdetails = (RecipesDetailFragment) getChildFragmentManager().findFragmentById(R.id.fragment_main);
			foodItemDetailFrag = (FoodItemDetailFragment) getChildFragmentManager().findFragmentById(R.id.fragment_detail);
			return rootView;
		}
		foodItemDetailFrag = new FoodItemDetailFragment();
		recipesdetails = new RecipesDetailFragment();
		recipesdetails.setArguments(extra);
		Bundle bundle = new Bundle();
		// The detail pane gets only the mode, defaulting to FROM_RECIPES as the list does. extra
		// must be non-null here, so this fragment needs arguments.
		bundle.putInt("from_where", extra.getInt("from_where", AppConstant.FROM_RECIPES));
		bundle.putSerializable("recipe_food_item", null);
		foodItemDetailFrag.setArguments(bundle);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_main, recipesdetails).commit();
		FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
		transaction2.add(R.id.fragment_detail, foodItemDetailFrag).commit();
		return rootView;
	}
	
	/**
	 * The list's tasks call changeView on this pane. It is null until onCreateView has run.
	 */
	public FoodItemDetailFragment getFoodItemDetailFrag(){
		return foodItemDetailFrag;
	}
}
