/*
 * Handles phone-state broadcasts. Nothing happens unless the "offon" preference is true. When it
 * is true and the state is ringing, the receiver stores the incoming number and the saved screen
 * size in static fields, then opens the SimpleWindow overlay, which reads those fields.
 */
package com.velvonix.transparentcaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import wei.mark.standout.StandOutWindow;

public class MyPhoneReceiver extends BroadcastReceiver {

	/**
	 * This is written before StandOutWindow.show so that SimpleWindow's contact lookup uses the
	 * number of the current call.
	 */
	static public String recent_call_no;
	SharedPreferences preferences;
	SharedPreferences sp;
	static int width,height;
	@Override

	public void onReceive(Context mContext, Intent intent) {
		
	preferences = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);

		boolean offon = preferences.getBoolean("offon", false);
		
		if(offon){
			
			sp = mContext.getSharedPreferences("dim", Context.MODE_PRIVATE);
			// These are static so SimpleWindow.getParams can read them. Each is 0 if MainActivity
			// never saved the size.
			width= sp.getInt("width",0);
			height = sp.getInt("height",0);
			Log.i("dimenstion","width :"+width+"    height:"+height);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		String state = bundle.getString(TelephonyManager.EXTRA_STATE);

		Log.w("MY_DEBUG_TAG", state);
		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

			String phonenumber = bundle
					.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			Log.w("MY_DEBUG_TAG", String.valueOf(phonenumber));
			recent_call_no = phonenumber;
			StandOutWindow.show(mContext, SimpleWindow.class,
					StandOutWindow.DEFAULT_ID);
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

				StandOutWindow.close(mContext, SimpleWindow.class,
						StandOutWindow.DEFAULT_ID);
			}
		}
	}
  }
}
