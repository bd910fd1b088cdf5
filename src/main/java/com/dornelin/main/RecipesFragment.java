/*
 * Shows a menu of five recipe section panels and opens a recipe detail screen when one is tapped.
 * The layout is chosen from the tablet flag that SplashActivity stored. Each tap builds an
 * argument bundle holding the origin, the section number and the panel's content description as
 * the section name. It then asks the parent BaseContainerFragment to swap in the detail fragment
 * that suits the device.
 */
package com.dornelin.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;

public class RecipesFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Bundle keys shared with SearchFragment, SearchFragmentLandscape and the detail fragments, so
	 * the sender and the reader must use the same strings.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	public static final String ARG_SECTION_NAME = "section_name";
	public static final String ARG_FROM_WHERE = "from_where";
	public static final String ARG_CATEGORY_NAME = "category_name";
	public static final String ARG_SEARCH_NAME = "search_name";
	
	RelativeLayout relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4,relativeLayout5;
	TextView textView1,textView2,textView3,textView4,textView5;
	/**
	 * Read in onCreateView, so it is built in onCreate, which the fragment lifecycle always runs
	 * first.
	 */
	StoreUserData storeData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeData = new StoreUserData(getActivity().getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView;
		
		// The flag was saved by SplashActivity from SplashActivity.isTablet, so it agrees with the
		// live check in onClick once the splash has run.
		if(storeData.getBoolean(AppConstant.KEY_IS_TABLET)){
			rootView = inflater.inflate(R.layout.recipes_fragment_land, container, false);
		}else{
			rootView = inflater.inflate(R.layout.recipes_fragment_1, container, false);
		}
		
		//Initializing.....................
		
		Typeface custom_font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "CalvertMTStd-Bold.otf");
		
		// Both layouts must declare all five panels and titles; a missing id gives null and fails
		// at the setTypeface or setOnClickListener calls below.
		relativeLayout1 = (RelativeLayout)rootView.findViewById(R.id.relative_layout_1);
		relativeLayout2 = (RelativeLayout)rootView.findViewById(R.id.relative_layout_2);
		relativeLayout3 = (RelativeLayout)rootView.findViewById(R.id.relative_layout_3);
		relativeLayout4 = (RelativeLayout)rootView.findViewById(R.id.relative_layout_4);
		relativeLayout5 = (RelativeLayout)rootView.findViewById(R.id.relative_layout_5);
		
		textView1 = (TextView)rootView.findViewById(R.id.textview1);
		textView2 = (TextView)rootView.findViewById(R.id.textview2);
		textView3 = (TextView)rootView.findViewById(R.id.textview3);
		textView4 = (TextView)rootView.findViewById(R.id.textview4);
		textView5 = (TextView)rootView.findViewById(R.id.textview5);
		
		//set typeface................
		
		textView1.setTypeface(custom_font);textView2.setTypeface(custom_font);
		textView3.setTypeface(custom_font);textView4.setTypeface(custom_font);
		textView5.setTypeface(custom_font);
		
		//Set on click listener................
		
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		relativeLayout5.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		
		Bundle args = new Bundle();
		
		// The origin is set before the switch, so a view id that matches no case still yields a
		// bundle that holds this key alone.
		args.putInt(RecipesFragment.ARG_FROM_WHERE, AppConstant.FROM_RECIPES);
		
		// Each panel maps to its position and its content description. For example, tapping
		// relative_layout_3 puts section_number 3 and that panel's description into the bundle. A
		// panel with no content description throws here on toString.
		switch (v.getId()) {
		case R.id.relative_layout_1:
			args.putInt(RecipesFragment.ARG_SECTION_NUMBER, 1);
			args.putString(RecipesFragment.ARG_SECTION_NAME, relativeLayout1.getContentDescription().toString());
			break;
		case R.id.relative_layout_2:
			args.putInt(RecipesFragment.ARG_SECTION_NUMBER, 2);
			args.putString(RecipesFragment.ARG_SECTION_NAME, relativeLayout2.getContentDescription().toString());
			break;
		case R.id.relative_layout_3:
			args.putInt(RecipesFragment.ARG_SECTION_NUMBER, 3);
			args.putString(RecipesFragment.ARG_SECTION_NAME, relativeLayout3.getContentDescription().toString());
			break;
		case R.id.relative_layout_4:
			args.putInt(RecipesFragment.ARG_SECTION_NUMBER, 4);
			args.putString(RecipesFragment.ARG_SECTION_NAME, relativeLayout4.getContentDescription().toString());
			break;
        case R.id.relative_layout_5:
			args.putInt(RecipesFragment.ARG_SECTION_NUMBER, 5);
			args.putString(RecipesFragment.ARG_SECTION_NAME, relativeLayout5.getContentDescription().toString());
			break;

		default:
			break;
		}
		
		// getParentFragment must be a BaseContainerFragment, because the cast fails for any other
		// host.
		if(SplashActivity.isTablet(getActivity())){
			RecipesDetailFragmentLandscap recipesDetailFrag = new RecipesDetailFragmentLandscap();
			recipesDetailFrag.setArguments(args);
			((BaseContainerFragment)getParentFragment()).replaceFragment(recipesDetailFrag, true);
		}else{
			RecipesDetailFragment recipesDetailFrag = new RecipesDetailFragment();
			recipesDetailFrag.setArguments(args);
			((BaseContainerFragment)getParentFragment()).replaceFragment(recipesDetailFrag, true);
		}
        
	}
}
