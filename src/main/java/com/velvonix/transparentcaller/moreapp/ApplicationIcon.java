/*
 * Holds parallel constant arrays describing promoted apps; one index selects an entry's icon,
 * display name and market link together.
 */
package com.velvonix.transparentcaller.moreapp;

import com.velvonix.transparentcaller.R;

public interface ApplicationIcon {

    public static final int[] IMAGE_ID = new int[]{
            R.drawable.ic_launcher


    };

    public static final String[] IMAGE_NAME = new String[]{

            "Flash Alerts",

    };

    /**
     * Keep all three arrays the same length and order, because a clicked grid position indexes
     * each one.
     */
    public static final String[] IMAGE_LINK = new String[]{
            "market://details?id=com.velvonix.flashalerts",


    };
}
