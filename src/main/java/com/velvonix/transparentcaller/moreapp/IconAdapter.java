/*
 * Shows each drawable id of the given array as an ImageView. The item is the id itself and the
 * item id is its position.
 */
package com.velvonix.transparentcaller.moreapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One image per icon id, position for position with ApplicationIcon's arrays.
 */
public class IconAdapter extends BaseAdapter {

	private final Context context;
	private final int[] icons;

	public IconAdapter(Context context, int[] icons) {
		this.context = context;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast back to ImageView, so this holds only while the list gets its
		// views from this adapter.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(icons[position]);
		return imageView;
	}
}
