/*
 * Shows one image page: newInstance puts the URL into the arguments, and onCreateView builds a
 * bare ImageView and lets ImageLoader fill it from memory, disk or network.
 */
package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornelin.util.ImageLoader;

/** One page of the recipe detail's image pager: the image at the given URL. */
public class TestFragment extends Fragment {

	private static final String KEY_URL = "url";

	/**
	 * The URL travels in the arguments because the framework recreates fragments with the
	 * no-argument constructor and restores only their arguments.
	 */
	public static TestFragment newInstance(String url) {
		TestFragment fragment = new TestFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A loader per page is cheap: its memory cache and thread pool are static and shared.
		new ImageLoader(getActivity()).DisplayImage(getArguments().getString(KEY_URL), imageView);
		return imageView;
	}
}
