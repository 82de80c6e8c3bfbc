/*
 * Main settings screen of the caller overlay. It writes three kinds of values to shared
 * preferences that the other classes in this package read: the screen size in "dim", the on/off
 * flag "offon" in "setting", and the reply text "sms" in "setting". MyPhoneReceiver reads the flag
 * and the screen size, and SimpleWindow reads "sms". The screen also toggles the flag through an
 * icon and edits the reply text in a sliding panel. It forwards lifecycle events to the ad views
 * and the analytics tracker, and keeps the more-apps icon pulsing while it is resumed.
 */
package com.velvonix.transparentcaller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velvonix.transparentcaller.moreapp.MoreAppActivity;
import com.startapp.android.publish.StartAppAd;

public class MainActivity extends Activity {

	EditText editText;
	SharedPreferences preferences;
	boolean setting;
	ImageView imageView,mMoreapp,mRateUs;
	Button set_sms, cancel;
	String sms;
	FrameLayout frameLayout;
	TextView title, title1;
	Animation animation, animation2,shrink,grow;
	
	private StartAppAd startAppAd;
	AdView adView;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
	        
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	   
	        // The display size is saved on every launch. MyPhoneReceiver copies it into static
	        // fields that SimpleWindow.getParams uses to size the overlay, so until this screen
	        // has run once the receiver reads 0 for both values.
	        SharedPreferences prefs = getSharedPreferences("dim", MODE_PRIVATE);
	    	SharedPreferences.Editor editor = prefs.edit();
	        editor.putInt("width", displaymetrics.widthPixels);
	        editor.putInt("height", displaymetrics.heightPixels);
	        editor.commit();

		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		// The field is still false at this point, so a missing "offon" key means the overlay is
		// off.
		setting = preferences.getBoolean("offon", setting);
		
		setContentView(R.layout.activity_main);
		
		animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.up_in_up);
		animation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.down_in_down);
		
		mMoreapp = findViewById(R.id.moreapp);
		mRateUs = findViewById(R.id.rateus);
		
		// This shares the "setting" file and the "sms" key with SimpleWindow, which uses its own
		// literal default when the key is absent.
		sms = preferences.getString("sms", getResources().getString(R.string.smsbody));
		

		frameLayout = findViewById(R.id.smsframelayout);
		editText = findViewById(R.id.editText1);
		title = findViewById(R.id.textView1);
		title1 = findViewById(R.id.textView2);
		imageView = findViewById(R.id.offon);
		
		grow = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.grow);
		shrink = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.shrink);

		set_sms = findViewById(R.id.button1);
		cancel = findViewById(R.id.button2);

		
		editText.setText(sms);
	
	        
		AppRater.app_launched(this);

		//Ads 
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);

	StartAppAd.showSlider(this);
        	// The instance is created here in onCreate because the click handlers, onPause,
        	// onResume and onBackPressed all use it without a null check.
        	startAppAd = new StartAppAd(this);

		
		//more apps
	    mMoreapp.setOnClickListener(new View.OnClickListener(){


			

			@Override
	    	public void onClick( View v ){
	            Intent i = new Intent(getApplicationContext(), MoreAppActivity.class);
	            startActivity(i);
	    	}
	    });
	    
	    mRateUs.setOnClickListener(new View.OnClickListener(){


			

			@Override
	    	public void onClick( View v ){
	            // The market: URI opens only where an app handles it. Otherwise
	            // ActivityNotFoundException is caught, only printed, and the click has no visible
	            // effect.
	            Intent intent= new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("market://details?id=com.velvonix.transparentcaller"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				
	    	}
	    });


		// The icon is made to match the flag loaded from preferences, so it shows the stored state
		// on every start.
		if (setting == true)
			imageView.setImageResource(R.drawable.pon);
		else
			imageView.setImageResource(R.drawable.poff);

		title1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				frameLayout.setVisibility(View.VISIBLE);
				frameLayout.startAnimation(animation);

			}
		});
		

		set_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAppAd.showAd();
	        	startAppAd.loadAd();
		String	s = editText.getText().toString();
			// Only text longer than two characters is saved. For example, "ok" leaves the stored
			// text unchanged, but the panel still closes below.
			if (s != null && s.length() > 2) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("sms", s);
				editor.commit();
			}

				frameLayout.startAnimation(animation2);
				// The panel is hidden in the same step the slide-out animation starts, rather than
				// waiting for the animation to end.
				frameLayout.setVisibility(View.GONE);

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				frameLayout.startAnimation(animation2);
				frameLayout.setVisibility(View.GONE);

			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag flips on each tap and is committed straight away, so the next
				// phone-state broadcast already sees the new value. An ad is shown only when
				// switching off.
				if (setting == false) {
					setting = true;
					imageView.setImageResource(R.drawable.pon);
				} else {
					setting = false;
					startAppAd.showAd();
		        	startAppAd.loadAd();
					imageView.setImageResource(R.drawable.poff);
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("offon", setting);
				editor.commit();

			}
		});
	 }
	
	@Override
	protected void onPause(){
		adView.pause();
		startAppAd.onPause();
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		adView.resume();
		startAppAd.onResume();
		// The shrink and grow listeners each start the other when they end, so the more-apps icon
		// pulses in a loop. Both listeners are set again on every resume, replacing the earlier
		// ones.
		mMoreapp.setAnimation(shrink);
		shrink.start();
		shrink.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				mMoreapp.setAnimation(grow);
				grow.start();
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
		});
		grow.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				mMoreapp.setAnimation(shrink);
				shrink.start();
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
		});
	}
	
	 @Override
	    public void onBackPressed() {
		 startAppAd.onBackPressed();
	        super.onBackPressed();
	    }

	@Override
	public void onStart() {
		super.onStart();
		// Analytics
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Analytics
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}
}
