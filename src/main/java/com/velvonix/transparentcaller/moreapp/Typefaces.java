package com.velvonix.transparentcaller.moreapp;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets folder, each loaded once and kept for later calls.
 */
public class Typefaces {

	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	/**
	 * The whole method is synchronized, so concurrent callers never race on the HashMap. The cache
	 * is keyed by path only and is never cleared.
	 */
	public static synchronized Typeface get(Context c, String assetPath) {
		Typeface typeface = cache.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(c.getAssets(), assetPath);
			cache.put(assetPath, typeface);
		}
		return typeface;
	}
}
