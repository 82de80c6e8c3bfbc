/*
 * Checks that Splash shows its title in a TitanicTextView with a typeface and, after its delay,
 * starts MainActivity, while a splash paused early starts nothing. awaitNextActivity is also used
 * by Launch.
 */
package com.velvonix.transparentcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvonix.transparentcaller.moreapp.TitanicTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** Waits out Splash's delay for the activity that it starts. */
	static Intent awaitNextActivity(Splash splash) throws InterruptedException {
		// Polls every 100 ms, up to 150 times (about 15 seconds), and returns null if nothing was
		// started by then.
		for (int i = 0; i < 150; i++) {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void splashShowsTheTitleThenOpensMainActivityUnlessLeftFirst() throws InterruptedException {
		Splash left = Robolectric.buildActivity(Splash.class).setup().pause().get();
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		Splash splash = controller.get();
		TitanicTextView title = splash.findViewById(1);
		assertEquals("Transparent Caller", title.getText().toString());
		assertNotNull(title.getTypeface());

		Intent next = awaitNextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Joins every thread whose class is nested in Splash, so the paused splash has finished
		// its delay before the test checks that it started nothing.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getEnclosingClass() == Splash.class)
				thread.join();
		assertNull("the splash left first starts nothing", shadowOf(left).getNextStartedActivity());
		// Pausing the remaining splash must finish it.
		controller.pause();
		assertTrue(splash.isFinishing());
	}
}
