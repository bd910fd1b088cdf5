/*
 * Lays out the cook book as two panes in child fragments, the list in fragment_main and the detail
 * in fragment_detail. The list fragment reaches the detail pane through getFoodItemDetailFrag to
 * show or reset a recipe.
 */
package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelin.util.AppConstant;

public class MyCookBookFragmentLandscape extends Fragment {

	MyCookBookFragment myCookBookFrag;
	FoodItemDetailFragment foodItemDetailFrag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_landscap, container, false);
		// A view made again (tab switch, back stack, restore) shows the panes the child manager
		// still holds, instead of adding new ones over them.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_main) != null) {
			myCookBookFrag = (MyCookBookFragment) getChildFragmentManager().findFragmentById(R.id.fragment_main);
			foodItemDetailFrag = (FoodItemDetailFragment) getChildFragmentManager().findFragmentById(R.id.fragment_detail);
			return rootView;
		}

		myCookBookFrag = new MyCookBookFragment();
		foodItemDetailFrag = new FoodItemDetailFragment();

		Bundle bundle = new Bundle();
		// The detail pane starts with no recipe and is told it was opened from the cook book.
		bundle.putInt("from_where", AppConstant.FROM_COOKBOOK);
		bundle.putSerializable("recipe_food_item", null);
		foodItemDetailFrag.setArguments(bundle);

		FragmentTransaction mainTransaction = getChildFragmentManager().beginTransaction();
		// Each pane is added in its own committed transaction on the child manager.
		mainTransaction.add(R.id.fragment_main, myCookBookFrag).commit();

		FragmentTransaction detailTransaction = getChildFragmentManager().beginTransaction();
		detailTransaction.add(R.id.fragment_detail, foodItemDetailFrag).commit();

		return rootView;
	}
	
	/**
	 * Null until onCreateView has run.
	 */
	public FoodItemDetailFragment getFoodItemDetailFrag() {
		return foodItemDetailFrag;
	}

}
