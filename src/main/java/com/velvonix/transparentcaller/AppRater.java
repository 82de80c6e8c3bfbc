/*
 * Keeps a launch counter and the first-launch time in the private "apprater" preferences and shows
 * a rate dialog once at least seven launches have been counted and three days have passed since
 * the first. Rate and No thanks set a flag that ends all further counting and prompting. Later
 * only resets the counter, so seven more launches are needed before the next prompt.
 */
package com.velvonix.transparentcaller;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches in its own preferences and, once enough launches and days have passed since the
 * first, asks the user to rate the app.
 */
public class AppRater {

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded, so the current time is written once
		// and kept from then on.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		// commit writes synchronously, so the new count is saved before the dialog can be shown.
		editor.commit();

		// Three days is 3*24*60*60*1000 = 259,200,000 ms. For example, a seventh launch two days
		// after the first still returns here.
		if (launch_count < LAUNCHES_UNTIL_PROMPT
				|| System.currentTimeMillis() < date_firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			return;

		new AlertDialog.Builder(mContext)
				.setTitle("Rate " + mContext.getString(R.string.app_name))
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						// The flag is committed before the store is opened, so the prompt stays
						// off even when no app handles the market URI.
						try {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + mContext.getPackageName())));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// date_firstlaunch is left as it is, so after Later only the seven-launch
						// rule has to be met again.
						prefs.edit().putLong("launch_count", 0).commit();
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
