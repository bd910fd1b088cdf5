/*
 * Chooses the search tab's first screen from SplashActivity.isTablet: the landscape search
 * fragment on tablets, the plain search fragment otherwise.
 */
package com.dornelin.main;

import android.support.v4.app.Fragment;

/** Container of the search tab. */
public class SearchFragmentParent extends BaseContainerFragment {

	@Override
	protected Fragment createFirstFragment() {
		if (SplashActivity.isTablet(getActivity()))
			return new SearchFragmentLandscape();
		return new SearchFragment();
	}
}
