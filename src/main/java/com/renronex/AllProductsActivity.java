/*
 * Shows a grid of app icons from the static LoadInforAds.adsList between an orange header and an
 * orange footer. The footer has SKIP and Back labels, and an Exit label is also created. If the
 * list is null or empty, a LoadInforAds task is started with the grid, the loading frame and the
 * adapter field. Otherwise onCreate reveals the grid, stops the spinner and builds a LazyAdapter
 * itself. A tap opens the store page for the entry's "link" value and runs UpdateThongKe with "1".
 * SKIP starts ChoiceFrameActivity and Back finishes this activity.
 */
package com.renronex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.vimag.ChoiceFrameActivity;
import com.cs.vimag.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends Activity {

	GridView grid;
	/**
	 * Stays null until the cached branch builds it, so a first load passes null to LoadInforAds.
	 */
	LazyAdapter adapter;
	FrameLayout layoutLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cs.vimag.R.layout.all_products);
		// The grid is looked up first because the click listener and layout params below are
		// attached to it.
		grid = (GridView) findViewById(com.cs.vimag.R.id.grid);
		grid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the list is null or empty the tap does nothing, and a position is only read
				// from adsList when entries exist.
				if (LoadInforAds.adsList == null
						|| (LoadInforAds.adsList.size() == 0)) {
				} else {
					// Any failure while building or starting the intent shows the toast; in that
					// case UpdateThongKe is skipped.
					try {
						String appLink = "https://play.google.com/store/apps/details?id="
								+ LoadInforAds.adsList.get(position).get(
										"link");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(appLink));
						AllProductsActivity.this.startActivity(i);
						UpdateThongKe post = new UpdateThongKe(
								LoadInforAds.adsList.get(position)
										.get("link"), "1");
						post.execute();
					} catch (Exception e) {
						Toast.makeText(AllProductsActivity.this,
								"Can't open Google Play", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		// Shared by the grid and the loading frame so both cover the same area: 82% of the height
		// below the 6% header. The 90% start of the bottom bar leaves a 2% gap between them.
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
				(int) ScreenSize.width, (int) (ScreenSize.height * 0.82));

		// On a 1280 px tall screen the grid has top 76 and height 1049, so it ends at 1125. The
		// footer starts at 1152.
		gridParams.topMargin = (int) (ScreenSize.height * 0.06);
		gridParams.leftMargin = 0;

		grid.setLayoutParams(gridParams);
		// Spacing is 1% of the height in both directions, about 12 px on a 1200 px screen.
		grid.setVerticalSpacing((int) (ScreenSize.height * 0.01));
		grid.setHorizontalSpacing((int) (ScreenSize.height * 0.01));
		grid.setBackgroundColor(Color.parseColor("#eeeeee"));

		FrameLayout frameRoot = (FrameLayout) findViewById(com.cs.vimag.R.id.frameRoot);
		// frameRoot is sized to the full screen so the percentage margins of the header, grid and
		// footer line up.
		frameRoot.getLayoutParams().height = (int) (ScreenSize.height);
		frameRoot.getLayoutParams().width = (int) (ScreenSize.width);

		FrameLayout headerLay = new FrameLayout(AllProductsActivity.this);
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
				(int) ScreenSize.width, (int) (ScreenSize.height * 0.06));
		headerParams.topMargin = 0;
		headerParams.leftMargin = 0;
		headerLay.setLayoutParams(headerParams);
		headerLay.setBackgroundColor(Color.parseColor("#f3b60c"));
		frameRoot.addView(headerLay);

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		TextView txtTitle = new TextView(AllProductsActivity.this);
		txtTitle.setText("GET IT NOW FOR FREE");
		txtTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
		txtTitle.setLayoutParams(titleParams);
		txtTitle.setTextColor(Color.WHITE);

		headerLay.addView(txtTitle);
		grid.setVisibility(View.INVISIBLE);
		layoutLoad = (FrameLayout) findViewById(com.cs.vimag.R.id.frame_loading);
		layoutLoad.setLayoutParams(gridParams);
		ImageView load_icon = (ImageView) findViewById(com.cs.vimag.R.id.load_icon);
		load_icon.getLayoutParams().width = (int) (ScreenSize.width * 0.3);
		load_icon.getLayoutParams().height = (int) (ScreenSize.width * 0.3);
		// Two turns in 4 s is 180 degrees per second, the same speed as the banner screen's
		// spinner.
		RotateAnimation anim = new RotateAnimation(0.0f, 720.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(4000);
		anim.setRepeatCount(RotateAnimation.INFINITE);
		load_icon.setAnimation(anim);
		
		// Starts at 90% of the height and is 10% tall, so it ends at the bottom of frameRoot.
		FrameLayout footerLay = new FrameLayout(AllProductsActivity.this);
		FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
				(int) ScreenSize.width, (int) (ScreenSize.height * 0.1));
		barParams.topMargin = (int) (ScreenSize.height * 0.9);
		barParams.leftMargin = 0;
		footerLay.setLayoutParams(barParams);
		footerLay.setBackgroundColor(Color.parseColor("#f3b60c"));
		frameRoot.addView(footerLay);
		
		TextView txtExit = new TextView(AllProductsActivity.this);
		FrameLayout.LayoutParams exitParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Exit is vertically centred and inset 10% of the width from the left. Back below mirrors
		// this with a right inset of the same size.
		exitParams.gravity = Gravity.CENTER_VERTICAL;
		exitParams.leftMargin = (int) (ScreenSize.width *0.1);
		txtExit.setText("Exit");
		txtExit.setLayoutParams(exitParams);
		txtExit.setTextAppearance(this, android.R.style.TextAppearance_Large);
		txtExit.setTextColor(Color.WHITE);
		
		TextView txtSkip = new TextView(AllProductsActivity.this);
		FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		skipParams.gravity = Gravity.CENTER;
		txtSkip.setText("SKIP");
		txtSkip.setGravity(Gravity.TOP);
		txtSkip.setGravity(Gravity.CENTER_HORIZONTAL);
		txtSkip.setTextAppearance(this, android.R.style.TextAppearance_Large);
		txtSkip.setTextColor(Color.WHITE);
		footerLay.addView(txtSkip);

		TextView txtBack = new TextView(AllProductsActivity.this);
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		backParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		backParams.rightMargin = (int) (ScreenSize.width *0.1);
		txtBack.setText("Back");
		txtBack.setLayoutParams(backParams);
		txtBack.setTextAppearance(this, android.R.style.TextAppearance_Large);
		txtBack.setTextColor(Color.WHITE);
		footerLay.addView(txtBack);
		txtBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Back closes this screen and returns to whatever activity started it.
				finish();
			}
		});
		
		txtExit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		txtSkip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// SKIP opens ChoiceFrameActivity without finishing this one, so this screen stays
				// on the back stack.
				Intent intent =new Intent(getApplicationContext(),ChoiceFrameActivity.class);
				startActivity(intent);
			}
		});
		// Same cache rule as the banner screen: null or empty means fetch, and an empty list is
		// stored first so the list is non-null during the load.
		if (LoadInforAds.adsList == null
				|| (LoadInforAds.adsList.size() == 0)) {
			LoadInforAds.adsList = new ArrayList<HashMap<String, String>>();
			new LoadInforAds(AllProductsActivity.this, grid, layoutLoad, true,
					adapter).execute();
		} else {
			grid.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			// Stops the spinner on the icon itself, which is the view the animation was set on.
			load_icon.clearAnimation();
			String[] images = new String[LoadInforAds.adsList.size()];
			String[] name = new String[LoadInforAds.adsList.size()];
			// Icon URLs and names keep adsList order, so a grid position indexes the same entry in
			// the click handler.
			for (int i = 0; i < LoadInforAds.adsList.size(); i++) {
				images[i] = "http://ads-server.example/tai_android_icons/icons/"
						+ LoadInforAds.adsList.get(i).get("image");
				name[i] = LoadInforAds.adsList.get(i).get("name");
			}
			// Cells are 32% of the width and 1.31 times that high. On a 720 px screen that is 230
			// × 301, with the height taken from the untruncated 230.4.
			adapter = new LazyAdapter(AllProductsActivity.this, images,
					name, (int) (ScreenSize.width * 0.32),
					(int) (ScreenSize.width * 0.32 * 1.31));
			grid.setAdapter(adapter);
		}
		
	}
}
