package com.velvonix.transparentcaller;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

/**
 * Sends the saved SMS text to the last caller, tells the user, and finishes.
 */
public class Send_Sms extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sms = getSharedPreferences("setting", MODE_PRIVATE).getString("sms",
				getResources().getString(R.string.smsbody));
		// The number is whatever MyPhoneReceiver last stored. Without a saved "sms" the
		// R.string.smsbody text is sent. No sent or delivery intents are given.
		SmsManager.getDefault().sendTextMessage(MyPhoneReceiver.recent_call_no, null, sms, null, null);
		Toast.makeText(this, "Message sent to " + MyPhoneReceiver.recent_call_no, Toast.LENGTH_SHORT).show();
		finish();
	}
}
