/*
 * Shows one recipe: its photos in a swipeable pager with a dot indicator, its fields as text, and
 * buttons that save it to the cook book or shopping list, share it, or start a cooking countdown.
 * onCreate reads the recipe and the opening screen from the arguments, and onCreateView binds the
 * views and either shows a tablet cover image or fills them through changeView. Tapping the timer
 * opens TimepickerFragment, whose callback starts MyCountDownTimer and schedules an alarm through
 * setAlarm. Sharing goes from showShareDialog through SocialAuthAdapter login to ResponseListener,
 * which posts the status, and MessageListener, which reports the result. categoryDTO is the shared
 * state that every action reads.
 */
package com.dornelin.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dornelin.database.DatabaseHandler;
import com.dornelin.dto.CategoryDTO;
import com.dornelin.util.AppConstant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class FoodItemDetailFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Created in onCreate; onClick uses it to store the current recipe in the cook book or the
	 * shopping list.
	 */
	DatabaseHandler database;
	
	/**
	 * The recipe on display, or null when none has been chosen. changeView replaces it, and the
	 * click, alarm and share paths all read it.
	 */
	CategoryDTO categoryDTO;
	
	/**
	 * Looked up only on tablets; on other devices these stay null.
	 */
	RelativeLayout mainLayout, defaultLayout;
	
	ViewPager mPager;
	TestFragmentAdapter mAdapter;
	PageIndicator mIndicator;
	CirclePageIndicator indicator;
	RelativeLayout timerLayout;
	TextView timerTextview, titleTextView, servingsTextView, preparationtime_textview, cookingtime_textview, age_textview, noOfIngredientsTextView;
	
	TextView ingredients_textview, method_textview;
	
	ImageView shoppingImageView, cookBookImageView, shareImageView;
	
	/**
	 * The countdown that is running now, replaced each time a time is set and cancelled in
	 * onDestroyView.
	 */
	MyCountDownTimer countDownTimer;
	/**
	 * Tick period in milliseconds; one second matches the mm:ss display.
	 */
	private final long interval = 1000;
	
	/**
	 * Built in onCreate with ResponseListener, so a completed Facebook or Twitter login leads
	 * straight to posting the recipe.
	 */
	public SocialAuthAdapter adapter;
	
	ImageView defaultImageview, homeButton, shoppingButton, cookBookButton;
	
	/**
	 * The screen that opened this detail; it picks the tablet cover image and defaults to recipes
	 * when the argument is absent.
	 */
	int fromWhere = AppConstant.FROM_RECIPES;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments carry the recipe as a Serializable under "recipe_food_item" and the origin as
		// an int under "from_where".
		if(getArguments() != null) {
			Log.i("fooditemdetail", "arg not null");
			categoryDTO = (CategoryDTO) getArguments().getSerializable("recipe_food_item");
			
			fromWhere = getArguments().getInt("from_where",AppConstant.FROM_RECIPES);
		} else {
			categoryDTO = null;
		}
		
		Log.i("CATEGORY DETAIL : ", "" + categoryDTO);
		
		// Needs the activity as its Context, which is available once the fragment is attached.
		database = new DatabaseHandler(getActivity());
		
		adapter = new SocialAuthAdapter(new ResponseListener());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.food_item_detail, container, false);
		
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		
		// On tablets the detail starts with a cover image chosen by fromWhere and shows no ad;
		// other devices load an ad.
		if(SplashActivity.isTablet(getActivity())) {
			mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
			defaultLayout = (RelativeLayout) rootView.findViewById(R.id.default_layout);
			
			defaultImageview = (ImageView) rootView.findViewById(R.id.default_imageview);
			
			// Any other fromWhere value leaves the image set by the layout.
			if(fromWhere == AppConstant.FROM_RECIPES) {
				defaultImageview.setImageResource(R.drawable.cover_image_recipes);
			} else if(fromWhere == AppConstant.FROM_SEARCH) {
				defaultImageview.setImageResource(R.drawable.cover_image_search_recipes);
			} else if(fromWhere == AppConstant.FROM_SHOPPING) {
				defaultImageview.setImageResource(R.drawable.cover_image_shoppinglist_rhs);
			} else if(fromWhere == AppConstant.FROM_COOKBOOK) {
				defaultImageview.setImageResource(R.drawable.cover_image_mycookbook);
			}
			
			adView.setVisibility(View.GONE);
		} else {
			
			// Load an ad request into the AdView.
		    
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
			
		}
		
		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		indicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);
		
		timerTextview = (TextView) rootView.findViewById(R.id.time_textview);
		titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
		noOfIngredientsTextView = (TextView) rootView.findViewById(R.id.ingredients_textview);
		servingsTextView = (TextView) rootView.findViewById(R.id.servings_textview);
		preparationtime_textview = (TextView) rootView.findViewById(R.id.preparationime_textview);
		cookingtime_textview = (TextView) rootView.findViewById(R.id.cookingtime_textview);
		age_textview = (TextView) rootView.findViewById(R.id.agegroup_textview);
		timerLayout = (RelativeLayout) rootView.findViewById(R.id.timer_layout);
		
		shoppingImageView = (ImageView) rootView.findViewById(R.id.shopping_imageview);
		cookBookImageView = (ImageView) rootView.findViewById(R.id.cook_book_imageview);
		shareImageView = (ImageView) rootView.findViewById(R.id.share_imageview);
		
		// All four targets route to onClick, which dispatches on the view id.
		shoppingImageView.setOnClickListener(this);
		cookBookImageView.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		
		timerLayout.setOnClickListener(this);
		
		ingredients_textview = (TextView) rootView.findViewById(R.id.ingredients_txtview);
		method_textview = (TextView) rootView.findViewById(R.id.method_txview);
		
		// With no recipe the cover layout is shown; otherwise every view is filled at once.
		if(categoryDTO == null) {
			mainLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
		} else {
			changeView(categoryDTO);
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown writes to this view, so it ends with it; the alarm still goes off.
		if(countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	/**
	 * Public so the host can swap the displayed recipe without creating a new fragment; it relies
	 * on the views bound in onCreateView. It rebuilds the image pager, then writes each field,
	 * parsing the name, ingredients and method as HTML.
	 */
	public void changeView(CategoryDTO categoryDTO) {
		this.categoryDTO = categoryDTO;
		
		if(SplashActivity.isTablet(getActivity())) {
			defaultLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
		}
		
		initializeImageViewPager();
		
		titleTextView.setText(Html.fromHtml(categoryDTO.getRecipeName()));
		noOfIngredientsTextView.setText(categoryDTO.getNoOfIngredients());
		servingsTextView.setText(categoryDTO.getServings());
		preparationtime_textview.setText(categoryDTO.getPreparationTime());
		cookingtime_textview.setText(categoryDTO.getCookingTime());
		age_textview.setText(categoryDTO.getAgeGroup());
		ingredients_textview.setText(Html.fromHtml(categoryDTO.getIngredients()));
		if(categoryDTO.getMethod() != null) {
			method_textview.setText(Html.fromHtml(categoryDTO.getMethod()));
		}
		
		
	}
	
	/**
	 * Returns a tablet to its cover image; on other devices it does nothing.
	 */
	public void changeViewSetDefault() {
		if(SplashActivity.isTablet(getActivity())) {
			defaultLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Drops the old adapter and pages, then builds a new adapter from the current recipe. The
	 * pager gets an adapter only when the recipe has a main image.
	 */
	private void initializeImageViewPager() {
		
		mAdapter = null;
		mPager.removeAllViews();
		
		Log.i("imagelist",""+categoryDTO.getImage_list());
		// A copy, so the recipe's own list never gets the full-size image added to it.
		ArrayList<String> img_list = new ArrayList<String>(categoryDTO.getImage_list());
		if(categoryDTO.getRecipe_image() != null) {
			// The full-size recipe image is shown first, also when the recipe has no other images
			img_list.add(0, categoryDTO.getRecipe_image().replace("-150x150", ""));
			mAdapter = new TestFragmentAdapter(getActivity().getSupportFragmentManager(), img_list);
			// Logs the size of the recipe's own list, which excludes the main image just added.
			Log.d("TAG", "Image list size : " + categoryDTO.getImage_list().size());
			mPager.setAdapter(mAdapter);
			
			// Asking the parent not to intercept keeps an enclosing scroll view from taking
			// horizontal swipes; returning false lets the pager still handle the event.
			mPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			mPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// Repeated while a page scrolls, so the parent keeps leaving the gesture to
					// the pager.
					mPager.getParent().requestDisallowInterceptTouchEvent(true);
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			
			// Bound at page 0 only after the adapter is set, since the indicator reads its page
			// count from the pager's adapter.
			indicator.setViewPager(mPager, 0);
			indicator.notifyDataSetChanged();
			
			mIndicator = indicator;
			
			mIndicator.notifyDataSetChanged();
		}
	}
	
	/**
	 * One TestFragment page for each image URL. The page count is fixed at construction to the
	 * list size, and POSITION_NONE makes the pager discard and re-create all pages on every
	 * notifyDataSetChanged.
	 */
	class TestFragmentAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
		private int mCount ;
		ArrayList<String> imageList;
		public TestFragmentAdapter(FragmentManager fm, ArrayList<String> list) {
			super(fm);
			imageList = list;
			mCount = imageList.size();
			Log.d("TAG", "TestFragmentAdapter Size : " + imageList.size());
		}
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		@Override
		public Fragment getItem(int position) {
			Log.d("TAG", "Position : " + position + " Image url : " + imageList.get(position));
			return TestFragment.newInstance(imageList.get(position));
		}
		
		
		@Override
		public int getCount() {
			return mCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return imageList.get(position % imageList.size());
		}
		
		/**
		 * Counts outside 1 to 10 are ignored; a valid count refreshes the pages.
		 */
		public void setCount(int count) {
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Zero means no icon, so the circle indicator draws plain dots.
		 */
		@Override
		public int getIconResId(int index) {
			return 0;
		}
	}
	
	/**
	 * Inner class so that it writes into the owning fragment's timer view; each tick shows the
	 * time left as mm:ss.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}
		
		@Override
		public void onFinish() {
			timerTextview.setText("00:00");
			
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			
			// Integer division truncates, e.g. 125,000 ms gives 125 s, so 2 minutes and 5 seconds,
			// shown as "02:05". Minutes are not capped at 59, so 90 minutes shows "90:00".
			int seconds = (int) (millisUntilFinished / 1000);
			int minutes = seconds / 60;
			seconds     = seconds % 60;
			
			String dispMinutes, dispSecond;
			
			// Values below 10 get a leading zero so both parts are two digits.
			if(minutes < 10 || minutes == 0) {
				dispMinutes = "0" + minutes;
			} else {
				dispMinutes = minutes + "";
			}
			if(seconds < 10 || seconds == 0) {
				dispSecond = "0"+seconds;
			} else {
				dispSecond = seconds + "";
			}
			timerTextview.setText(dispMinutes+":"+dispSecond);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_layout:
			
			TimepickerFragment dialog = new TimepickerFragment();
			// The target fragment is how the dialog's callback reaches this fragment's timer and
			// views.
			dialog.setTargetFragment(this, 0);
			dialog.show(getFragmentManager(), "timepickerdialog");
			
			break;
			
		case R.id.cook_book_imageview:
			Log.d("TAG", "Cook Book Selected");
			
			// A result above zero means the row was added; zero or less is reported as the recipe
			// already being there.
			long cookBookCount = database.addToCookBook(categoryDTO);
			
			if(cookBookCount > 0) {
				Toast.makeText(getActivity().getApplicationContext(), "Recipe successfully added to Cook Book!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "Recipe already added to Cook Book!", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.shopping_imageview:
			Log.d("TAG", "Shopping Cart Selected");
			
			long shoppingCount = database.addToShoppingCart(categoryDTO);
			
			if(shoppingCount > 0) {
				Toast.makeText(getActivity().getApplicationContext(), "Recipe successfully added to Shopping List!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "Recipe already added to Shopping List!", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.share_imageview:
			Log.d("TAG", "Share Button Selected");
			// The chosen entry leads to a social login or an email chooser.
			showShareDialog();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog reaches the detail's timer, views and recipe through its target fragment, so the
	 * system can re-create both (rotation, restored process) with the dialog open.
	 */
	public static class TimepickerFragment extends DialogFragment {
		/**
		 * The picked hours and minutes are read as a duration, not a time of day.
		 */
		private TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Log.d("TAG", "Set Timer : hours : " + hourOfDay + " minues : " + minute);
				FoodItemDetailFragment detail = (FoodItemDetailFragment) getTargetFragment();
				
				// e.g. 1:30 gives 90 minutes, 5,400 seconds and 5,400,000 ms.
				int minutes = hourOfDay * 60 + minute;
				long seconds = minutes * 60;
				long milliseconds = seconds * 1000;
				
				// Cancelling the old countdown first keeps two timers from writing to the same
				// view.
				if(detail.countDownTimer != null) {
					detail.countDownTimer.cancel();
					detail.countDownTimer = null;
				}
				
				detail.countDownTimer = detail.new MyCountDownTimer(milliseconds, detail.interval);
				// The first label shows whole minutes before the first tick arrives.
				if(minutes < 10) {
					detail.timerTextview.setText("0"+minutes+":"+"00");
				} else {
					detail.timerTextview.setText(minutes+":"+"00");
				}
				
				// A 0:00 pick only resets the label; no countdown runs and no alarm is set.
				if(milliseconds > 0) {
					detail.countDownTimer.start();
					detail.setAlarm(milliseconds);
				}
				
			}
		};
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The picker opens at 0:00 in 24-hour mode.
			int hour = 0;
			int minute = 0;
			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), callback, hour, minute,true);
		}
	}
	
	/**
	 * Schedules a broadcast to MyBroadcastReceiver carrying the recipe, to fire after the given
	 * delay. The recipe id, parsed as an int, is the request code, so with FLAG_CANCEL_CURRENT a
	 * new timer on the same recipe replaces its pending alarm, while other recipes keep their own.
	 * RTC_WAKEUP measures against wall-clock time and wakes the device.
	 */
	private void setAlarm(long milliseconds) {
		Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
		intent.putExtra("category_data", categoryDTO);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getApplicationContext(), Integer.parseInt(categoryDTO.getId()),
				intent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
		
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+milliseconds, pendingIntent);
	}
	
	private void showShareDialog() {
		
		// The positions in items, icons and the click branches below must stay aligned.
		final String[] items = new String[] {"Facebook", "Twitter", "Email"};
		
		final Integer[] icons   = new Integer[] {
			R.drawable.facebook, R.drawable.twitter, R.drawable.email};
		
		// This local adapter hides the SocialAuthAdapter field, so the click handler names the
		// field through FoodItemDetailFragment.this.
		ListAdapter adapter = new ArrayAdapterWithIcon(getActivity(), items, icons);
		
		new AlertDialog.Builder(getActivity())
		.setAdapter(adapter , new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int item ) {
				
				if(item == 0) {
					// Opens the provider's login; the result arrives in ResponseListener.
					FoodItemDetailFragment.this.adapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
				} else if(item == 1) {
					FoodItemDetailFragment.this.adapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);
				} else if(item == 2) {
					sendEmail();
				}
				
			}
		} ).show();
	}
	
	
	/**
	 * Shows each dialog row with the icon at the same position in images, so images needs at least
	 * as many entries as items.
	 */
	public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
		
		private List<Integer> images;
		
		public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> images) {
			super(context, android.R.layout.select_dialog_item, items);
			this.images = images;
		}
		
		public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
			super(context, android.R.layout.select_dialog_item, items);
			this.images = Arrays.asList(images);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			// Puts the icon left of the text, with 12dp between them converted to pixels, and sets
			// a fixed 5 px of padding above and below.
			textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);
			textView.setCompoundDrawablePadding(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
			view.setPadding(view.getPaddingLeft(), 5, view.getPaddingRight(),
					5);
			return view;
		}
		
	}
	
	/** Reading Writing API part */
	
	// To receive the response after authentication
	private final class ResponseListener implements DialogListener {
		
		@Override
		public void onComplete(Bundle values) {
			// Posts the recipe name and its URL on two lines to whichever provider just finished
			// login.
			adapter.updateStatus(categoryDTO.getRecipeName() + "\n" + categoryDTO.getURL(), new MessageListener(), true);
		}
		
		@Override
		public void onBack() {
		}
		
		@Override
		public void onCancel() {
		}
		
		@Override
		public void onError(SocialAuthError arg0) {
			
		}
		
	}
	
	// To receive the status of the message posted
	private final class MessageListener implements SocialAuthListener<Integer> {
		
		@Override
		public void onExecute(String providerName, Integer t) {
			// HTTP 200, 201 and 204 count as a successful post; any other code shows the failure
			// toast.
			if (t == 200 || t == 201 || t == 204)
				Toast.makeText(getActivity(), "Message posted successfully", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getActivity(), "Message not posted", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onError(SocialAuthError arg0) {
			
		}
		
	}
	
	private void sendEmail() {
		String url = categoryDTO.getURL();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(categoryDTO.getRecipeName() + "\n");
		// start and end cover only the URL, so the link span leaves the name line plain.
		int start = builder.length();
		builder.append(url);
		int end = builder.length();
		builder.setSpan(new URLSpan(url),
				start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle email.
		i.setType("message/rfc822");
		i.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "" });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT,
				categoryDTO.getRecipeName());
		i.putExtra(android.content.Intent.EXTRA_TEXT,
				builder);
		startActivity(Intent.createChooser(i, "Select email application"));
	}
}
