/*
 * Tests the call overlay. A ringing broadcast should start SimpleWindow only when the "setting"
 * toggle is on. The window then shows the caller's contact name, takes its size from the stored
 * "dim" screen size, and closes when the call goes idle or the notification is tapped. Its buttons
 * broadcast media-button key events or open Send_Sms. A small ContentProvider registered under the
 * contacts authority answers name lookups, and Robolectric shadows supply the call state and
 * record sent messages.
 */
package com.velvonix.transparentcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SimpleWindowTest {

	/** The phone's contacts: one known number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs exactly one value per column, so the single-value row fits only a
			// one-column projection. Any other number gives an empty cursor with the requested
			// columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			if ("5551234".equals(uri.getLastPathSegment()))
				cursor.addRow(new Object[] { "Alice" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Application app;
	private TelephonyManager telephony;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registering under ContactsContract.AUTHORITY sends content-resolver lookups for contacts
		// to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		telephony = app.getSystemService(TelephonyManager.class);
		// Each test starts with the shadowed call state ringing; the idle test later switches it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The 650 by 640 window that windowShowsTheCallerAndIsSizedFromDim expects is derived by
		// SimpleWindow from these 720 by 1280 values.
		app.getSharedPreferences("dim", Context.MODE_PRIVATE).edit().putInt("width", 720).putInt("height", 1280).commit();
	}

	private void toggle(boolean on) {
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("offon", on).commit();
	}

	/**
	 * Idling the main looper lets the receiver handle the broadcast. The result is the service it
	 * started, or null if it started none.
	 */
	private Intent ring(String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	private SimpleWindow show(String number) {
		toggle(true);
		// Builds the service from the receiver's own intent, so its action and extras reach
		// onStartCommand, here with startId 1.
		return Robolectric.buildService(SimpleWindow.class, ring(number)).create().startCommand(0, 1).get();
	}

	/**
	 * Collects, in broadcast order, the KeyEvent action of every MEDIA_BUTTON broadcast sent so
	 * far.
	 */
	private List<Integer> mediaButtonActions() {
		List<Integer> actions = new ArrayList<Integer>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("android.intent.action.MEDIA_BUTTON".equals(intent.getAction()))
				actions.add(((KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getAction());
		return actions;
	}

	@Test
	public void ringingStartsTheWindowOnlyWhenTheToggleIsOn() {
		toggle(false);
		// With the toggle off, the receiver starts no service.
		assertNull(ring("5551234"));
		toggle(true);
		assertEquals(SimpleWindow.class.getName(), ring("5551234").getComponent().getClassName());
	}

	@Test
	public void windowShowsTheCallerAndIsSizedFromDim() {
		SimpleWindow window = show("5551234");
		assertEquals("Alice calling...", window.calling.getText().toString());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.calling.getRootView().getLayoutParams();
		assertEquals(650, params.width);
		assertEquals(640, params.height);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

		// An unknown number yields an empty cursor, so the raw number is shown instead of a name.
		assertEquals("5550000 calling...", show("5550000").calling.getText().toString());
	}

	@Test
	public void idleCallOrNotificationTapClosesTheWindow() throws Exception {
		SimpleWindow window = show("5551234");
		View root = window.calling.getRootView();
		// Switching the shadowed state to idle notifies the listeners; after idling, the view must
		// be detached and the service stopped by itself.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(root.isAttachedToWindow());
		assertTrue(shadowOf(window).isStoppedBySelf());

		// The state goes back to ringing before a second window is shown.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		window = show("5551234");
		root = window.calling.getRootView();
		// Robolectric does not fire PendingIntents, so the saved service intent is passed straight
		// to onStartCommand, with startId 2.
		PendingIntent tap = shadowOf(window).getLastForegroundNotification().contentIntent;
		window.onStartCommand(shadowOf(tap).getSavedIntent(), 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(root.isAttachedToWindow());
	}

	@Test
	public void buttonsSendKeyEventsAndMessageSendsTheSavedText() {
		SimpleWindow window = show("5551234");
		window.answer_call.performClick();
		window.reject_call.performClick();
		// The events of both clicks are checked as one list, which fixes their order but not which
		// click sent which event.
		assertEquals(List.of(KeyEvent.ACTION_UP, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_DOWN), mediaButtonActions());

		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		window.message.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Send_Sms.class.getName(), opened.getComponent().getClassName());
		// With no "sms" preference, Send_Sms falls back to R.string.smsbody and sends to the
		// number of the last ring.
		Robolectric.buildActivity(Send_Sms.class, opened).create();
		assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(app.getString(R.string.smsbody), sms.getLastSentTextMessageParams().getText());

		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("sms", "In a meeting").commit();
		// A second create with the same intent picks up the new text, since the preference is read
		// in each onCreate.
		Robolectric.buildActivity(Send_Sms.class, opened).create();
		assertEquals("In a meeting", sms.getLastSentTextMessageParams().getText());
	}
}
