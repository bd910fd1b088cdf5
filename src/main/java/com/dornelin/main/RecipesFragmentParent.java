package com.dornelin.main;

import android.support.v4.app.Fragment;

/** Container of the recipes tab; RecipesFragment picks its own tablet layout. */
public class RecipesFragmentParent extends BaseContainerFragment {

	@Override
	protected Fragment createFirstFragment() {
		return new RecipesFragment();
	}
}
