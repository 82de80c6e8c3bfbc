/*
 * Splash screen that shows the app title, then opens MainActivity after a background delay. On API
 * 11 and above the title is a TitanicTextView animated by Titanic.start. Below that it is a plain
 * TextView with a larger white style. Because onPause finishes this activity and the thread checks
 * isFinishing, leaving the splash before the delay ends cancels the launch.
 */
package com.velvonix.transparentcaller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonix.transparentcaller.moreapp.Titanic;
import com.velvonix.transparentcaller.moreapp.TitanicTextView;
import com.velvonix.transparentcaller.moreapp.Typefaces;

public class Splash extends Activity {
	

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.splash);
	        
	        
	        TitanicTextView tv = null;
	        RelativeLayout rl = findViewById(R.id.relative); 
	        
	        // Below Honeycomb the plain TextView branch is used instead, with a smaller size and
	        // white text.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	        	
						tv = new TitanicTextView(this);
		  		        tv.setId(1);
		  		        tv.setTextSize(70f);
		  		      tv.setTextColor(Color.parseColor("#212121"));
			  		        tv.setText("Transparent Caller");
			  		        tv.setGravity(Gravity.CENTER);
			  		        tv.setTypeface(Typefaces.get(this, "Satisfy-Regular.ttf"));
			  		        
			  		        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			  	                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			  		        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			  		        // The 70-pixel bottom margin lifts the centred title above the exact
			  		        // middle of the layout.
			  		        lp.setMargins(0, 0, 0, 70);
			  		        rl.addView(tv, lp);
			  		        
			  		      Titanic titanic = new Titanic();
			  		    titanic.start(tv);
	        }
	        else{
	        	TextView t = new TextView(this);
	        	 t.setId(1);
	  		        t.setTextSize(50f);
	  		      t.setTextColor(Color.parseColor("#ffffff"));
		  		       t.setText("Transparent Caller");
		  		       t.setGravity(Gravity.CENTER);
		  		       RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			  	                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	 lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        lp.setMargins(0, 0, 0, 70);
			        rl.addView(t, lp);
	 		       t.setTypeface(Typefaces.get(this, "Satisfy-Regular.ttf"));
	        }
	        
	        		       
	        Thread thread = new Thread() {
	            @Override
	            public void run() {
	                try {
	                    // Waits 10 seconds off the UI thread. The finally block starts
	                    // MainActivity even if the sleep is interrupted, unless the user has
	                    // already left the splash (Home or Back finish it).
	                    sleep(10000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                } finally {
	                    Intent i = new Intent(Splash.this, MainActivity.class);
	                    // Without this check, MainActivity would open over whatever the user
	                    // switched to after pressing Home or Back during the delay.
	                    if (!isFinishing())
	                        startActivity(i);
	                }
	            }
	        };
	        thread.start();
	    }
	  @Override
	    protected void onPause() {    
	        super.onPause();
	        // This also runs when MainActivity is launched over the splash. The splash therefore
	        // never stays in the back stack, and Back from MainActivity does not return to it.
	        finish();
	    }
}
