/*
 * Chooses the articles tab's first screen from SplashActivity.isTablet: the two-pane landscape
 * fragment on tablets, the plain list otherwise.
 */
package com.dornelin.main;

import android.support.v4.app.Fragment;

/** Container of the articles tab. */
public class ArticlesFragmentParent extends BaseContainerFragment {

	@Override
	protected Fragment createFirstFragment() {
		if (SplashActivity.isTablet(getActivity()))
			return new ArticlesFragmentLandscape();
		return new ArticlesFragment();
	}
}
