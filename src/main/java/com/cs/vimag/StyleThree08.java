/*
 * Builds a three-photo collage screen. onCreate sizes a canvas from the screen width and builds
 * three photo boxes, each from a list of corner points. It stacks them between a background image
 * and an overlay image. Clicks choose which box is enabled, start a gallery pick, swap the
 * background or overlay by id or at random, or share. A picked image is copied into one temp file,
 * cropped, then decoded into the box named by selectedPhoto, so that field must be set before the
 * pick starts. Sharing draws the canvas to a bitmap, writes a JPEG on a background task, runs the
 * media scanner on it and opens a share chooser.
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

public class StyleThree08 extends Activity implements View.OnClickListener {
	private ImageView imgMid, imgFrame;
	private FrameLayout lsave, f1, f2, f3;
	private TextView save, picOne, picTwo, share, addPhoto3, addPhoto1,
			addPhoto2, txtMix, txtShowStyle, txtCloseStyle;

	/**
	 * Line width handed to each CustomLayout, computed in onCreate as photoWidth / 38.
	 */
	private int iStroke;

	/**
	 * Bitmaps shown in the three boxes. They start as demo drawables, with bPhoto3 reusing the
	 * same resource as bPhoto1, and are replaced by the decoded crop result for the selected box.
	 */
	private Bitmap bPhoto1, bPhoto2, bPhoto3;
	private View vPhoto1, vPhoto2, vPhoto3;
	/**
	 * Box number, 1 to 3, that the next crop result is loaded into. The add-photo clicks set it
	 * before opening the gallery, and onActivityResult reads it. A value outside 1..3 drops the
	 * result.
	 */
	private int selectedPhoto = 1;
	/**
	 * Corner points in canvas pixels for each box, built once in onCreate from fractions of
	 * photoWidth and photoHeight.
	 */
	private List<Point> pointsPhoto1;
	private List<Point> pointsPhoto2;
	private List<Point> pointsPhoto3;
	/**
	 * Screen size in pixels from the display metrics. The canvas size is derived from width alone.
	 */
	private int height;
	private int width;
	private int photoHeight;
	private int photoWidth;

	private RelativeLayout layoutStyle;
	private RelativeLayout layoutFrame;

	/**
	 * Single temp file shared by every pick: each gallery result overwrites it, the crop activity
	 * is given its path, and the crop result is decoded from it.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Request codes that onActivityResult switches on to tell the pick, photo and crop results
	 * apart.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three_03);

		// Root of the composed image. Whatever it holds is what share turns into a bitmap.
		lsave = (FrameLayout) findViewById(R.id.layout_root);

		imgFrame = (ImageView) findViewById(R.id.img_fr);
		imgMid = (ImageView) findViewById(R.id.imgFrame);

		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		addPhoto1 = (TextView) findViewById(R.id.add_photo_1);
		addPhoto1.setOnClickListener(this);
		addPhoto2 = (TextView) findViewById(R.id.add_photo_2);
		addPhoto2.setOnClickListener(this);
		addPhoto3 = (TextView) findViewById(R.id.txt_add_photo3);
		addPhoto3.setOnClickListener(this);
		txtMix = (TextView) findViewById(R.id.txt_mix_style_three);
		txtMix.setOnClickListener(this);

		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);
		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtShowStyle = (TextView) findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);

		// Get screen resolution
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// The cast requires lsave's parent to be a LinearLayout. The width and height are written
		// into the existing params before the first layout pass, so they take effect when the
		// screen is first laid out.
		LinearLayout.LayoutParams rlp1 = (LinearLayout.LayoutParams) lsave.getLayoutParams();
		// The canvas is sized from screen width only. For a 1080 px wide screen, photoHeight = 1296,
		// photoWidth = 864 and iStroke = 864 / 38 = 22.
		photoHeight = 12 * width / 10;
		photoWidth = 4 * width / 5;
		iStroke = photoWidth / 38;
		rlp1.width = photoWidth;
		rlp1.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// The temp file goes to external storage only when it is mounted, otherwise to the app's
		// private files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		/** Set font */
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "font.ttf");
		addPhoto1.setTypeface(typeFace);
		addPhoto2.setTypeface(typeFace);
		save.setTypeface(typeFace);
		share.setTypeface(typeFace);
		picOne.setTypeface(typeFace);
		picTwo.setTypeface(typeFace);
		addPhoto3.setTypeface(typeFace);
		txtCloseStyle.setTypeface(typeFace);
		txtShowStyle.setTypeface(typeFace);
		txtMix.setTypeface(typeFace);

		/** Chuan bi anh */
		bPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);

		bPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);

		bPhoto3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);

		// Empties the canvas container before the boxes are built. imgFrame and imgMid were looked
		// up earlier, so if they were children here they are now detached and can be added again
		// below, since addView throws IllegalStateException for a view that still has a parent.
		lsave.removeAllViews();
		// phan view cho anh 1
		pointsPhoto1 = new ArrayList<Point>();
		// dinh dau tien
		pointsPhoto1.add(new Point(((int) (photoWidth * 0.15f)),
				((int) (photoHeight * 0.43f))));
		// dinh thu 2
		pointsPhoto1.add(new Point(((int) (photoWidth * 0.85f)),
				((int) (photoHeight * 0.43f))));
		// dinh thu 3
		pointsPhoto1.add(new Point(((int) (photoWidth * 0.85f)),
				((int) (photoHeight * 0.81f))));
		// dinh thu 4
		pointsPhoto1.add(new Point(((int) (photoWidth * 0.15f)),
				((int) (photoHeight * 0.81f))));
		// dinh thu 5
		pointsPhoto1.add(new Point(((int) (photoWidth * 0.15f)),
				((int) (photoHeight * 0.43f))));// quay lai dinh dau
		// dinh thu 6
		pointsPhoto1.add(new Point(((int) (photoWidth * 0.85f)),
				((int) (photoHeight * 0.43f))));
		// Box 1 is the rectangle from 15% to 85% of width and 43% to 81% of height. Points 5 and 6
		// repeat points 1 and 2. On an 864 x 1296 canvas the corners are (129,557), (734,557),
		// (734,1049) and (129,1049); the int casts truncate, so 129.6 becomes 129.
		vPhoto1 = new SandboxView(this, bPhoto1);
		// Each box gets its points, opaque white (0xFFFFFFFF in ARGB) and iStroke. Its SandboxView
		// is child 0, which onClick reaches through getChildAt(0).
		f1 = new CustomLayout(this, pointsPhoto1, 0xFFFFFFFF, iStroke);
		f1.addView(vPhoto1);
		// phan view cho anh 2
		pointsPhoto2 = new ArrayList<Point>();
		// dinh dau tien
		pointsPhoto2.add(new Point(((int) (photoWidth * 0.075f)),
				((int) (photoHeight * 0.11f))));
		// dinh thu 2
		pointsPhoto2.add(new Point(((int) (photoWidth * 0.48f)),
				((int) (photoHeight * 0.11f))));
		// dinh thu 3
		pointsPhoto2.add(new Point(((int) (photoWidth * 0.48f)),
				((int) (photoHeight * 0.4f))));
		// dinh thu 4
		pointsPhoto2.add(new Point(((int) (photoWidth * 0.075f)),
				((int) (photoHeight * 0.4f))));
		// dinh thu 5
		pointsPhoto2.add(new Point(((int) (photoWidth * 0.075f)),
				((int) (photoHeight * 0.11f))));// quay lai dinh dau
		// dinh thu 6
		pointsPhoto2.add(new Point(((int) (photoWidth * 0.48f)),
				((int) (photoHeight * 0.11f))));
		// Box 2 spans 7.5% to 48% of width and 11% to 40% of height: on 864 x 1296 that is x 64 to
		// 414 and y 142 to 518. It ends above box 1, which starts at y 557.
		vPhoto2 = new SandboxView(this, bPhoto2);
		f2 = new CustomLayout(this, pointsPhoto2, 0xFFFFFFFF, iStroke);
		f2.addView(vPhoto2);
		// phan view cho anh 3
		pointsPhoto3 = new ArrayList<Point>();
		// dinh dau tien
		pointsPhoto3.add(new Point(((int) (photoWidth * 0.925f)),
				((int) (photoHeight * 0.11f))));
		// dinh thu 2
		pointsPhoto3.add(new Point(((int) (photoWidth * 0.52f)),
				((int) (photoHeight * 0.11f))));
		// dinh thu 3
		pointsPhoto3.add(new Point(((int) (photoWidth * 0.52f)),
				((int) (photoHeight * 0.4f))));
		// dinh thu 4
		pointsPhoto3.add(new Point(((int) (photoWidth * 0.925f)),
				((int) (photoHeight * 0.4f))));
		// dinh thu 5
		pointsPhoto3.add(new Point(((int) (photoWidth * 0.925f)),
				((int) (photoHeight * 0.11f))));// quay lai dinh dau
		// dinh thu 6
		pointsPhoto3.add(new Point(((int) (photoWidth * 0.52f)),
				((int) (photoHeight * 0.11f))));
		// Box 3 mirrors box 2 across the centre, from 52% to 92.5% of width (x 449 to 799 on an
		// 864 px canvas), with its points listed starting from the right edge. A gap of 35 px
		// separates it from box 2.
		vPhoto3 = new SandboxView(this, bPhoto3);
		f3 = new CustomLayout(this, pointsPhoto3, 0xFFFFFFFF, iStroke);
		f3.addView(vPhoto3);

		// Set cac thong so cho layout ngoai cung
		imgFrame.setImageResource(R.drawable.b14);
		// These starting images are the same ones Mix picks for overlay index 1 and pattern index
		// 28.
		imgMid.setImageResource(R.drawable.first_three_02_02);
		lsave.removeAllViews();
		// Children draw in insertion order, so the frame image goes first to sit beneath the three
		// photo boxes, and imgMid goes last to lie over them.
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);
	}

	/**
	 * Math.random() is in [0, 1), so the casts give 0..overlayCount-1 and
	 * 0..patternCount-1. An index with no
	 * matching case leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// The overlay index picks the image for imgMid, the top layer. Cases run 0 to 10, in the
		// same order as the first eleven ids in ChooseFr.
		switch (overlay) {
		case 0:
			imgMid.setImageResource(R.drawable.first_three_01_01);
			break;
		case 1:
			imgMid.setImageResource(R.drawable.first_three_02_02);
			break;
		case 2:
			imgMid.setImageResource(R.drawable.first_three_02_03);
			break;
		case 3:
			imgMid.setImageResource(R.drawable.first_three_02_04);
			break;
		case 4:
			imgMid.setImageResource(R.drawable.first_three_02_05);
			break;
		case 5:
			imgMid.setImageResource(R.drawable.first_three_02_06);
			break;
		case 6:
			imgMid.setImageResource(R.drawable.first_three_02_07);
			break;
		case 7:
			imgMid.setImageResource(R.drawable.first_three_02_08);
			break;
		case 8:
			imgMid.setImageResource(R.drawable.first_three_02_09);
			break;
		case 9:
			imgMid.setImageResource(R.drawable.first_three_02_10);
			break;
		case 10:
			imgMid.setImageResource(R.drawable.first_three_02_11);
			break;
		}
		// The pattern index picks the background for imgFrame. Cases 0 to 46 cover g01 to g09, a1
		// to a6 and b1 to b32, the same order ChoosePattern uses. Example: if Math.random()
		// returns 0.5 with a count of 47, the index is (int) 23.5 = 23, which selects b9.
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

	/**
	 * Sets imgFrame to the background tied to the clicked view's id, covering the same 47 images
	 * as Mix's pattern switch. An id with no case changes nothing.
	 */
	public void ChoosePattern(View v) {
		switch (v.getId()) {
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
		}
	}

	/**
	 * All click handling for the screen, dispatched on the view id. A fresh scale1 animation is
	 * loaded for each click that plays one.
	 */
	@Override
	public void onClick(View v) {
		Animation scale1;
		switch (v.getId()) {
		case R.id.add_photo_1:
			// Only the chosen box's child view is enabled. Index 0 always holds that box's
			// SandboxView, because the crop handler removes all children before adding the new
			// one.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			// cap nhat anh se thay the
			selectedPhoto = 1;

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// These aspect and output extras go to the picker. The 3:4 ratio used for cropping is
			// set again in startCropImage.
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
			break;
		case R.id.add_photo_2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto = 2;
			Intent intents = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intents.putExtra("aspectX", 3);
			intents.putExtra("aspectY", 4);
			intents.putExtra("outputX", 1200);
			intents.putExtra("outputY", 1800);

			startActivityForResult(intents, REQUEST_CODE_GALLERY);

			break;
		// The photo_1, photo2 and save cases do not open the gallery. Each enables one box's view
		// (boxes 1, 2 and 3 in that order) and plays scale1 on that box.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			scale1 = AnimationUtils.loadAnimation(StyleThree08.this,
					R.anim.scale1);
			f1.startAnimation(scale1);
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			scale1 = AnimationUtils.loadAnimation(StyleThree08.this,
					R.anim.scale1);
			f2.startAnimation(scale1);
			break;
		case R.id.save:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			scale1 = AnimationUtils.loadAnimation(StyleThree08.this,
					R.anim.scale1);
			f3.startAnimation(scale1);
			break;

		case R.id.txt_frame:
			layoutFrame.setVisibility(RelativeLayout.VISIBLE);
			layoutStyle.setVisibility(RelativeLayout.GONE);
			break;
		// Showing one panel hides the other, so these clicks leave at most one of the two visible.
		case R.id.txt_style:
			layoutStyle.setVisibility(RelativeLayout.VISIBLE);
			layoutFrame.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.txt_mix_style_three: {
			// The overlay index is drawn from 0..8 and the pattern index from 0..46.
			Mix(9, 47);
			break;
		}
		case R.id.share:
			// The bitmap is drawn on the UI thread at the canvas's current size. Only the file
			// write runs in the background, and true makes the task open the share chooser
			// afterwards.
			Bitmap bm = getBitmapFromView(lsave);
			new SaveThread(bm, true).execute();
			break;
		case R.id.txt_add_photo3:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			selectedPhoto = 3;

			Intent intent3 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent3.putExtra("aspectX", 3);
			intent3.putExtra("aspectY", 4);
			intent3.putExtra("outputX", 1200);
			intent3.putExtra("outputY", 1800);
			startActivityForResult(intent3, REQUEST_CODE_GALLERY);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, such as a cancelled picker, returns at once, before super
		// is called.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_GALLERY:

			try {
				// The picked content URI is copied byte for byte into mFileTemp, and cropping
				// starts only if the copy succeeds. Any failure on this path shows a toast and
				// skips the crop.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();

			} catch (Exception e) {
				try {
					Log.e("<>", "Error while creating temp file", e);
					Toast.makeText(StyleThree08.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
				} catch (Exception e2) {
					Log.e("<>", "Error while creating temp file", e2);
				}
			}
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// The returned path is only checked for null. The bitmap is read from mFileTemp, the
			// same path startCropImage handed to the crop activity.
			String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}

			// selectedPhoto routes the new bitmap to its box. The old view is removed so the box
			// again has exactly one child, at index 0.
			if (selectedPhoto == 1) {
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());

				SandboxView vTemp = new SandboxView(getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(vTemp);
			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());

				SandboxView vTemp = new SandboxView(getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(vTemp);
			} else if (selectedPhoto == 3) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vTemp = new SandboxView(getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(vTemp);
			}

			break;
		default:
			break;
		}

		// Reached for every RESULT_OK result, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the crop screen on mFileTemp with scaling on and a 3:4 ratio. Its result comes back
	 * under REQUEST_CODE_CROP_IMAGE.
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
	 * Copies in chunks of up to 1024 bytes until read returns -1. Empty input writes nothing.
	 * Neither stream is closed here; the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Runs on SaveThread's background thread. Returns the saved file's path, or "" on any
	 * exception, which SaveThread treats as failure. mkdir makes only the one folder level and
	 * returns false without error when the folder already exists.
	 */
	public String savePhoto(Bitmap bmp) {
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ViMag");
		imageFileFolder.mkdir();

		FileOutputStream out = null;

		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and the fields are padded to two digits, without separators.
		// Two saves within the same second get the same name, and the second overwrites the first.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));

		File imageFile = new File(imageFileFolder, date
				+ ".jpg");
		try {
			out = new FileOutputStream(imageFile);
			// JPEG at quality 100. The stream is closed before the media scan, so the scanner
			// reads a complete file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			scanPhoto(imageFile.toString());
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return imageFile.toString();
	}

	/**
	 * Pads to two digits: fromInt(7) gives "07" and fromInt(12) gives "12". Values of 100 or more
	 * pass through unchanged, so the year stays four digits.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * The view must already be laid out, because createBitmap throws IllegalArgumentException for
	 * a width or height of 0. Background first, then the view and its children. An 864 x 1296
	 * canvas in ARGB_8888 takes 864 * 1296 * 4 = 4,478,976 bytes.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		view.draw(canvas);
		return returnedBitmap;

	}

	/**
	 * Sets imgMid to the overlay tied to the clicked view's id. The first eleven images follow
	 * Mix's overlay cases 0 to 10; the last six are reachable only from here.
	 */
	public void ChooseFr(View v) {
		switch (v.getId()) {
		case R.id.fr00:
			imgMid.setImageResource(R.drawable.first_three_01_01);
			break;
		case R.id.fr01:
			imgMid.setImageResource(R.drawable.first_three_02_02);
			break;
		case R.id.fr02:
			imgMid.setImageResource(R.drawable.first_three_02_03);
			break;
		case R.id.fr03:
			imgMid.setImageResource(R.drawable.first_three_02_04);
			break;
		case R.id.fr04:
			imgMid.setImageResource(R.drawable.first_three_02_05);
			break;
		case R.id.fr05:
			imgMid.setImageResource(R.drawable.first_three_02_06);
			break;
		case R.id.fr06:
			imgMid.setImageResource(R.drawable.first_three_02_07);
			break;
		case R.id.fr07:
			imgMid.setImageResource(R.drawable.first_three_02_08);
			break;
		case R.id.fr08:
			imgMid.setImageResource(R.drawable.first_three_02_09);
			break;
		case R.id.fr09:
			imgMid.setImageResource(R.drawable.first_three_02_10);
			break;
		case R.id.fr10:
			imgMid.setImageResource(R.drawable.first_three_02_11);
			break;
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
		}
	}

	/**
	 * Progress dialog for the current save. Each SaveThread creates and shows it in its
	 * constructor, which therefore must run on the UI thread, and onPostExecute dismisses it.
	 */
	ProgressDialog savingProcessing;

	/**
	 * Inner class, so it can call savePhoto and start activities on the enclosing StyleThree08.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private boolean share;
		private String linkSave = "";

		public SaveThread(Bitmap bmp, boolean share) {
			super();
			this.bitmap = bmp;
			this.share = share;

			savingProcessing = new ProgressDialog(StyleThree08.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();

		}

		@Override
		protected Void doInBackground(Void... p) {
			// Holds the saved path, or "" when savePhoto failed.
			linkSave = savePhoto(bitmap);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();

			// Turning "" into null lets one null check stand for failure. The toast duration 1
			// equals Toast.LENGTH_LONG. The chooser opens only when the save worked and share is
			// true.
			if (linkSave.equals(""))
				linkSave = null;
			if (linkSave == null || !share) {

				Toast.makeText(StyleThree08.this,
						linkSave == null ? "Photo could not be saved" : "Photo is saved to ViMag folder", 1).show();
			} else {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						"Here is the share content body");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(shareIntent, "Share via"));

			}
		}

	}

	/**
	 * The connection is stored in msConn before connect() is called, because the callbacks reach
	 * it through that field. Once connected it scans the file with no MIME type, and it
	 * disconnects when the scan completes.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleThree08.this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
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
	 * Kept in a field so the anonymous client callbacks in scanPhoto can reach the connection.
	 */
	MediaScannerConnection msConn;
}
