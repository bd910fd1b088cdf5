/*
 * Collects a free-text query and a set of checked categories, and checks that at least one is
 * given and that the device is online before opening recipe results. The checked boxes' content
 * descriptions are joined into one comma-separated string. That string goes into a bundle with the
 * text and a FROM_SEARCH origin. On phones the bundle goes to a new RecipesDetailFragment through
 * the parent BaseContainerFragment; on tablets it goes to the parent SearchFragmentLandscape.
 * Problems are reported in a one-button alert.
 */
package com.dornelin.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelin.util.AppConstant;
import com.dornelin.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SearchFragment extends Fragment {
	
	EditText searchEditText;
	TextView titleTextView;
	Button searchButton;
	/**
	 * Sized for 17 boxes, but onCreateView fills and both loops read indexes 0 to 13 only.
	 */
	CheckBox []checkBox = new CheckBox[17];
	/**
	 * Reset to empty on every search tap, so earlier selections never carry over.
	 */
	String searchCatStr = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView;
		
		// Uses the live screen-size check rather than the stored flag that RecipesFragment reads.
		if(SplashActivity.isTablet(getActivity())){
			rootView = inflater.inflate(R.layout.search_recipes_land, container, false);
		}else{
			rootView = inflater.inflate(R.layout.search_recipes, container, false);
		}
		
		//.......AdView to load ad here....................
		
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		//........Initializing..........
		
		titleTextView = (TextView)rootView.findViewById(R.id.title_textview);
		checkBox[0] = (CheckBox)rootView.findViewById(R.id.radio1);
		checkBox[1] = (CheckBox)rootView.findViewById(R.id.radio2);
		checkBox[2] = (CheckBox)rootView.findViewById(R.id.radio3);
		checkBox[3] = (CheckBox)rootView.findViewById(R.id.radio4);
		checkBox[4] = (CheckBox)rootView.findViewById(R.id.radio5);
		checkBox[5] = (CheckBox)rootView.findViewById(R.id.radio6);
		checkBox[6] = (CheckBox)rootView.findViewById(R.id.radio7);
		checkBox[7] = (CheckBox)rootView.findViewById(R.id.radio8);
		checkBox[8] = (CheckBox)rootView.findViewById(R.id.radio11);
		checkBox[9] = (CheckBox)rootView.findViewById(R.id.radio12);
		checkBox[10] = (CheckBox)rootView.findViewById(R.id.radio13);
		checkBox[11] = (CheckBox)rootView.findViewById(R.id.radio14);
		checkBox[12] = (CheckBox)rootView.findViewById(R.id.radio16);
		checkBox[13] = (CheckBox)rootView.findViewById(R.id.radio17);
		
		// All 14 boxes start unchecked each time the view is built, whatever the layout declares.
		for( int i = 0; i < 14; i++){
			checkBox[i].setChecked(false);
		}
		searchEditText = (EditText)rootView.findViewById(R.id.search_edittext);
		searchButton = (Button)rootView.findViewById(R.id.search_button);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//Hide soft keyboard...............
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the fragment root's window token, so the keyboard closes whichever field
				// had focus.
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);										  
				
				//Collect the selected categories...........................
				
				searchCatStr = "";
				
				// Joins in array order with commas. If only boxes 1 and 4 are checked, with
				// descriptions "X" and "Y", the string becomes "X,Y"; if none are checked it stays
				// empty.
				for( int i = 0; i < 14; i++){
					if(checkBox[i].isChecked()){
						if(TextUtils.isEmpty(searchCatStr)){
							searchCatStr = checkBox[i].getContentDescription().toString();
						}else{
							searchCatStr = searchCatStr + "," + checkBox[i].getContentDescription().toString();
						}
					}
				}
				// Trimmed, so input made only of spaces counts as empty.
				String searchText = searchEditText.getText().toString().trim();
				if(TextUtils.isEmpty(searchText)){
					searchText = "";
				}
				
				// The search goes ahead when either text or categories are present; if both are
				// empty, the prompt alert is shown instead.
				if(!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(searchCatStr)){
					
					//Call to list sub catgeory.............
					
					Bundle args = new Bundle();
					
					args.putInt(RecipesFragment.ARG_FROM_WHERE, AppConstant.FROM_SEARCH);
					
					Log.d("TAG", "Search Category : " + searchCatStr);
					
					// With no category checked, an explicit empty string is stored rather than
					// leaving the key absent.
					if(TextUtils.isEmpty(searchCatStr)){
						args.putString(RecipesFragment.ARG_CATEGORY_NAME, "");
					}else{
						args.putString(RecipesFragment.ARG_CATEGORY_NAME, searchCatStr);
					}
					
					args.putString(RecipesFragment.ARG_SEARCH_NAME, searchText);
					
					// Connectivity is checked only at the point of navigating; with no connection
					// the built bundle is dropped and an alert shown.
					if(Utils.isOnline(getActivity())){
					
						if(SplashActivity.isTablet(getActivity())){
							// On tablets this form sits in SearchFragmentLandscape, which opens the result.
							((SearchFragmentLandscape)getParentFragment()).replaceFrag(args);
						}else{
							// Phone path: this fragment must sit inside a BaseContainerFragment
							// for the cast to succeed.
							RecipesDetailFragment recipesDetailFrag = new RecipesDetailFragment();
							recipesDetailFrag.setArguments(args);
							((BaseContainerFragment)getParentFragment()).replaceFragment(recipesDetailFrag, true);
						}
					} else {
                    	showAlert("Internet not available");
                    }
					  
				}else{
					showAlert("Please enter some text or select a category");
				}
				
			}
		});

		return rootView;
	}
	
	private void showAlert(String message){
		
		// Built from getActivity, so the fragment must still be attached; the single Ok button
		// only dismisses the dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
