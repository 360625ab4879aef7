/*
 * Feeds image URLs to a GridView. getView inflates or reuses an item_frame view, sizes its frame
 * and image to sizex×sizey, and passes the URL at that position to ImageLoader.DisplayImage. The
 * count is the length of link. The name array is kept, but getView never reads it.
 */
package com.renronex;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BanerAdapter extends BaseAdapter {
	private Context activity;
	private String[] link;
	private String[] name;
	int sizex;
	int sizey;

	/**
	 * Static, so every constructor call replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public BanerAdapter(Context a, String[] link, String[] name, int x, int y) {
		activity = a;
		this.link = link;
		this.sizex = x;
		this.sizey = y;
		this.name = name;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return link.length;
	}

	public Object getItem(int position) {
		// The item and its id are both the position, so callers resolve data through their own
		// lists.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled view is resized on every call, because its last size may have come from
		// another adapter.
		if (convertView == null)
			vi = inflater.inflate(com.cs.vimag.R.layout.item_frame, null);
		FrameLayout itemlayout = (FrameLayout) vi.findViewById(com.cs.vimag.R.id.layout_item);
		itemlayout.getLayoutParams().width = sizex;
		itemlayout.getLayoutParams().height = sizey;
		ImageView image = (ImageView) vi.findViewById(com.cs.vimag.R.id.icon);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizex,
				sizey);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(params);

		imageLoader.DisplayImage(link[position], image);
		return vi;

	}
}
