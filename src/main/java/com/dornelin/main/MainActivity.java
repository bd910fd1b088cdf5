/*
 * Hosts the app's four bottom tabs in a FragmentTabHost, and each tab's fragment is cast to
 * BaseContainerFragment, which keeps its own child back stack. onCreate sets the screen
 * orientation from a stored tablet flag, wires the header buttons that open a shopping list or
 * cook book screen inside the current tab, and opens on the recipes tab. Back pops the current
 * tab's stack first, then moves to the recipes tab, and finishes the activity only from there.
 * Touching the tab that is already selected clears that tab's child back stack in onTouch.
 */
package com.dornelin.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dornelin.util.AppConstant;
import com.dornelin.util.StoreUserData;

@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements View.OnTouchListener{

	private FragmentTabHost mTabHost;
	private static final String TAB_1_TAG = "babyfood_essential";
	private static final String TAB_2_TAG = "recipes";
	private static final String TAB_3_TAG = "articles";
	private static final String TAB_4_TAG = "search";

	public static String THIS_FRAGMENT_TAG = "fragment_tag";
	/**
	 * Set to the application context in onCreate; it is null until the first onCreate runs.
	 */
	public static Context context;

	ImageView shoppingButton, myCoockBookButton, homeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getApplicationContext();

		try {
			// The stored tablet flag picks the layout direction: tablets get auto-rotation turned
			// on and sensor landscape, and everything else is held to sensor portrait.
			// onBackPressed turns auto-rotation off again when a tablet leaves from the recipes
			// tab.
			if (new StoreUserData(this).getBoolean(AppConstant.KEY_IS_TABLET)) {
				SplashActivity.setAutoOrientationEnabled(getContentResolver(), true);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);        
				Log.d("TAG", "Change Orientation to Landscap");
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

			setContentView(R.layout.bottom_tabs);
			shoppingButton = (ImageView) findViewById(R.id.shopping_cart_button);
			myCoockBookButton = (ImageView) findViewById(R.id.mycoock_book_button);
			homeButton = (ImageView) findViewById(R.id.title_imageview);

			// mTabHost is only assigned further down, but these listeners run on clicks after
			// onCreate has returned, so it is set by then.
			shoppingButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String currentTab = mTabHost.getCurrentTabTag();
					// Tablets get the landscape variant; the screen is then handed to the
					// container fragment registered under the current tab's tag, so it opens
					// inside whichever tab is showing.
					Fragment shopping_list_frag = SplashActivity.isTablet(getApplicationContext()) ? new ShoppingListFragmentLandscape() : new ShoppingListFragment();
					shopping_list_frag.setRetainInstance(true);
					((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(currentTab)).replaceFragment(shopping_list_frag, true);
				}
			});

			myCoockBookButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String currentTab = mTabHost.getCurrentTabTag();
					// Same routing as the shopping button: the tablet check picks the landscape
					// cook book, and the container of the current tab receives it.
					if (SplashActivity.isTablet(getApplicationContext())) {
						MyCookBookFragmentLandscape cook_book_frag = new MyCookBookFragmentLandscape();
						cook_book_frag.setRetainInstance(true);
						((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(currentTab)).replaceFragment(cook_book_frag, true);
					} else {
						MyCookBookFragment cook_book_frag = new MyCookBookFragment();
						cook_book_frag.setRetainInstance(true);
						((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(currentTab)).replaceFragment(cook_book_frag, true);
					}
				}
			});

			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Index 1 is the recipes tab, given the order in which the tabs are added
					// below.
					mTabHost.setCurrentTab(1);

					// Posting defers the clearing to a later message on the main thread, after the
					// tab switch has been handled.
					new Handler().post(popRecipesBackStack);
				}
			});


			mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			// setup must come before any addTab; tab fragments are placed in realtabcontent.
			mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
			mTabHost.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			// 0 is LinearLayout.SHOW_DIVIDER_NONE, so no dividers are drawn between tab
			// indicators.
			mTabHost.getTabWidget().setShowDividers(0);

			// Only the first tab's icon differs on tablets; the other three use the same drawable
			// on all devices.
			if (SplashActivity.isTablet(this)) {
				mTabHost.addTab(mTabHost.newTabSpec(TAB_1_TAG).setIndicator(createTabView(this, R.drawable.babytab_land)), 
						BabyFoodEssentialGuideParent.class, null);
			} else {
				mTabHost.addTab(mTabHost.newTabSpec(TAB_1_TAG).setIndicator(createTabView(this, R.drawable.babytab)), 
						BabyFoodEssentialGuideParent.class, null);
			}

			// The order of addTab calls fixes the tab indices 0 to 3 (baby food, recipes,
			// articles, search) that onTouch, the home button and setCurrentTab(1) rely on.
			mTabHost.addTab(mTabHost.newTabSpec(TAB_2_TAG).setIndicator(createTabView(this, R.drawable.recipetab)),
					RecipesFragmentParent.class, null);    
			mTabHost.addTab(mTabHost.newTabSpec(TAB_3_TAG).setIndicator(createTabView(this, R.drawable.articletab)),
					ArticlesFragmentParent.class ,null);
			mTabHost.addTab(mTabHost.newTabSpec(TAB_4_TAG).setIndicator(createTabView(this, R.drawable.searchtab)),
					SearchFragmentParent.class ,null);

			mTabHost.setCurrentTab(1);    



		} catch (Exception ex) {
			// A failure during setup is only printed; onCreate still goes on to the indicator loop
			// below.
			ex.printStackTrace();
		}


		// Each indicator gets this activity as its touch listener and its index as a string tag,
		// which onTouch parses; for example the third indicator is tagged "2".
		for (int i=0; i < mTabHost.getTabWidget().getTabCount() ; i++) {
			mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
			mTabHost.getTabWidget().getChildAt(i).setTag(i + "");
		}

	}

	/**
	 * Creates a tab view for tabhost
	 * @param context
	 * @param image_id  tab image resource
	 * @return
	 */
	private View createTabView(Context context, int image_id) {
		// Inflated with no parent because the tab widget attaches the view itself when the tab is
		// added.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_custom, null);
		ImageView tab_imageview = (ImageView) view.findViewById(R.id.tab_imageview);
		tab_imageview.setImageResource(image_id);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// For the home item this only installs a click listener that selects the recipes tab, and
		// the result still comes from the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					mTabHost.setCurrentTab(1);
					return true;
				}
			});
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Stays false when the current tag matches none of the four tabs, which then counts as
		// nothing popped.
		boolean isPopFragment = false;		

		// The current tab's container pops its own stack; a true result means a screen was removed
		// and Back needs nothing more.
		String currentTabTag = mTabHost.getCurrentTabTag();
		if (currentTabTag.equals(TAB_1_TAG)) {
			isPopFragment = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_1_TAG)).popFragment();
		} else if (currentTabTag.equals(TAB_2_TAG)) {
			isPopFragment = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).popFragment();
		} else if (currentTabTag.equals(TAB_3_TAG)) {
			isPopFragment = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_3_TAG)).popFragment();
		} else if (currentTabTag.equals(TAB_4_TAG)) {
			isPopFragment = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_4_TAG)).popFragment();
		}
		

		//Check we are in tab2 and pop fragment's back stack is empty
		if (!isPopFragment) {

			// With nothing to pop, Back on the recipes tab finishes the activity, while on any
			// other tab it moves to the recipes tab.
			if (currentTabTag.equalsIgnoreCase(TAB_2_TAG)) {
				Log.d("TAG", "In Tab 2");

				if (new StoreUserData(getApplicationContext()).getBoolean(AppConstant.KEY_IS_TABLET)) {
					SplashActivity.setAutoOrientationEnabled(getContentResolver(), false);
				}

				finish();
			} else {    		
				//We are not in Tab2, so move to Tab2.

				mTabHost.setCurrentTabByTag(TAB_2_TAG);
			}
		}

	}

	/**
	 * Empties the recipes tab's child back stack; run through Handler.post from the home button.
	 * Popping an entry's id with POP_BACK_STACK_INCLUSIVE removes that entry and every one above
	 * it, so with entries A, B and C the first pass already clears all three. popBackStack only
	 * queues the pop, so getBackStackEntryAt(i) still sees the original entries while the loop
	 * runs.
	 */
	Runnable popRecipesBackStack = new Runnable() {

		@Override
		public void run() {
			int count = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).getChildFragmentManager().getBackStackEntryCount();
			FragmentManager fm = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).getChildFragmentManager();
			for (int i=0;i<count;i++) {
				int backStackId = fm.getBackStackEntryAt(i).getId();
				fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	};

	/**
	 * Acts only on ACTION_UP and only when the touched indicator is the current tab. It returns
	 * false, so the tab widget still handles the touch and switches tabs as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {

			if (MotionEvent.ACTION_UP == event.getAction()) {

				int previousTab = mTabHost.getCurrentTab();
				// The tag is the string index set in onCreate; for a new tab it differs from the
				// current index, so nothing is cleared.
				int currentTab = Integer.parseInt((String) v.getTag());

				if (previousTab == currentTab) {


					// Each index maps to its tag in addTab order, and each branch clears that
					// tab's child back stack the same way popRecipesBackStack does.
					if (currentTab == 0) {

						// The container fragment may not exist yet, and the null check skips the
						// clearing in that case.
						if (getSupportFragmentManager().findFragmentByTag(TAB_1_TAG) != null) {
							int count = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_1_TAG)).getChildFragmentManager().getBackStackEntryCount();
							FragmentManager fm = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_1_TAG)).getChildFragmentManager();
							for (int i=0;i<count;i++) {
								int backStackId = fm.getBackStackEntryAt(i).getId();
								fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}

					} else if (currentTab == 1) {

						if (getSupportFragmentManager().findFragmentByTag(TAB_2_TAG) != null) {
							int count = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).getChildFragmentManager().getBackStackEntryCount();
							FragmentManager fm = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).getChildFragmentManager();
							for (int i=0;i<count;i++) {
								int backStackId = fm.getBackStackEntryAt(i).getId();
								fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}

					} else if (currentTab == 2) {

						if (getSupportFragmentManager().findFragmentByTag(TAB_3_TAG) != null) {
							int count = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_3_TAG)).getChildFragmentManager().getBackStackEntryCount();
							FragmentManager fm = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_3_TAG)).getChildFragmentManager();
							for (int i=0;i<count;i++) {
								int backStackId = fm.getBackStackEntryAt(i).getId();
								fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}

					} else if (currentTab == 3) {

						if (getSupportFragmentManager().findFragmentByTag(TAB_4_TAG) != null) {
							int count = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_4_TAG)).getChildFragmentManager().getBackStackEntryCount();
							FragmentManager fm = ((BaseContainerFragment)getSupportFragmentManager().findFragmentByTag(TAB_4_TAG)).getChildFragmentManager();
							for (int i=0;i<count;i++) {
								int backStackId = fm.getBackStackEntryAt(i).getId();
								fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}

					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the touch unconsumed, so tab selection still happens.
		return false;
	}

}
