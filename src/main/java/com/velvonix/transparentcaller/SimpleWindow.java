/*
 * Floating StandOut overlay shown for an incoming call. It shows the caller's contact name, or the
 * raw number when no contact matches, and has buttons to answer, to reject, and to end the call
 * and open Send_Sms. Creating the view registers a PhoneCallListener, which closes the window and
 * unregisters itself once the call state returns to idle. Answer and reject send headset-hook
 * media-button broadcasts. ignoreCallAidl ends the call through the hidden ITelephony interface,
 * which it obtains by reflection.
 */
package com.velvonix.transparentcaller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class SimpleWindow extends StandOutWindow {

	ITelephony telephonyService;
	TelephonyManager tm;
	SharedPreferences preferences;
	SharedPreferences sp;
	ImageView answer_call;
	ImageView reject_call;
	ImageView message;
	TextView calling;
	String sms;
	boolean sms_sent;

	@Override
	public String getAppName() {
		return "SimpleWindow";
	}

	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		// create a new layout from simple.xml

		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		sms = preferences.getString("sms"," I call you later!");
		
		PhoneCallListener phoneListener = new PhoneCallListener();

		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// A new listener is registered each time the view is created. It removes itself on IDLE,
		// so listeners do not pile up across calls.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.simple, frame, true);

		answer_call = frame.findViewById(R.id.imageView1);
		reject_call = frame.findViewById(R.id.imageView2);
		calling = frame.findViewById(R.id.textView1);
		message = frame.findViewById(R.id.imageView3);

		String name = null;

		// The number is URI-encoded and appended to the PhoneLookup filter URI, and the first
		// matching row's display name is used. With no match, name stays null and the text becomes
		// the number followed by the "calling" string and "...".
		Uri personUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(MyPhoneReceiver.recent_call_no));
		Cursor cur = getContentResolver().query(personUri,
				new String[] { ContactsContract.Data.DISPLAY_NAME }, null,
				null, null);
		if (cur.moveToFirst()) {
			int nameIdx = cur
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			name = cur.getString(nameIdx);
		}
		cur.close();

		if (name == null)
			calling.setText(MyPhoneReceiver.recent_call_no + " "+getResources().getString(R.string.calling) +"...");
		else
			calling.setText(name + " " + getResources().getString(R.string.calling) + "...");

		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The call is ended first, then Send_Sms starts. FLAG_ACTIVITY_NEW_TASK is needed
				// because this runs from a service context, not from an activity.
				ignoreCallAidl(getApplicationContext());
				Intent in = new Intent(getApplicationContext(),
						Send_Sms.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		});

		answer_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// An ACTION_UP headset-hook key event imitates a headset button press to pick up
				// the call. Only receivers holding CALL_PRIVILEGED get this ordered broadcast.
				Intent headSetHookIntent = new Intent("android.intent.action.MEDIA_BUTTON");
				headSetHookIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetHookIntent, "android.permission.CALL_PRIVILEGED");

			}
		});

		reject_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Rejecting uses three steps in this order: an ACTION_DOWN hook broadcast, then
				// endCall by reflection, then rejectCall, which sends the same ACTION_DOWN
				// broadcast again from the service context.
				Intent headSetHookIntent = new Intent("android.intent.action.MEDIA_BUTTON");
				headSetHookIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_HEADSETHOOK));
				SimpleWindow.this.getApplicationContext().sendOrderedBroadcast(headSetHookIntent, "android.permission.CALL_PRIVILEGED");
				ignoreCallAidl(getApplicationContext());
				rejectCall();

			}
		});

	}

	private void setHeadSetConnectEmulated() {
		final Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	        intent.putExtra("state", 1);
	        intent.putExtra("name", "Headset");
	        sendOrderedBroadcast(intent, null);   
	    }
	
	private void rejectCall(){
		Intent headSetHookIntent = new Intent("android.intent.action.MEDIA_BUTTON");
		headSetHookIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN,
		KeyEvent.KEYCODE_HEADSETHOOK));
		sendOrderedBroadcast(headSetHookIntent, "android.permission.CALL_PRIVILEGED");
	}

	@Override
	public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
		// The window is the screen width minus 70 by half the screen height, centred. For example,
		// a 1080x1920 screen gives 1010x960.
		return new StandOutWindow.StandOutLayoutParams(id,
				MyPhoneReceiver.width - 70, MyPhoneReceiver.height/2,
				StandOutWindow.StandOutLayoutParams.CENTER,
				StandOutWindow.StandOutLayoutParams.CENTER);
	}

	@Override
	public int getFlags(int id) {
		// Keeps the library's default flags, adds dragging by the body, and makes the window
		// non-focusable.
		return super.getFlags(id)
				| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
	}

	@Override
	public String getPersistentNotificationMessage(int id) {
		return "Click to close the SimpleWindow";
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification sends the library's close intent for this window id.
		return StandOutWindow.getCloseIntent(this, SimpleWindow.class, id);
	}

	private class PhoneCallListener extends PhoneStateListener {

        private boolean isPhoneCalling = false;

        
        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                Log.i(LOG_TAG, "OFFHOOK");

                // Set only on OFFHOOK. On IDLE it is logged and reset, and it has no other effect.
                isPhoneCalling = true;
               
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                // run when class initial and phone call ended, 
                // need detect flag from CALL_STATE_OFFHOOK
                Log.i(LOG_TAG, "IDLE");
                try{
                	// Exceptions are swallowed because IDLE can arrive when the window is not
                	// open.
                	SimpleWindow.this.close(DEFAULT_ID);
                }
                catch(Exception e){}
                // The window is gone, so this listener stops; the next window registers its own.
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);

               

                if (isPhoneCalling) {

                    Log.i(LOG_TAG, "restart app");

                    isPhoneCalling = false;
                }

            }
        }
    }
	 /**
	  * Looks up getITelephony on the runtime class of the TelephonyManager and calls setAccessible
	  * because the method is not public. It casts the result to ITelephony and calls endCall,
	  * keeping the interface in the field. Any Throwable, such as a missing method or a denied
	  * permission, is printed and ignored, so the buttons never throw.
	  */
	 private void ignoreCallAidl(Context context) {
	        Log.v("TAG", "Receving....");
	        TelephonyManager tm = (TelephonyManager) context
	                .getSystemService(Context.TELEPHONY_SERVICE);
	        try {

	            Class<?> c = Class.forName(tm.getClass().getName());
	            Method m = c.getDeclaredMethod("getITelephony");
	            m.setAccessible(true);
	            telephonyService = (ITelephony) m.invoke(tm); 

	            telephonyService.endCall();
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
	    }
}
