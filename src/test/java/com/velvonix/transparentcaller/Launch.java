/*
 * Resolves the launcher activity through the package manager, sets it up and prints the splash
 * title. It then waits with SplashTest.awaitNextActivity for the intent the splash starts, builds
 * MainActivity from that intent, and prints its title, saved SMS text and overlay state.
 */
package com.velvonix.transparentcaller;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: opens the app as the launcher does and prints what each screen shows.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velvonix.transparentcaller");
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
		// View id 1 is the splash title, as SplashTest also expects.
		System.out.println("Splash shows: " + ((TextView) splash.get().findViewById(1)).getText());

		// The cast requires the launcher activity to be Splash.
		Intent next = SplashTest.awaitNextActivity((Splash) splash.get());
		splash.pause();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("MainActivity shows: " + main.title.getText() + "; SMS text: " + main.editText.getText()
				+ "; overlay: " + (main.setting ? "on" : "off"));
	}
}
