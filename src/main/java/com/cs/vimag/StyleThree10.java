/*
 * Builds a three-photo collage screen: three stacked photo slots sit between a background pattern
 * image and an overlay image inside a fixed-size FrameLayout, and the finished stack can be saved
 * as a JPEG and shared. onCreate sizes the canvas from the screen width, places each slot at fixed
 * fractions of it with a demo bitmap, and stacks the views in drawing order. A photo pick runs
 * gallery, then a copy into one shared temp file, then the crop activity, then a decode into the
 * slot named by selectedPhoto, chained through onActivityResult. The share button renders the
 * canvas to a bitmap and hands it to SaveThread, which writes the file off the UI thread, starts a
 * media scan and opens a share chooser.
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

public class StyleThree10 extends Activity implements View.OnClickListener {

	/**
	 * One temp file serves all three slots, so each gallery pick overwrites the previous copy
	 * before it is cropped.
	 */
	File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes tell onActivityResult which step of the pick, copy and crop chain has just
	 * returned.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	private ImageView imgFrame, imgMid;
	/**
	 * Corners of each photo slot in canvas pixels, in the order top-left, top-right, bottom-right,
	 * bottom-left.
	 */
	private List<Point> points1, points2, points3;
	private Bitmap bPhoto1, bPhoto2, bPhoto3;
	/**
	 * lsave is the canvas that is both shown and captured for saving, and frame1 to frame3 each
	 * hold a single photo view.
	 */
	private FrameLayout lsave, frame1, frame2, frame3;
	private TextView addPhoto1, addPhoto2, addPhoto3, save, share,
			picOne, picTwo, txtCloseStyle, txtFrame, txtShowStyle, txtCloseFrame, txtMix;
	private View vPhoto1, vPhoto2, vPhoto3;
	private RelativeLayout layoutStyle, layoutFrame;
	private int height, width;
	private int photoHeight, photoWidth;
	private int iStroke;

	// ProgressDialog
	ProgressDialog savingProcessing;

	MediaScannerConnection msConn;
	/**
	 * Slot (1 to 3) that the next finished crop is loaded into; it stays at its last value between
	 * picks and starts at 1.
	 */
	private int selectedPhoto = 1;

	/**
	 * Sets up the screen once: finds and wires the controls, fixes the canvas size, builds the
	 * three photo slots and stacks everything inside lsave.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three10);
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

		txtFrame = (TextView) findViewById(R.id.txt_frame);
		txtFrame.setOnClickListener(this);

		txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
		txtCloseFrame.setOnClickListener(this);
		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);
		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtShowStyle = (TextView) findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);
		// Only the screen width drives the sizes below; the height read here is stored but does
		// not affect the layout.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// The cast requires lsave's parent to be a LinearLayout. Changing the params in place
		// takes effect because onCreate runs before the first layout pass.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// The canvas is 4/5 of the screen width wide and 6/5 of it tall. For width 1080: photoWidth =
		// 864, photoHeight = 1296, iStroke = 864 / 38 = 22 (integer division).
		photoHeight = 12 * width / 10;
		photoWidth = 4 * width / 5;
		iStroke = photoWidth / 38;
		para.width = photoWidth;
		para.height = photoHeight;
		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// External storage is used when it is mounted, otherwise the app's private files
		// directory, so a temp path exists either way.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			mFileTemp = new File(dir, TEMP_PHOTO_FILE_NAME);
		} else {
			File dir = getFilesDir();
			mFileTemp = new File(dir, TEMP_PHOTO_FILE_NAME);
		}
		Typeface tp = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCloseFrame.setTypeface(tp);
		txtFrame.setTypeface(tp);
		addPhoto1.setTypeface(tp);
		addPhoto2.setTypeface(tp);
		save.setTypeface(tp);
		share.setTypeface(tp);
		picOne.setTypeface(tp);
		picTwo.setTypeface(tp);
		addPhoto3.setTypeface(tp);
		txtCloseStyle.setTypeface(tp);
		txtShowStyle.setTypeface(tp);
		txtMix.setTypeface(tp);

		// Slot 1 spans 28% to 72% of the width and 3% to 32.4% of the height. For a 864 x 1296
		// canvas that is x 241 to 622 and y 38 to 419 after truncation to int.
		points1 = new ArrayList<Point>();
		points1.add(new Point((int) (0.28 * photoWidth), (int) (0.03f * photoHeight)));
		points1.add(new Point((int) (0.72 * photoWidth), (int) (0.03f * photoHeight)));
		points1.add(new Point((int) (0.72 * photoWidth), (int) (0.324f * photoHeight)));
		points1.add(new Point((int) (0.28 * photoWidth), (int) (0.324f * photoHeight)));

		// Each slot starts with a demo bitmap wrapped in a SandboxView, and that view is the only
		// child of its CustomLayout until a crop replaces it.
		bPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		vPhoto1 = new SandboxView(this, bPhoto1);
		frame1 = new CustomLayout(this, points1, Color.WHITE, 0);
		frame1.addView(vPhoto1);

		// Slot 2 covers 35% to 64% of the height, leaving a small gap below slot 1; for height
		// 1296 that is y 453 to 829.
		points2 = new ArrayList<Point>();
		points2.add(new Point((int) (0.28 * photoWidth), (int) (0.35f * photoHeight)));
		points2.add(new Point((int) (0.72 * photoWidth), (int) (0.35f * photoHeight)));
		points2.add(new Point((int) (0.72 * photoWidth), (int) (0.64f * photoHeight)));
		points2.add(new Point((int) (0.28 * photoWidth), (int) (0.64f * photoHeight)));

		bPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);
		frame2 = new CustomLayout(this, points2, Color.WHITE, 0);
		frame2.addView(vPhoto2);

		// Slot 3 covers 67% to 97% of the height; for height 1296 that is y 868 to 1257.
		points3 = new ArrayList<Point>();
		points3.add(new Point((int) (0.28 * photoWidth), (int) (0.67f * photoHeight)));
		points3.add(new Point((int) (0.72 * photoWidth), (int) (0.67f * photoHeight)));
		points3.add(new Point((int) (0.72 * photoWidth), (int) (0.97f * photoHeight)));
		points3.add(new Point((int) (0.28 * photoWidth), (int) (0.97f * photoHeight)));

		bPhoto3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		vPhoto3 = new SandboxView(this, bPhoto3);
		frame3 = new CustomLayout(this, points3, Color.WHITE, 0);
		frame3.addView(vPhoto3);
		
		// Initial look: pattern b21 behind the photos and overlay first_three_03_06 on top.
		imgFrame.setImageResource(R.drawable.b21);
		imgMid.setImageResource(R.drawable.first_three_03_06);
		// FrameLayout draws later children over earlier ones, so this order puts the pattern at
		// the bottom, the three photos above it and the overlay image on top of everything.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(frame1);
		lsave.addView(frame2);
		lsave.addView(frame3);
		lsave.addView(imgMid);
	}

	/**
	 * Picks a random overlay and a random pattern. Math.random() * n truncated to int gives 0 to n
	 * - 1, and an index with no matching case leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		  // Example: with Mix(9, 47) and Math.random() returning 0.5 for both, overlay = (int) 4.5
		  // = 4, giving first_three_03_05, and pattern = (int) 23.5 = 23, giving b9.
		  int overlay = (int) (Math.random() * overlayCount);
		  int pattern = (int) (Math.random() * patternCount);
		  Log.d("MIX", overlay + " " + pattern);
		  // Cases map the index to the same overlay images that ChooseFr uses for fr00 to fr10.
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
		  
	// CHOOSE RANDOM FRAME
	switch (pattern){
	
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
	 * Sets the background pattern from the id of the tapped view: c1 to c9 give g01 to g09, c10 to
	 * c15 give a1 to a6, and p1 to p32 give b1 to b32. Any other id changes nothing.
	 */
	public void ChoosePattern(View v) {

		switch (v.getId()) {
		case R.id.c1:
			imgFrame.setImageResource(R.drawable.g01);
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
		default:
			break;
		}
	}

	/**
	 * Dispatches every click wired in onCreate by view id. Slot focus is set by enabling only the
	 * chosen slot's child view and disabling the other two.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add-photo cases record selectedPhoto before leaving the screen, because
		// onActivityResult reads it after the picker and the crop return.
		case R.id.add_photo_1:
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			// The gallery result comes back under REQUEST_CODE_GALLERY and starts the
			// copy-then-crop chain.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);

			break;
		case R.id.add_photo_2:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			frame3.getChildAt(0).setEnabled(false);
			selectedPhoto = 2;
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent1.putExtra("aspectX", 3);
			intent1.putExtra("aspectY", 4);
			intent1.putExtra("outputX", 1200);
			intent1.putExtra("outputY", 1800);
			startActivityForResult(intent1, REQUEST_CODE_GALLERY);

			break;
		case R.id.txt_add_photo3:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(true);
			selectedPhoto = 3;
			Intent intent3 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent3.putExtra("aspectX", 3);
			intent3.putExtra("aspectY", 4);
			intent3.putExtra("outputX", 1200);
			intent3.putExtra("outputY", 1800);
			startActivityForResult(intent3, REQUEST_CODE_GALLERY);

			break;
		// Selecting a slot here only moves focus and plays the scale animation; it does not change
		// selectedPhoto.
		case R.id.photo_1:
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(false);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			frame1.startAnimation(animation);
			break;
		case R.id.photo2:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			frame3.getChildAt(0).setEnabled(false);
			Animation animation1 = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			frame2.startAnimation(animation1);
			break;

		case R.id.save:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(true);
			Animation animation2 = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			frame3.startAnimation(animation2);

			break;

		// The canvas is captured on the UI thread before the task starts, so the background work
		// gets a finished bitmap and never reads the views.
		case R.id.share:
			SaveThread savingThread;
			// lsave must already be laid out, since getBitmapFromView sizes its bitmap from the
			// view's current width and height.
			Bitmap bitSave = getBitmapFromView(lsave);
			savingThread = new SaveThread(bitSave, true);
			savingThread.execute();
			break;
		// The frame and style panels are shown one at a time: opening one hides the other.
		case R.id.txt_frame:
			layoutFrame.setVisibility(RelativeLayout.VISIBLE);
			layoutStyle.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.txt_style:
			layoutStyle.setVisibility(RelativeLayout.VISIBLE);
			layoutFrame.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(RelativeLayout.GONE);
			break;
		// Here overlay indices are 0 to 8 and pattern indices are 0 to 46, and 47 pattern cases
		// exist in Mix.
		case R.id.txt_mix_style_three:
			Mix(9,47);
			break;
		}
	}

	/**
	 * Handles each step of the photo chain. A result other than RESULT_OK stops the chain and
	 * returns before the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {

				// Copies the picked image's content stream into mFileTemp so the crop activity can
				// work on a plain file path.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				// The crop only starts after both streams are closed, so the file it opens is
				// complete. If opening or copying fails, a toast is shown and no crop starts.
				startCropImage();

			} catch (Exception e) {

				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleThree10.this, "Can't open this picture", Toast.LENGTH_SHORT).show();

			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:

			// A crop that returns no image-path extra changes no slot.
			String path = data.getStringExtra("image-path");
			if (path == null) {

				return;
			}
			// selectedPhoto is set only by the add-photo clicks and picks the slot that receives the
			// crop. Each frame keeps exactly one child because of removeAllViews before addView,
			// which the getChildAt(0) calls in onClick depend on.
			if (selectedPhoto == 1) {
				// The bitmap is decoded from mFileTemp, the same path handed to the crop activity
				// in startCropImage, rather than from the returned extra.
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(getBaseContext(), bPhoto1);
				frame1.removeAllViews();
				frame1.addView(view);
			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(getBaseContext(), bPhoto2);
				frame2.removeAllViews();
				frame2.addView(view);
			} else if (selectedPhoto == 3) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(getBaseContext(), bPhoto3);
				frame3.removeAllViews();
				frame3.addView(view);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends mFileTemp's path to the crop activity with scaling on and a 3:4 aspect ratio; its
	 * result arrives as REQUEST_CODE_CROP_IMAGE.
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
	 * Copies until read returns -1, in chunks of up to 1024 bytes. It closes neither stream, so
	 * the caller must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		// Only bytesRead bytes are written each pass, so a short last read is not padded. Example:
		// 2500 bytes are written as 1024, 1024 and 452.
		while ((bytesRead = input.read(buffer)) != -1) {

			output.write(buffer, 0, bytesRead);

		}

	}

	/**
	 * Writes the bitmap as a full-quality JPEG into a ViMag folder on external storage and returns
	 * its path. It returns an empty string on any exception, which SaveThread treats as failure.
	 */
	public String savePhoto(Bitmap bmp) {

		File sdCardDirectory = new File(Environment.getExternalStorageDirectory(), "ViMag");
		// mkdir returns false when the folder already exists; the result is ignored, and the write
		// below fails into the catch if the folder is still missing.
		sdCardDirectory.mkdir();
		FileOutputStream out;
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based and fromInt pads each part to two digits. For example, month
		// index 2 and day 5 give "0205" at the start of the name. A name that is the same as an
		// earlier one reuses that file.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));
		// The name is built from month, day, year, hour, minute and second, so two saves within
		// the same second produce the same name.
		File imageFile = new File(sdCardDirectory, date + ".jpg");

		try {

			out = new FileOutputStream(imageFile);
			// The scan runs only after the file is flushed and closed, so the media store indexes
			// a finished file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			scanPhoto(imageFile.toString());
			return imageFile.toString();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Left-pads values below 10 to two digits: 7 gives "07" and 12 gives "12", while a four-digit
	 * year passes through unchanged.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * Adds the saved file to the media store so it shows up in galleries. connect() is
	 * asynchronous: the scan starts in onMediaScannerConnected and the connection is closed in
	 * onScanCompleted.
	 */
	public void scanPhoto(final String imageFileName) {

		// The connection is kept in a field because the callback has to reach it, and it does not
		// yet exist while its own constructor call is being built.
		msConn = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					public void onMediaScannerConnected() {

						msConn.scanFile(imageFileName, null);

					}

					public void onScanCompleted(String path, Uri uri) {

						msConn.disconnect();

					}
				});

		msConn.connect();
	}

	/*
	 * Public class Save write a file on Async task
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		/**
		 * Starts empty so that a save that never sets it reads as a failure in onPostExecute.
		 */
		private String linkSave = "";
		Bitmap bitmap;
		private boolean share;

		/**
		 * Runs on the caller's thread, so the progress dialog is shown before any background work
		 * starts. The dialog is stored in the activity's field so onPostExecute can dismiss it.
		 */
		public SaveThread(Bitmap bitmap, boolean share) {

			super();

			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleThree10.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		/**
		 * The file write and JPEG encoding run off the UI thread; only the resulting path is
		 * passed on, through linkSave.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			linkSave = StyleThree10.this.savePhoto(bitmap);
			return null;
		}

		/**
		 * Runs on the UI thread after the save: it dismisses the dialog, then either shares the
		 * file or shows a toast.
		 */
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			savingProcessing.dismiss();
			// A chooser opens only when the file was written and sharing was requested. Otherwise
			// the toast reports failure when linkSave is empty, or the ViMag folder when it is
			// not.
			if (!linkSave.equals("") && share) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Subject Here");
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Here is the share content body");

				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(intent, "Share via"));
			} else {

				Toast.makeText(StyleThree10.this,
						linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	// Render a view into a bitmap
	static public Bitmap getBitmapFromView(View view) {
		// createBitmap throws if the view has zero width or height, so the view must be laid out
		// first. At 864 x 1296 and 4 bytes per ARGB_8888 pixel, the bitmap takes 4,478,976 bytes.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		// The background is painted before view.draw, so the saved image matches what is on screen
		// beneath the children.
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Sets the overlay image from the id of the tapped view. fr00 to fr10 match the overlays Mix
	 * can pick, fr11 to fr16 offer six more, and any other id changes nothing.
	 */
	public void ChooseFr(View v) {
		switch (v.getId()) {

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

		default:
			break;
		}
	}
}
