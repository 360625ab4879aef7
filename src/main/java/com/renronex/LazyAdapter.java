/*
 * Supplies grid cells that each show a remotely loaded image with a caption beneath it, sized to
 * the cell width and height given at construction. The link and name arrays are read at the same
 * position, and the count comes from the link array, so the name array must be at least as long.
 * Each cell hands its URL and image view to ImageLoader.
 */
package com.renronex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.vimag.R;

public class LazyAdapter extends BaseAdapter {

	private Context activity;
	private String[] link;
	private String[] name;
	/**
	 * Static, so every instance shares one inflater, and each constructor reassigns it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	int sizex, sizey;

	public LazyAdapter(Context a, String[] link, String[] name, int x, int y) {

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
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled view is reused, and only a null one is inflated.
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_frame, null);

		FrameLayout layout = (FrameLayout) vi.findViewById(R.id.layout_item);

		ViewGroup.LayoutParams param = layout.getLayoutParams();
		param.width = sizex;
		param.height = sizey;

		ImageView image = (ImageView) vi.findViewById(R.id.icon); // icon
		TextView txt = (TextView) vi.findViewById(R.id.text_name);
		txt.setText(name[position]);
		txt.setTextColor(Color.BLACK);
		FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		nameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// With sizex 200, the icon is 164 square at top margin 18 and ends at 182, so the caption
		// at 186 sits just below it.
		nameParams.topMargin = (int) (sizex * 0.93);
		txt.setLayoutParams(nameParams);

		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				(int) (sizex * 0.82),
				(int) (sizex * 0.82));
		iconParams.topMargin = (int) (sizex * 0.09);
		iconParams.gravity = Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(iconParams);

		imageLoader.DisplayImage(link[position], image);
		return vi;
	}

}
