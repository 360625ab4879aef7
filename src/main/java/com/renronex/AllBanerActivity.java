/*
 * Shows banner ads in a single-column grid below a red header that holds a title and a back icon.
 * The ad list lives in the static LoadBanerAds.adsList. If that list is null or empty, onCreate
 * starts a LoadBanerAds task and hands it the grid, the loading frame and the adapter field. If
 * the list already holds entries, onCreate shows the grid itself and builds a BanerAdapter from
 * them. Tapping a row opens a store page for that entry's "link" value and runs UpdateThongKe.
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

import com.cs.vimag.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;

public class AllBanerActivity extends Activity {

	/**
	 * adapter is only assigned in the cached branch of onCreate, so on a first load the
	 * LoadBanerAds task receives null.
	 */
	GridView grid;
	BanerAdapter adapter;
	FrameLayout layoutLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.cs.vimag.R.layout.all_products);
		// Must run before grid is used below, because initGallery is what looks up grid; calling
		// it later would throw at grid.setVisibility.
		initGallery();
		// The loading frame starts below the 6% header and is 84% tall, so it ends at 90% of the
		// height. On a 1000 px screen that is top 60 and height 840. The grid from initGallery is
		// 94% tall, so it reaches the bottom.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) ScreenSize.width, (int) (ScreenSize.height * 0.84));

		params.topMargin = (int) (ScreenSize.height * 0.06);
		params.leftMargin = 0;
		FrameLayout frameRoot = (FrameLayout) findViewById(com.cs.vimag.R.id.frameRoot);
		// frameRoot is forced to the full ScreenSize so that every percentage-based child is
		// measured against the same box.
		frameRoot.getLayoutParams().height = (int) (ScreenSize.height);
		frameRoot.getLayoutParams().width = (int) (ScreenSize.width);

		FrameLayout headerLay = new FrameLayout(AllBanerActivity.this);
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
				(int) ScreenSize.width, (int) (ScreenSize.height * 0.06));
		headerParams.topMargin = 0;
		headerParams.leftMargin = 0;
		headerLay.setLayoutParams(headerParams);
		headerLay.setBackgroundColor(Color.parseColor("#ef5959"));
		frameRoot.addView(headerLay);

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		TextView txtTitle = new TextView(AllBanerActivity.this);
		txtTitle.setText("PHOTO APP STUDIO");
		txtTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
		txtTitle.setLayoutParams(titleParams);
		txtTitle.setTextColor(Color.WHITE);

		headerLay.addView(txtTitle);
		ImageView img_back = new ImageView(this);
		img_back.setBackgroundResource(com.cs.vimag.R.drawable.icon_back);

		// The back icon is a square 10% of the width, for example 72×72 on a 720 px wide screen.
		// It has no gravity, so it sits at the top-left of the header.
		img_back.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (ScreenSize.width * 0.1), (int) (ScreenSize.width * 0.1)));
		headerLay.addView(img_back);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		grid.setVisibility(View.INVISIBLE);
		layoutLoad = (FrameLayout) findViewById(com.cs.vimag.R.id.frame_loading);
		layoutLoad.setLayoutParams(params);
		ImageView load_icon = (ImageView) findViewById(com.cs.vimag.R.id.load_icon);
		load_icon.getLayoutParams().width = (int) (ScreenSize.width * 0.3);
		load_icon.getLayoutParams().height = (int) (ScreenSize.width * 0.3);
		// Spins around the icon's own centre at 180 degrees per second, with no end.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(2000);
		anim.setRepeatCount(RotateAnimation.INFINITE);
		load_icon.setAnimation(anim);
		// A null or empty list both count as not loaded. A fresh empty list is stored before the
		// task starts, so the list is non-null while the task runs.
		if (LoadBanerAds.adsList == null || (LoadBanerAds.adsList.size() == 0)) {
			LoadBanerAds.adsList = new ArrayList<HashMap<String, String>>();
			new LoadBanerAds(AllBanerActivity.this, grid, layoutLoad, true,
					adapter).execute();
		} else {
			grid.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			layoutLoad.clearAnimation();
			// Both arrays use the same index as adsList, so a grid position also indexes adsList
			// in the click handler.
			String[] images = new String[LoadBanerAds.adsList.size()];
			String[] name = new String[LoadBanerAds.adsList.size()];
			for (int i = 0; i < LoadBanerAds.adsList.size(); i++) {
				images[i] = "http://ads-server.example/android_ads/image/baner/"
						+ LoadBanerAds.adsList.get(i).get("baner");
				name[i] = LoadBanerAds.adsList.get(i).get("name");
			}
			// Each row is full width with height width/1.226. For example, 720 wide gives 587 high
			// (587.27 truncated).
			adapter = new BanerAdapter(AllBanerActivity.this, images, name,
					(int)ScreenSize.width, (int) (ScreenSize.width/1.226));
			grid.setAdapter(adapter);
		}
	}

	public void initGallery() {
		grid = (GridView) findViewById(com.cs.vimag.R.id.grid);
		grid.setBackgroundColor(Color.parseColor("#282828"));
		
		// Padding is 1/120 of the height and row spacing 1/100; on a 1200 px screen that is 10 px
		// and 12 px.
		grid.setPadding(0, (int)(ScreenSize.height/120), 0, (int)(ScreenSize.height/120));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) ScreenSize.width, (int) (ScreenSize.height * 0.94));
		// 6% top margin plus 94% height fills the screen down to the bottom.
		params.topMargin = (int) (ScreenSize.height * 0.06);

		grid.setLayoutParams(params);
		grid.setNumColumns(1);
		
		
		grid.setVerticalSpacing((int)(ScreenSize.height/100));
		grid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while the list is null or empty.
				if (LoadBanerAds.adsList == null
						|| (LoadBanerAds.adsList.size() == 0)) {
				} else {
					// Any exception, including having no app to handle the VIEW intent, shows the
					// toast. If startActivity throws, UpdateThongKe is not run.
					try {
						String appLink = "https://play.google.com/store/apps/details?id="
								+ LoadBanerAds.adsList.get(position).get("link");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(appLink));
						AllBanerActivity.this.startActivity(i);
						// The banner screen passes "2" here, where the products screen passes "1".
						UpdateThongKe post = new UpdateThongKe(
								LoadBanerAds.adsList.get(position)
										.get("link"), "2");
						post.execute();
					} catch (Exception e) {
						Toast.makeText(AllBanerActivity.this,
								"Can't open Google Play", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

	}

	/**
	 * The grid parameter shadows the field, while layoutLoad and adapter come from the fields.
	 */
	public void getRandomPicturePath(GridView grid) {
		// the loader is created but not started
		new LoadBanerAds(AllBanerActivity.this, grid, layoutLoad, true, adapter);
	}

}
