/*
 * Hosts an ArticlesFragment list pane and an ArticleDetail pane side by side as child fragments.
 * It creates both once and keeps references to them. It hands the detail pane to the list through
 * getArticalDetailFrag, so a tap changes the shown article in place.
 */
package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ArticlesFragmentLandscape extends Fragment {

	ArticlesFragment articleFrag;
	ArticleDetail articleDetailFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tab_landscap, container,
				false);
		// A view made again (tab switch, back stack, restore) shows the panes the child manager
		// still holds, instead of adding new ones over them.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_main) != null) {
			articleFrag = (ArticlesFragment) getChildFragmentManager().findFragmentById(R.id.fragment_main);
			articleDetailFragment = (ArticleDetail) getChildFragmentManager().findFragmentById(R.id.fragment_detail);
			return rootView;
		}
		articleFrag = new ArticlesFragment();
		articleDetailFragment = new ArticleDetail();
		// Null arguments leave the detail pane's key at -1, so its placeholder shows until the
		// first tap.
		articleDetailFragment.setArguments(null);

		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		// Each pane is added in its own transaction; commit schedules the add rather than running
		// it at once, so both panes appear after this method returns.
		fragmentTransaction.add(R.id.fragment_main, articleFrag).commit();
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.fragment_detail, articleDetailFragment)
				.commit();

		return rootView;
	}

	/**
	 * ArticlesFragment reads this on tablets; it is null until onCreateView has run.
	 */
	public ArticleDetail getArticalDetailFrag() {
		return articleDetailFragment;
	}

}
