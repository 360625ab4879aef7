/*
 * Builds a photo collage from stacked layers inside the root frame lsave: a frame image at the
 * bottom, polygon-shaped photo areas, and an overlay image on top. Each area is a CustomLayout
 * built from a corner list scaled to the screen width, and it holds one SandboxView with a bitmap.
 * Adding a photo runs in three steps: a gallery pick is copied into one shared temp file, that
 * file is sent to CropImage, and the crop result is decoded into the area chosen by selectedPhoto.
 * Mix, ChoosePattern and ChooseFr swap the frame and overlay drawables. Sharing renders lsave to a
 * bitmap, and SaveThread writes it to a JPEG in the background, then opens a share chooser or
 * shows a toast.
 */
package com.cs.vimag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("deprecation")
public class StyleThree14 extends Activity implements View.OnClickListener {
	/**
	 * The root frame that holds the stacked layers; it is both the on-screen collage and the view
	 * that sharing renders to a bitmap.
	 */
	private FrameLayout lsave;
	private TextView share, savee, picOne, addPhoto1, addPhoto3, txtMix, txtCloseStyle, txtShowStyle;
	private RelativeLayout layoutFrame, layoutStyle;
	/**
	 * Each area holds exactly one SandboxView at child index 0, and onClick and onActivityResult
	 * depend on that, through getChildAt(0) and removeAllViews followed by addView.
	 */
	private FrameLayout f1, f2, f3;
	/**
	 * photoWidth and photoHeight are the collage size in pixels, taken from the screen width. iStroke
	 * scales the border width with the collage.
	 */
	private int width, height, photoWidth, photoHeight, iStroke;
	private ImageView imgFrame, imgMid;
	/**
	 * A single temp file that every photo pick reuses: the gallery copy writes it, CropImage gets
	 * its path, and the crop result is decoded from it. A second pick overwrites the first.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Each request code lets onActivityResult tell apart the results of the pick step and the crop
	 * step.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Assigned anew on each scanPhoto call, and read back inside that call's callbacks.
	 */
	MediaScannerConnection msConn;
	private View vPhoto1, vPhoto2, vPhoto3;
	/**
	 * Created and shown by each SaveThread constructor and dismissed in its onPostExecute.
	 */
	ProgressDialog savingProcessing;
	private Bitmap bPhoto1, bPhoto2, bPhoto3;
	/**
	 * Polygon corners in pixels relative to the collage's top-left corner, so they follow the
	 * computed photoWidth and photoHeight.
	 */
	private List<Point> points1, points2, points3;
	/**
	 * Takes the values 1 to 3 and names the area that the next crop result replaces. It starts at
	 * 1, so a crop result with no prior add-photo click goes into the first area.
	 */
	private int selectedPhoto = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three15);
		lsave = (FrameLayout) findViewById(R.id.layout_root);
		imgFrame = (ImageView) findViewById(R.id.img_fr);
		imgMid = (ImageView) findViewById(R.id.imgFrame);
		savee = (TextView) findViewById(R.id.save);
		addPhoto1 = (TextView) findViewById(R.id.add_photo_1);
		addPhoto3 = (TextView) findViewById(R.id.txt_add_photo3);
		addPhoto1.setOnClickListener(this);
		savee.setOnClickListener(this);
		addPhoto3.setOnClickListener(this);
		txtMix = (TextView) findViewById(R.id.txt_mix_style_three);
		txtMix.setOnClickListener(this);
		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);
		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtShowStyle = (TextView) findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		// The cast requires the parent of layout_root to be a LinearLayout; any other parent type
		// throws ClassCastException here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// Example: a screen 1080 px wide gives photoHeight 1296, photoWidth 864 and iStroke 22 (integer
		// division of 864 by 38). The layout params are changed before the first layout pass, so
		// the new size takes effect without an explicit relayout.
		photoHeight = (width * 12) / 10;
		photoWidth = (width * 4) / 5;
		iStroke = photoWidth / 38;
		layoutParams.width = photoWidth;
		layoutParams.height = photoHeight;
		// Handle add picture button
		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		// Uses external storage when it is mounted and otherwise falls back to app-private
		// storage, so mFileTemp is never null after onCreate.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			mFileTemp = new File(dir, TEMP_PHOTO_FILE_NAME);

		} else {
			File dir = getFilesDir();
			mFileTemp = new File(dir, TEMP_PHOTO_FILE_NAME);
		}

		// createFromAsset throws a RuntimeException when the font asset is missing, which would
		// stop onCreate.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
		addPhoto1.setTypeface(typeface);
		savee.setTypeface(typeface);
		share.setTypeface(typeface);
		picOne.setTypeface(typeface);
		addPhoto3.setTypeface(typeface);
		txtCloseStyle.setTypeface(typeface);
		txtShowStyle.setTypeface(typeface);
		txtMix.setTypeface(typeface);
		/**
		 * 第一部分实现
		 *
		 */

		points1 = new ArrayList<Point>();
		// With photoWidth 864 and photoHeight 1296, the first corner is (293, 0) and the third is (128,
		// 602).
		points1.add(new Point((int) (photoWidth * 0.34f), (int) (photoHeight * 0.0f)));
		points1.add(new Point((int) (photoWidth * 0.035f), (int) (photoHeight * 0.038f)));
		points1.add(new Point((int) (photoWidth * 0.149f), (int) (photoHeight * 0.465f)));
		// The last two corners sit on the right edge at full width, so this polygon spans the
		// whole top-right part of the collage.
		points1.add(new Point((int) (photoWidth * 1.0f), (int) (photoHeight * 0.365f)));
		points1.add(new Point((int) (photoWidth * 1.0f), (int) (photoHeight * 0.0f)));
		// Each area starts with a bundled demo bitmap and keeps it until a crop result replaces
		// it.
		bPhoto1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.demo_one);
		vPhoto1 = new SandboxView(this, bPhoto1);
		// The border width is half of iStroke; with iStroke 22 that is (int) 11.0 = 11.
		f1 = new CustomLayout(this, points1, Color.WHITE, (int) (iStroke * 0.5));
		f1.addView(vPhoto1);
		
		/**
		 * 第二部分实现
		 *
		 */
		points2 = new ArrayList<>();
		// photoWidth * 5 is an int product before the float division. With photoWidth 864: 4320 / 7.3 =
		// 591.78, truncated to 591. With photoHeight 1296 the y is 1296 * 0.68 * 1.4 = 1233.
		points2.add(new Point((int) (photoWidth * 5 / 7.3f), (int) (photoHeight * 0.68f * 1.4f)));
		points2.add(new Point((int) (photoWidth * 7 / 7.3f), (int) (photoHeight * 0.68f * 1.17f)));
		points2.add(new Point((int) (photoWidth * 7 / 7.3f), (int) (photoHeight * 0.68f)));
		points2.add(new Point((int) (photoWidth * 6 / 7.3f), (int) (photoHeight * 0.68f * 0.9f)));
		points2.add(new Point((int) (photoWidth * 5 / 7.3f), (int) (photoHeight * 0.68f * 1.0f)));
		points2.add(new Point((int) (photoWidth * 4 / 7.3f), (int) (photoHeight * 0.68f * 0.9f)));
		points2.add(new Point((int) (photoWidth * 3 / 7.3f), (int) (photoHeight * 0.68f * 1.0f)));
		points2.add(new Point((int) (photoWidth * 3 / 7.3f), (int) (photoHeight * 0.68f * 1.17f)));
		points2.add(new Point((int) (photoWidth * 5 / 7.3f), (int) (photoHeight * 0.68f * 1.4f)));
		points2.add(new Point((int) (photoWidth * 7 / 7.3f), (int) (photoHeight * 0.68f * 1.17f)));
		bPhoto2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);
		f2 = new CustomLayout(this, points2, Color.WHITE, (int) (iStroke * 0.5));
		f2.addView(vPhoto2);

		
		/**
		 * 第3部分实现
		 *
		 */
		points3 = new ArrayList<Point>();
		points3.add(new Point((int) (photoWidth * 5 / 7.3f), (int) (photoHeight * 0.68f * 1.4f)));
		points3.add(new Point((int) (photoWidth * 7 / 7.3f), (int) (photoHeight * 0.68f * 1.17f)));
		points3.add(new Point((int) (photoWidth * 7 / 7.3f), (int) (photoHeight * 0.68f)));
		points3.add(new Point((int) (photoWidth * 6 / 7.3f), (int) (photoHeight * 0.68f * 0.9f)));
		points3.add(new Point((int) (photoWidth * 5 / 7.3f), (int) (photoHeight * 0.68f * 1.0f)));
		points3.add(new Point((int) (photoWidth * 4 / 7.3f), (int) (photoHeight * 0.68f * 0.9f)));
		points3.add(new Point((int) (photoWidth * 3 / 7.3f), (int) (photoHeight * 0.68f * 1.0f)));
		points3.add(new Point((int) (photoWidth * 3 / 7.3f), (int) (photoHeight * 0.68f * 1.17f)));
		points3.add(new Point((int) (photoWidth * 5 / 7.3f), (int) (photoHeight * 0.68f * 1.4f)));
		points3.add(new Point((int) (photoWidth * 7 / 7.3f), (int) (photoHeight * 0.68f * 1.17f)));
		// The third area also starts from demo_one, like the first area.
		bPhoto3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.demo_one);
		vPhoto3 = new SandboxView(this, bPhoto3);
		f3 = new CustomLayout(this, points3, Color.WHITE, (int) (iStroke * 0.5));
		f3.addView(vPhoto3);

		/**
		 * 边框模式与背景模式实现
		 *
		 */
		imgFrame.setImageResource(R.drawable.b29);
		imgMid.setImageResource(R.drawable.first_three_03_06);
		// Clearing first is needed because addView throws IllegalStateException for a view that
		// already has a parent, and imgFrame may come inflated inside lsave. Adding order is
		// drawing order: imgFrame lies underneath, then f1, then f3, and imgMid on top. After this,
		// f2 is not a child of lsave.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f3);
		lsave.addView(imgMid);
	}

	/*
	 * Picks a random middle image and a random frame
	 */
	public void Mix(int overlayCount, int patternCount) {
		// Math.random() is in [0, 1), so overlay is in 0..overlayCount-1 and pattern is in
		// 0..patternCount-1.
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		switch (overlay) {
		case 0:
			imgMid.setImageResource(R.drawable.first_three_01_01);
			break;
		case 1:
			imgMid.setImageResource(R.drawable.first_three_03_02);
			break;
		case 2:
			imgMid.setImageResource(R.drawable.first_three_03_03);
			break;
		case 3:
			imgMid.setImageResource(R.drawable.first_three_03_04);
			break;
		case 4:
			imgMid.setImageResource(R.drawable.first_three_03_05);
			break;
		case 5:
			imgMid.setImageResource(R.drawable.first_three_03_06);
			break;
		case 6:
			imgMid.setImageResource(R.drawable.first_three_03_07);
			break;
		case 7:
			imgMid.setImageResource(R.drawable.first_three_03_08);
			break;
		case 8:
			imgMid.setImageResource(R.drawable.first_three_03_09);
			break;
		case 9:
			imgMid.setImageResource(R.drawable.first_three_03_10);
			break;
		case 10:
			imgMid.setImageResource(R.drawable.first_three_03_11);
			break;
		}

		switch (pattern) {
		case 0:
			imgFrame.setImageResource(R.drawable.g01);
			break;
		case 1:
			imgFrame.setImageResource(R.drawable.g02);
			break;
		case 2:
			imgFrame.setImageResource(R.drawable.g03);
			break;
		case 3:
			imgFrame.setImageResource(R.drawable.g04);
			break;
		case 4:
			imgFrame.setImageResource(R.drawable.g05);
			break;
		case 5:
			imgFrame.setImageResource(R.drawable.g06);
			break;
		case 6:
			imgFrame.setImageResource(R.drawable.g07);
			break;
		case 7:
			imgFrame.setImageResource(R.drawable.g08);
			break;
		case 8:
			imgFrame.setImageResource(R.drawable.g09);
			break;

		case 9:
			imgFrame.setImageResource(R.drawable.a1);
			break;
		case 10:
			imgFrame.setImageResource(R.drawable.a2);
			break;
		case 11:
			imgFrame.setImageResource(R.drawable.a3);
			break;
		case 12:
			imgFrame.setImageResource(R.drawable.a4);
			break;
		case 13:
			imgFrame.setImageResource(R.drawable.a5);
			break;
		case 14:
			imgFrame.setImageResource(R.drawable.a6);
			break;
		case 15:
			imgFrame.setImageResource(R.drawable.b1);
			break;
		case 16:
			imgFrame.setImageResource(R.drawable.b2);
			break;
		case 17:
			imgFrame.setImageResource(R.drawable.b3);
			break;
		case 18:
			imgFrame.setImageResource(R.drawable.b4);
			break;
		case 19:
			imgFrame.setImageResource(R.drawable.b5);
			break;
		case 20:
			imgFrame.setImageResource(R.drawable.b6);
			break;
		case 21:
			imgFrame.setImageResource(R.drawable.b7);
			break;
		case 22:
			imgFrame.setImageResource(R.drawable.b8);
			break;
		case 23:
			imgFrame.setImageResource(R.drawable.b9);
			break;
		case 24:
			imgFrame.setImageResource(R.drawable.b10);
			break;
		case 25:
			imgFrame.setImageResource(R.drawable.b11);
			break;
		case 26:
			imgFrame.setImageResource(R.drawable.b12);
			break;
		case 27:
			imgFrame.setImageResource(R.drawable.b13);
			break;
		case 28:
			imgFrame.setImageResource(R.drawable.b14);
			break;
		case 29:
			imgFrame.setImageResource(R.drawable.b15);
			break;
		case 30:
			imgFrame.setImageResource(R.drawable.b16);
			break;
		case 31:
			imgFrame.setImageResource(R.drawable.b17);
			break;
		case 32:
			imgFrame.setImageResource(R.drawable.b18);
			break;
		case 33:
			imgFrame.setImageResource(R.drawable.b19);
			break;
		case 34:
			imgFrame.setImageResource(R.drawable.b20);
			break;
		case 35:
			imgFrame.setImageResource(R.drawable.b21);
			break;
		case 36:
			imgFrame.setImageResource(R.drawable.b22);
			break;
		case 37:
			imgFrame.setImageResource(R.drawable.b23);
			break;
		case 38:
			imgFrame.setImageResource(R.drawable.b24);
			break;
		case 39:
			imgFrame.setImageResource(R.drawable.b25);
			break;
		case 40:
			imgFrame.setImageResource(R.drawable.b26);
			break;
		case 41:
			imgFrame.setImageResource(R.drawable.b27);
			break;
		case 42:
			imgFrame.setImageResource(R.drawable.b28);
			break;
		case 43:
			imgFrame.setImageResource(R.drawable.b29);
			break;
		case 44:
			imgFrame.setImageResource(R.drawable.b30);
			break;
		case 45:
			imgFrame.setImageResource(R.drawable.b31);
			break;
		case 46:
			imgFrame.setImageResource(R.drawable.b32);
			break;
		}
	}

	/*
	 * 选择边框模式的方法
	 */
	public void ChoosePattern(View v) {
		switch (v.getId()) {
		case R.id.p1:
			imgFrame.setImageResource(R.drawable.b1);
			break;
		case R.id.p2:
			imgFrame.setImageResource(R.drawable.b2);
			break;
		case R.id.p3:
			imgFrame.setImageResource(R.drawable.b3);
			break;
		case R.id.p4:
			imgFrame.setImageResource(R.drawable.b4);
			break;
		case R.id.p5:
			imgFrame.setImageResource(R.drawable.b5);
			break;
		case R.id.p6:
			imgFrame.setImageResource(R.drawable.b6);
			break;
		case R.id.p7:
			imgFrame.setImageResource(R.drawable.b7);
			break;
		case R.id.p8:
			imgFrame.setImageResource(R.drawable.b8);
			break;
		case R.id.p9:
			imgFrame.setImageResource(R.drawable.b9);
			break;
		case R.id.p10:
			imgFrame.setImageResource(R.drawable.b10);
			break;
		case R.id.p11:
			imgFrame.setImageResource(R.drawable.b11);
			break;
		case R.id.p12:
			imgFrame.setImageResource(R.drawable.b12);
			break;
		case R.id.p13:
			imgFrame.setImageResource(R.drawable.b13);
			break;
		case R.id.p14:
			imgFrame.setImageResource(R.drawable.b14);
			break;
		case R.id.p15:
			imgFrame.setImageResource(R.drawable.b15);
			break;
		case R.id.p16:
			imgFrame.setImageResource(R.drawable.b16);
			break;
		case R.id.p17:
			imgFrame.setImageResource(R.drawable.b17);
			break;
		case R.id.p18:
			imgFrame.setImageResource(R.drawable.b18);
			break;
		case R.id.p19:
			imgFrame.setImageResource(R.drawable.b19);
			break;
		case R.id.p20:
			imgFrame.setImageResource(R.drawable.b20);
			break;
		case R.id.p21:
			imgFrame.setImageResource(R.drawable.b21);
			break;
		case R.id.p22:
			imgFrame.setImageResource(R.drawable.b22);
			break;
		case R.id.p23:
			imgFrame.setImageResource(R.drawable.b23);
			break;
		case R.id.p24:
			imgFrame.setImageResource(R.drawable.b24);
			break;
		case R.id.p25:
			imgFrame.setImageResource(R.drawable.b25);
			break;
		case R.id.p26:
			imgFrame.setImageResource(R.drawable.b26);
			break;
		case R.id.p27:
			imgFrame.setImageResource(R.drawable.b27);
			break;
		case R.id.p28:
			imgFrame.setImageResource(R.drawable.b28);
			break;
		case R.id.p29:
			imgFrame.setImageResource(R.drawable.b29);
			break;
		case R.id.p30:
			imgFrame.setImageResource(R.drawable.b30);
			break;
		case R.id.p31:
			imgFrame.setImageResource(R.drawable.b31);
			break;
		case R.id.p32:
			imgFrame.setImageResource(R.drawable.b32);
			break;
		case R.id.c1:
			imgFrame.setImageResource(R.drawable.g01);
			break;
		case R.id.c2:
			imgFrame.setImageResource(R.drawable.g02);
			break;
		case R.id.c3:
			imgFrame.setImageResource(R.drawable.g03);
			break;
		case R.id.c4:
			imgFrame.setImageResource(R.drawable.g04);
			break;
		case R.id.c5:
			imgFrame.setImageResource(R.drawable.g05);
			break;
		case R.id.c6:
			imgFrame.setImageResource(R.drawable.g06);
			break;
		case R.id.c7:
			imgFrame.setImageResource(R.drawable.g07);
			break;
		case R.id.c8:
			imgFrame.setImageResource(R.drawable.g08);
			break;
		case R.id.c9:
			imgFrame.setImageResource(R.drawable.g09);
			break;
		case R.id.c10:
			imgFrame.setImageResource(R.drawable.a1);
			break;
		case R.id.c11:
			imgFrame.setImageResource(R.drawable.a2);
			break;
		case R.id.c12:
			imgFrame.setImageResource(R.drawable.a3);
			break;
		case R.id.c13:
			imgFrame.setImageResource(R.drawable.a4);
			break;
		case R.id.c14:
			imgFrame.setImageResource(R.drawable.a5);
			break;
		case R.id.c15:
			imgFrame.setImageResource(R.drawable.a6);
			break;
		}
	}

	/*
	 * 
	 * 调用Activity点击的实现类
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add_photo_1:
		case R.id.add_photo_2:
		case R.id.txt_add_photo3:
			// Exactly one area's SandboxView is left enabled. selectedPhoto remembers that area so the
			// later crop result goes into it.
			if (v.getId() == R.id.add_photo_1) {
				f1.getChildAt(0).setEnabled(true);
				f2.getChildAt(0).setEnabled(false);
				f3.getChildAt(0).setEnabled(false);
				selectedPhoto = 1;
			} else if (v.getId() == R.id.add_photo_2) {
				f1.getChildAt(0).setEnabled(false);
				f2.getChildAt(0).setEnabled(true);
				f3.getChildAt(0).setEnabled(false);
				selectedPhoto = 2;
			} else {
				f1.getChildAt(0).setEnabled(false);
				f2.getChildAt(0).setEnabled(false);
				f3.getChildAt(0).setEnabled(true);
				selectedPhoto = 3;
			}
			// The picked image comes back in onActivityResult under REQUEST_CODE_GALLERY, and
			// selectedPhoto has already been set at that point.
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
			break;
		// Enables only the first area's view and plays the scale1 animation on it, leaving
		// selectedPhoto unchanged.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(animation);
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(animation1);
			break;
		// The save id enables and animates the third area in the same way; no file is written on
		// this path.
		case R.id.save:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f3.startAnimation(animation2);
			break;
		case R.id.share:
			// This needs lsave to have been laid out: with a width or height of 0,
			// Bitmap.createBitmap throws IllegalArgumentException.
			Bitmap sharebtm = StyleThree14.getBitmapFromView(lsave);
			// The SaveThread constructor shows a ProgressDialog, so it must be called on the UI
			// thread, as it is here.
			new SaveThread(sharebtm, true).execute();
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_mix_style_three:
			// With these arguments, overlay ranges over 0..8 and pattern over 0..46.
			Mix(9, 47);
			break;
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {

				// Copies the picked content into mFileTemp so that CropImage can work on a plain
				// file path. Any failure, including a null result intent, is caught, shown as a
				// toast, and the crop step is skipped.
				InputStream inputStream = getContentResolver().openInputStream(
						imageReturnedIntent.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				// Cropping starts only after both streams are closed, so the temp file is
				// completely written by then.
				startCropImage();

			} catch (Exception e) {

				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleThree14.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:

			// Sends whatever mFileTemp currently holds to the crop step, with no copy beforehand.
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:

			// A missing image-path means no cropped image came back, and the method returns
			// without changing any area. The bitmap itself is then decoded from mFileTemp, not
			// from this path.
			String path = imageReturnedIntent.getStringExtra("image-path");
			if (path == null) {
				return;
			}
			if (selectedPhoto == 1) {
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				// The old view is removed before the new one is added, which keeps the invariant
				// of one child at index 0. The new view is built with the base context rather than
				// the activity.
				SandboxView sandboxView = new SandboxView(this.getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(sandboxView);

			}
			else if(selectedPhoto == 2){
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView sandboxView2 = new SandboxView(this.getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(sandboxView2);
			}else if (selectedPhoto == 3) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView sandboxView3 = new SandboxView(this.getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(sandboxView3);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Passes the temp file's path, a scale flag and a 3:4 aspect ratio to CropImage. Its result
	 * comes back under REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Reads in chunks of up to 1024 bytes until read returns -1, and writes only the count
	 * actually read; a 2500-byte input is written as 1024, 1024 and 452 bytes. Neither stream is
	 * closed here, so the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Runs on SaveThread's background thread. The result of mkdir is ignored, since the folder may
	 * already exist. Two saves within the same second produce the same name, and the second
	 * overwrites the first. Returns the absolute path, or "" if writing fails.
	 */
	public String savePhoto(Bitmap btm) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ViMag");
		dir.mkdir();

		Calendar date = Calendar.getInstance();

		// The name joins month, day, year, hour, minute and second, each padded to two digits,
		// with no separators. Calendar.MONTH is zero-based, so January contributes "00".
		String filename = fromInt(date.get(Calendar.MONTH)) + fromInt(date.get(Calendar.DAY_OF_MONTH))
				+ fromInt(date.get(Calendar.YEAR)) + fromInt(date.get(Calendar.HOUR_OF_DAY))
				+ fromInt(date.get(Calendar.MINUTE)) + fromInt(date.get(Calendar.SECOND));
		File file = new File(dir, filename + ".jpg");
		try {
			FileOutputStream fout = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, and the bitmap keeps its full rendered
			// size.
			btm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
			fout.close();
			// Scanning starts only after the file is closed, so the media scanner sees the
			// finished JPEG.
			scanPhoto(file.toString());
			return file.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Pads only values below 10, so 7 becomes "07" and 45 stays "45".
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * connect is asynchronous: the scan is requested once the connection is up, and the connection
	 * is closed when that scan completes. Each call replaces msConn, so the callbacks always use
	 * the field's current value.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
			@Override
			public void onMediaScannerConnected() {
				msConn.scanFile(imageFileName, null);
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				msConn.disconnect();
			}
		});
		msConn.connect();
	}

	/**
	 * The bitmap matches the view's current size in ARGB_8888, and its background is drawn before
	 * the view's own content.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvass = new Canvas(bmp);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvass);
		else
			canvass.drawColor(Color.TRANSPARENT);

		view.draw(canvass);
		return bmp;
	}

	/*
	 * 边框模式选择实现
	 */
	public void ChooseFr(View v) {
		switch (v.getId()) {
		case R.id.fr11:
			imgMid.setImageResource(R.drawable.first_three_01_11);
			break;
		case R.id.fr12:
			imgMid.setImageResource(R.drawable.first_13);
			break;
		case R.id.fr13:
			imgMid.setImageResource(R.drawable.first_14);
			break;
		case R.id.fr14:
			imgMid.setImageResource(R.drawable.first_15);
			break;
		case R.id.fr15:
			imgMid.setImageResource(R.drawable.first_16);
			break;
		case R.id.fr16:
			imgMid.setImageResource(R.drawable.first_17);
			break;
		case R.id.fr00:
			imgMid.setImageResource(R.drawable.first_three_01_01);
			break;
		case R.id.fr01:
			imgMid.setImageResource(R.drawable.first_three_03_02);
			break;
		case R.id.fr02:
			imgMid.setImageResource(R.drawable.first_three_03_03);
			break;
		case R.id.fr03:
			imgMid.setImageResource(R.drawable.first_three_03_04);
			break;
		case R.id.fr04:
			imgMid.setImageResource(R.drawable.first_three_03_05);
			break;
		case R.id.fr05:
			imgMid.setImageResource(R.drawable.first_three_03_06);
			break;
		case R.id.fr06:
			imgMid.setImageResource(R.drawable.first_three_03_07);
			break;
		case R.id.fr07:
			imgMid.setImageResource(R.drawable.first_three_03_08);
			break;
		case R.id.fr08:
			imgMid.setImageResource(R.drawable.first_three_03_09);
			break;
		case R.id.fr09:
			imgMid.setImageResource(R.drawable.first_three_03_10);
			break;
		case R.id.fr10:
			imgMid.setImageResource(R.drawable.first_three_03_11);
			break;
		}
	}
	/**
	 * The dialog is shown in the constructor on the calling thread, the file is written in
	 * doInBackground, and onPostExecute returns to the UI thread to dismiss the dialog and report
	 * the result.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		 Bitmap bitmap;
		private boolean share;
		private String linkSave = "";

		public SaveThread(Bitmap btm, boolean shared) {
			bitmap = btm;
			this.share = shared;
			savingProcessing = new ProgressDialog(StyleThree14.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Only the file work runs off the UI thread; the bitmap was captured from lsave on the
			// UI thread beforehand.
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			savingProcessing.dismiss();
			// Shares only when saving produced a path and the task was created for sharing.
			// Otherwise a toast reports either the failure or the saved location.
			if (!linkSave.equals("") && share) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				share.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
				// Shares the saved JPEG by a file URI built from the path that savePhoto returned.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(share, "Share via"));
			} else
				Toast.makeText(StyleThree14.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder",
						Toast.LENGTH_LONG).show();
		}
	}
}
