/*
 * Hosts the BabyFoodEssentialGuide list pane beside an ArticleDetail pane as child fragments. It
 * creates both once and reuses them when the view is rebuilt. getArticalDetailFrag exposes the
 * detail pane to callers, so its entry can be changed without making a new fragment.
 */
package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BabyFoodEssentialGuideLandscape extends Fragment {

	BabyFoodEssentialGuide babyFoodEssentialGuide;
	ArticleDetail articleDetailFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_landscap, container,
				false);
		// A view made again (tab switch, back stack, restore) shows the panes the child manager
		// still holds, instead of adding new ones over them.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_main) != null) {
			babyFoodEssentialGuide = (BabyFoodEssentialGuide) getChildFragmentManager().findFragmentById(R.id.fragment_main);
			articleDetailFragment = (ArticleDetail) getChildFragmentManager().findFragmentById(R.id.fragment_detail);
			return rootView;
		}
		babyFoodEssentialGuide = new BabyFoodEssentialGuide();
		articleDetailFragment = new ArticleDetail();
		Bundle bundle = new Bundle();
		// A baby_food argument that is present but null makes the detail pane take KEY_BABYFOOD
		// with no entry, so on tablets its placeholder shows the essential guide cover.
		bundle.putSerializable("baby_food", null);
		articleDetailFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_main, babyFoodEssentialGuide)
				.commit();
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.fragment_detail, articleDetailFragment)
				.commit();
		return rootView;
	}

	/**
	 * Returns the detail pane created or found in onCreateView; it is null before that method
	 * runs.
	 */
	public ArticleDetail getArticalDetailFrag() {
		return articleDetailFragment;
	}

}
