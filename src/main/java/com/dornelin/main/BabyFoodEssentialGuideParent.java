/*
 * Chooses the guide tab's first screen from SplashActivity.isTablet: the landscape fragment with
 * its detail pane on tablets, the plain guide list otherwise.
 */
package com.dornelin.main;

import android.support.v4.app.Fragment;

/** Container of the essential guide tab. */
public class BabyFoodEssentialGuideParent extends BaseContainerFragment {

	@Override
	protected Fragment createFirstFragment() {
		if (SplashActivity.isTablet(getActivity()))
			return new BabyFoodEssentialGuideLandscape();
		return new BabyFoodEssentialGuide();
	}
}
