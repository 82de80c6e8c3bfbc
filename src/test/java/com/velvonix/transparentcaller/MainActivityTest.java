/*
 * Tests MainActivity through its public views and the preference files it reads and writes: "dim"
 * for the screen size, "setting" for the overlay toggle and SMS text, and "apprater" for the
 * rating counters. Where a test must prove that state persisted, it launches the activity again;
 * each launch is a fresh activity over the same preferences.
 */
package com.velvonix.transparentcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.velvonix.transparentcaller.moreapp.MoreAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setupActivity runs the full create, start and resume sequence.
	 */
	private MainActivity launch() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Compares the resource id the drawable was created from, not its pixels.
	 */
	private int imageOf(MainActivity activity) {
		return shadowOf(activity.imageView.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchStoresScreenSize() {
		MainActivity activity = launch();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertTrue(width > 0);
		assertEquals(width, prefs("dim").getInt("width", 0));
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, prefs("dim").getInt("height", 0));
	}

	@Test
	public void toggleFlipsOffonAndSurvivesRelaunch() {
		MainActivity activity = launch();
		assertEquals(R.drawable.poff, imageOf(activity));
		activity.imageView.performClick();
		assertTrue(prefs("setting").getBoolean("offon", false));
		assertEquals(R.drawable.pon, imageOf(activity));

		// The new activity must read offon=true and show pon, which proves the image comes from
		// preferences.
		activity = launch();
		assertEquals(R.drawable.pon, imageOf(activity));
		activity.imageView.performClick();
		assertFalse(prefs("setting").getBoolean("offon", true));
		assertEquals(R.drawable.poff, imageOf(activity));
	}

	@Test
	public void setSavesOnlyTextLongerThanTwoCharacters() {
		MainActivity activity = launch();
		assertEquals(activity.getString(R.string.smsbody), activity.editText.getText().toString());
		// "Busy now" is saved. "" (0 characters) and "ok" (2 characters) are rejected, so the
		// stored text stays "Busy now" after every pass while the panel still closes.
		for (String typed : new String[] { "Busy now", "", "ok" }) {
			activity.title1.performClick();
			assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
			activity.editText.setText(typed);
			activity.set_sms.performClick();
			assertEquals(View.GONE, activity.frameLayout.getVisibility());
			assertEquals("Busy now", prefs("setting").getString("sms", null));
		}
		// Cancel closes the panel without saving, and a fresh launch shows the stored text.
		activity.title1.performClick();
		activity.cancel.performClick();
		assertEquals(View.GONE, activity.frameLayout.getVisibility());
		assertEquals("Busy now", launch().editText.getText().toString());
	}

	@Test
	public void moreAppsAndRateUsStartTheirIntents() {
		MainActivity activity = launch();
		activity.mMoreapp.performClick();
		assertEquals(MoreAppActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.mRateUs.performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The market URI carries the package name, so this also fixes the app's package id.
		assertEquals("market://details?id=com.velvonix.transparentcaller", rate.getDataString());
	}

	@Test
	public void appRaterAsksOnlyAfterThresholdsAndNotAgainAfterNoThanks() {
		// A first launch at 1 ms after the epoch meets the day rule, so only the count (1 after
		// this launch, under 7) keeps the dialog away.
		prefs("apprater").edit().putLong("date_firstlaunch", 1).commit();
		launch();
		assertNull("too few launches", ShadowAlertDialog.getLatestAlertDialog());
		// The count becomes 11, but the first launch is now, so the three days have not passed.
		prefs("apprater").edit().putLong("launch_count", 10).putLong("date_firstlaunch", System.currentTimeMillis()).commit();
		launch();
		assertNull("too soon after the first launch", ShadowAlertDialog.getLatestAlertDialog());

		// Both rules now hold (count 12, first launch long ago).
		prefs("apprater").edit().putLong("date_firstlaunch", 1).commit();
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the click handler queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		launch();
		// The latest dialog is still the old one, so dontshowagain stopped a new prompt.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
