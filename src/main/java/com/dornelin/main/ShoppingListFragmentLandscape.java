/*
 * Builds the tablet two-pane shopping screen, with ShoppingListFragment in the main pane and a
 * FoodItemDetailFragment in the detail pane, both as child fragments of this one. The detail pane
 * receives a from_where of FROM_SHOPPING and a null recipe_food_item in its arguments.
 */
package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelin.util.AppConstant;

public class ShoppingListFragmentLandscape extends Fragment {

    ShoppingListFragment shoppingListFrag;
    FoodItemDetailFragment foodItemDetailFrag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.tab_landscap, container, false);
		// A view made again (tab switch, back stack, restore) shows the panes the child manager
		// still holds, instead of adding new ones over them.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_main) != null) {
			shoppingListFrag = (ShoppingListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_main);
			foodItemDetailFrag = (FoodItemDetailFragment) getChildFragmentManager().findFragmentById(R.id.fragment_detail);
			return rootView;
		}
		
		Bundle bundle = new Bundle();
        // The literal key equals the value of RecipesFragment.ARG_FROM_WHERE, so readers using
        // that constant find it.
        bundle.putInt("from_where", AppConstant.FROM_SHOPPING);
        bundle.putSerializable("recipe_food_item", null);
        
        shoppingListFrag = new ShoppingListFragment();
        foodItemDetailFrag = new FoodItemDetailFragment();
        
        foodItemDetailFrag.setArguments(bundle);
		
        // Each pane is added in its own transaction. Commits run asynchronously, so the panes
        // attach after this method returns.
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_main, shoppingListFrag).commit();
        
        FragmentTransaction transaction2 = this.getChildFragmentManager().beginTransaction();
        transaction2.add(R.id.fragment_detail, foodItemDetailFrag).commit();
        
		return rootView;
	}
}
