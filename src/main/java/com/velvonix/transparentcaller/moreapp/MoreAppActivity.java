package com.velvonix.transparentcaller.moreapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.velvonix.transparentcaller.R;

/**
 * Implements ApplicationIcon only to reach its arrays by their short names.
 */
public class MoreAppActivity extends Activity implements ApplicationIcon {
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp_activity);
		gridView = findViewById(R.id.gridView1);
		// One grid cell per icon, so a click position indexes the name and link arrays directly.
		gridView.setAdapter(new IconAdapter(this, IMAGE_ID));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	   // Get the Tracker instance.
		    	  EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
		    	    // Send a button press event for the selected app.
		    	  easyTracker.send(MapBuilder
		    			    .createEvent(IMAGE_NAME[position]+"action",   // Event category (required)
		    			                 "button_press",  // Event action (required)
		    			                 IMAGE_NAME[position],   // Event label
		    			                 null)            // Event value
		    			    .build()
		    			   );
               
				// Opens the app's market link; without an app for the market scheme it is only logged.
				Intent in = new Intent(Intent.ACTION_VIEW,
						Uri.parse(IMAGE_LINK[position]));
				try {
					startActivity(in);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
             
			}
		});
	}

	
}
