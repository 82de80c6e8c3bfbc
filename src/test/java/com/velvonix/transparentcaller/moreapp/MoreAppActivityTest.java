/*
 * Checks that the more-apps grid has one item per ApplicationIcon.IMAGE_ID entry, that item 0 is
 * that icon id, and that tapping it opens IMAGE_LINK[0] in an ACTION_VIEW intent. The two arrays
 * therefore must line up by position.
 */
package com.velvonix.transparentcaller.moreapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

	@Test
	public void gridShowsEachAppAndATapOpensItsLink() {
		MoreAppActivity activity = Robolectric.setupActivity(MoreAppActivity.class);
		GridView grid = activity.gridView;
		assertEquals(ApplicationIcon.IMAGE_ID.length, grid.getAdapter().getCount());
		assertEquals(ApplicationIcon.IMAGE_ID[0], grid.getAdapter().getItem(0));

		// The clicked view is made fresh by the adapter, with position 0 and id 0.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(ApplicationIcon.IMAGE_LINK[0], opened.getDataString());
	}
}
