/*
 * An activity that builds a three-photo collage in one FrameLayout sized from the screen width,
 * with a background pattern image at the bottom, three polygon-shaped photo panels in the middle
 * and an overlay image on top. Each panel is a CustomLayout holding one SandboxView at child 0,
 * and onClick lets touch reach one panel's child at a time. The add buttons record the panel
 * number in selectedPhoto and open the gallery. The picked image is copied to mFileTemp and
 * cropped by CropImage, and the cropped file then replaces that panel's child. Mix, ChoosePattern
 * and ChooseFr swap the background and overlay drawables, and share renders the FrameLayout to a
 * bitmap that SaveThread writes as a JPEG off the UI thread before offering it to a send chooser.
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

/**
 * Implements OnClickListener itself, so every button registered in onCreate is handled by the
 * single onClick switch on view id.
 */
public class StyleThree07 extends Activity implements View.OnClickListener
{
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; they
	 * only need to differ from each other.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * The three photo panels. After onCreate, and after each crop result, each holds exactly one
	 * SandboxView at child index 0, which onClick relies on.
	 */
	private FrameLayout f1, f2, f3;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private TextView picOne, picTwo;
	private TextView save, share, addPhoto1, addPhoto2;
	private TextView addPhoto3;
	MediaScannerConnection msConn;
	private Bitmap bPhoto1, bPhoto2, bPhoto3;
	private ImageView imgFrame, imgMid;
	/**
	 * Scratch file shared by the gallery copy, CropImage and the decode after cropping; each pick
	 * overwrites it.
	 */
	private File mFileTemp;
	/**
	 * Panel number, 1, 2 or 3, that the next crop result will fill. The add buttons set it before
	 * the gallery opens, and onActivityResult reads it.
	 */
	private int selectedPhoto = 1;
	private int width, height;
	private FrameLayout lsave;
	/**
	 * Canvas size in pixels and the stroke width passed to each CustomLayout, all derived from the
	 * screen width in onCreate.
	 */
	private int photoHeight, photoWidth, iStroke;
	/**
	 * Corner lists for the top, lower-left and lower-right panels, in canvas pixels.
	 */
	private List<Point> l, l2, l3;
	private View vPhoto1, vPhoto2, vPhoto3;
	private TextView txtMix, txtShowStyle, txtCloseStyle;
	private RelativeLayout layoutFrame, layoutStyle;
	/**
	 * Progress dialog held by the activity but created, shown and dismissed by SaveThread.
	 */
	ProgressDialog savingProcessing;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three_03);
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

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;

		// The cast holds only while lsave sits inside a LinearLayout in the inflated layout. The
		// params are changed in place without setLayoutParams, which works here because the first
		// layout pass has not run yet during onCreate.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// The canvas is 0.8 × 1.2 of the screen width, a 2:3 ratio. For a width of 1080: photoWidth =
		// 864, photoHeight = 1296, iStroke = 864 / 38 = 22.
		photoHeight = width * 12 / 10;
		photoWidth = width * 4 / 5;

		iStroke = photoWidth / 38;
		lp.width = photoWidth;
		lp.height = photoHeight;

		
			picOne = (TextView) findViewById(R.id.photo_1);
			picOne.setOnClickListener(this);
			picTwo = (TextView) findViewById(R.id.photo2);
			picTwo.setOnClickListener(this);
			share = (TextView) findViewById(R.id.share);
			share.setOnClickListener(this);			

		// The temp file goes on external storage when it is mounted, and otherwise in the app's
		// private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		}
		else
		{
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// The font.ttf asset must exist, since createFromAsset throws when it is missing.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
		addPhoto1.setTypeface(typeface);
		addPhoto2.setTypeface(typeface);
		save.setTypeface(typeface);
		share.setTypeface(typeface);
		picOne.setTypeface(typeface);
		picTwo.setTypeface(typeface);
		addPhoto3.setTypeface(typeface);
		txtCloseStyle.setTypeface(typeface);
		txtShowStyle.setTypeface(typeface);
		txtMix.setTypeface(typeface);
	
			// Demo images fill the panels until the user picks photos; the top and right panels
			// both start with demo_one.
			bPhoto1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.demo_one);
			bPhoto2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.demo_two);
			bPhoto3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.demo_one);

			lsave.removeAllViews();
			l = new ArrayList<Point>();
			// Corners are fractions of the canvas, truncated to int. With photoWidth 864 and photoHeight
			// 1296, this first point is (129, 129).
			l.add(new Point((int) (photoWidth * 0.15f), (int) (photoHeight * 0.1f)));
			l.add(new Point((int) (photoWidth * 0.85f), (int) (photoHeight * 0.1f)));
			l.add(new Point((int) (photoWidth * 0.85f), (int) (photoHeight * 0.48f)));
			l.add(new Point((int) (photoWidth * 0.15f), (int) (photoHeight * 0.48f)));
			// Each list repeats its first two corners after the fourth, so each rectangle is given
			// as six points.
			l.add(new Point((int) (photoWidth * 0.15f), (int) (photoHeight * 0.1f)));
			l.add(new Point((int) (photoWidth * 0.85f), (int) (photoHeight * 0.1f)));
			vPhoto1 = new SandboxView(this, bPhoto1);
			f1 = new CustomLayout(this, l, -1, iStroke);
			f1.addView(vPhoto1);

			l2 = new ArrayList<Point>();
			// The lower panels split the width with a gap between them. For 864 × 1296, l2 spans x
			// 64..414 and y 660..1036, and l3 starts at x 449, which leaves 35 pixels between the
			// two panels.
			l2.add(new Point((int) (photoWidth * 0.075f), (int) (photoHeight * 0.51f)));
			l2.add(new Point((int) (photoWidth * 0.48f), (int) (photoHeight * 0.51f)));
			l2.add(new Point((int) (photoWidth * 0.48f), (int) (photoHeight * 0.80f)));
			l2.add(new Point((int) (photoWidth * 0.075f), (int) (photoHeight * 0.80f)));
			l2.add(new Point((int) (photoWidth * 0.075f), (int) (photoHeight * 0.51f)));
			l2.add(new Point((int) (photoWidth * 0.48f), (int) (photoHeight * 0.51f)));
			vPhoto2 = new SandboxView(this, bPhoto2);
			f2 = new CustomLayout(this, l2, -1, iStroke);
			f2.addView(vPhoto2);

			l3 = new ArrayList<Point>();
			// l3 lists its corners from the right edge leftward, the mirror of l2.
			l3.add(new Point((int) (photoWidth * 0.925f), (int) (photoHeight * 0.51f)));
			l3.add(new Point((int) (photoWidth * 0.52f), (int) (photoHeight * 0.51f)));
			l3.add(new Point((int) (photoWidth * 0.52f), (int) (photoHeight * 0.80f)));
			l3.add(new Point((int) (photoWidth * 0.925f), (int) (photoHeight * 0.80f)));
			l3.add(new Point((int) (photoWidth * 0.925f), (int) (photoHeight * 0.51f)));
			l3.add(new Point((int) (photoWidth * 0.52f), (int) (photoHeight * 0.51f)));
			vPhoto3 = new SandboxView(this, bPhoto3);
			f3 = new CustomLayout(this, l3, -1, iStroke);
			f3.addView(vPhoto3);

			imgFrame.setImageResource(R.drawable.a3);
			imgMid.setImageResource(R.drawable.first_three_02_02);
			lsave.removeAllViews();
			// FrameLayout draws children in insertion order, so imgFrame stays underneath and the
			// three photo frames are drawn over it, with imgMid on top. The removeAllViews above
			// detaches imgFrame and imgMid from lsave so they can be added again.
			lsave.addView(imgFrame);
			lsave.addView(f1);
			lsave.addView(f2);
			lsave.addView(f3);
			lsave.addView(imgMid);
		}

	

	/**
	 * Picks a random overlay for imgMid and a random pattern for imgFrame, each drawn
	 * independently. With patternCount 47, a random value of 0.5 gives (int) 23.5 = 23, which
	 * selects b9.
	 */
	public void Mix(int overlayCount, int patternCount) {
		// Math.random() is below 1, so overlay is in 0..overlayCount-1 and pattern in
		// 0..patternCount-1. A value with no
		// matching case leaves that image unchanged.
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		switch (overlay)
		{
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

		// Pattern cases 0..46 follow the same order as ChoosePattern's ids: g01..g09, then a1..a6,
		// then b1..b32.
		switch (pattern)
		{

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
	 * Sets the background layer imgFrame from the clicked view's id. c1..c15 and p1..p32 map one
	 * to one onto the 47 drawables that Mix can choose for the pattern. An id not listed leaves
	 * the background unchanged.
	 */
	public void ChoosePattern(View v)
	{
		switch (v.getId())
		{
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

	@Override
	public void onClick(View v)
	{
		// photo_1, photo2 and save each enable touch on one panel's child only, disable the other
		// two, and play the scale1 animation on that panel.
		switch (v.getId())
		{
		case R.id.photo_1:

			// getChildAt(0) assumes the panel still holds its single SandboxView at index 0.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);

			Animation shake = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(shake);

			break;
		case R.id.photo2:

			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);

			Animation sh = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(sh);

			break;
		case R.id.save:

			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);

			Animation sha = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f3.startAnimation(sha);

			break;
		case R.id.share:
			// The capture runs here on the UI thread; only the file write runs in SaveThread.
			Bitmap bitmap = getBitmapFromView(lsave);
			new SaveThread(bitmap, true).execute();
			break;

		case R.id.add_photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);

			f3.getChildAt(0).setEnabled(false);
			// selectedPhoto must be set before the gallery opens, because the crop result arrives
			// later in onActivityResult and reads it to choose the panel.
			selectedPhoto = 1;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// These extras travel with the gallery pick; startCropImage requests the 3:4 crop
			// again itself.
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
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent1.putExtra("aspectX", 3);
			intent1.putExtra("aspectY", 4);
			intent1.putExtra("outputX", 1200);
			intent1.putExtra("outputY", 1800);
			startActivityForResult(intent1, REQUEST_CODE_GALLERY);
			break;

		case R.id.txt_add_photo3:

			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);

			selectedPhoto = 3;

			Intent intent2 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.putExtra("aspectX", 3);
			intent2.putExtra("aspectY", 4);
			intent2.putExtra("outputX", 1200);
			intent2.putExtra("outputY", 1800);
			startActivityForResult(intent2, REQUEST_CODE_GALLERY);
			break;

		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_mix_style_three:
			// 47 covers every pattern case. 9 limits overlay to 0..8.
			Mix(9, 47);
			break;
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
			

		}

	}
	 /**
	  * Writes a captured bitmap to storage on a background thread. The constructor runs on the
	  * caller's thread and shows the dialog there, and doInBackground calls savePhoto.
	  * onPostExecute then runs on the UI thread to dismiss the dialog and report the result.
	  */
	 public class SaveThread extends AsyncTask<Void, Void, Void>
		{
			Bitmap bitmap;
			private boolean share;
			/**
			 * Path returned by savePhoto; the empty string marks a failed write.
			 */
			private String linkSave = "";

			public SaveThread(Bitmap b, boolean share)
			{
				this.bitmap = b;
				this.share = share;
				savingProcessing = new ProgressDialog(StyleThree07.this);
				savingProcessing.setMessage("Saving..");
				savingProcessing.show();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				linkSave = savePhoto(bitmap);
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				savingProcessing.dismiss();
				// Sharing happens only when the write succeeded and share was requested. Otherwise
				// a toast reports either the failure or the saved location.
				if (!linkSave.equals("") && share)
				{
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
					sharingIntent.putExtra(Intent.EXTRA_TEXT,
							"Here is the share content body");
					// The stream is a file Uri built from the saved path, so the receiving app
					// reads the JPEG from the ViMag folder.
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(linkSave)));

					startActivity(Intent.createChooser(sharingIntent, "Share via"));

				}
				else
				{
					Toast.makeText(StyleThree07.this,
							linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
							.show();
				}
			}

		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Any result other than RESULT_OK returns here, before the super call at the end.
		if (resultCode != RESULT_OK)
		{
			return;

		}
		switch (requestCode)
		{
		case REQUEST_CODE_GALLERY:
			try
			{
				// Copies the picked content into mFileTemp so the crop step can work on a plain
				// file path. Any exception here, including one from a null result Intent, ends in
				// a short toast and no crop.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();

			}
			catch (Exception e)
			{
				try
				{
					Log.e("<>", "Error while creating temp file", e);
					Toast.makeText(StyleThree07.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e2)
				{
					Log.e("<>", "Error while creating temp file", e2);
				}
			}
			break;
		// Goes straight to cropping and expects the picture to be in mFileTemp already.
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// The path extra is only checked for null. The bitmap is then decoded from mFileTemp,
			// the same path that was handed to CropImage.
			String path = data.getStringExtra("image-path");
			if (path == null)
			{
				return;
			}
			// selectedPhoto is the slot (1, 2 or 3) chosen before the gallery was opened. Any other
			// value leaves every frame as it was.
			if (selectedPhoto == 1)
			{
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v1 = new SandboxView(getBaseContext(), bPhoto1);
				// Removing the old view before adding the new one keeps the new SandboxView at
				// child 0, where onClick looks for it.
				f1.removeAllViews();
				f1.addView(v1);
			}
			else if (selectedPhoto == 2)
			{
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v2 = new SandboxView(getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(v2);
			}

			else if (selectedPhoto == 3)
			{
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v3 = new SandboxView(getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(v3);

			}

			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens CropImage on mFileTemp with a 3:4 aspect; its result comes back under
	 * REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage()
	{
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes each read filled. A
	 * 2500-byte input takes three reads, of 1024, 1024 and 452 bytes. Neither stream is closed
	 * here; the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException
	{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, bytesRead);
		}

	}

	/**
	 * Runs on SaveThread's background thread. Returns the path of the written JPEG, or an empty
	 * string if any step in the try block throws.
	 */
	public String savePhoto(Bitmap bmp)
	{

		File imageFileFolder = new File(Environment
				.getExternalStorageDirectory(), "ViMag");
		// mkdir returns false when the folder already exists, and its result is not checked, so
		// saving continues either way.
		imageFileFolder.mkdir();
		Calendar c = Calendar.getInstance();
		StringBuilder fileName = new StringBuilder();
		// Calendar.MONTH is zero-based and fromInt pads each field to two digits. Two saves in the
		// same second give the same name, and the second overwrites the first.
		fileName.append(fromInt(c.get(Calendar.MONTH)));
		fileName.append(fromInt(c.get(Calendar.DATE)));
		fileName.append(fromInt(c.get(Calendar.YEAR)));
		fileName.append(fromInt(c.get(Calendar.HOUR_OF_DAY)));
		fileName.append(fromInt(c.get(Calendar.MINUTE)));
		fileName.append(fromInt(c.get(Calendar.SECOND)));

		FileOutputStream out = null;

		// With a four-digit year the name is 14 digits: two each for month, day, hour, minute and
		// second, plus four for the year.
		File imageFile = new File(imageFileFolder, fileName.toString() + ".jpg");
		try
		{
			out = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting. The file is flushed and closed before the
			// media scan, so the scanner sees the complete data.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			scanPhoto(imageFile.toString());
			return imageFile.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Pads single digits: 7 becomes "07", while 12 and 123 come back unchanged.
	 */
	public String fromInt(int value)
	{
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Registers the saved file with the media store so gallery apps can list it. msConn is kept in
	 * a field because the anonymous callbacks need to reach the connection. connect leads to
	 * onMediaScannerConnected, which scans the file, and onScanCompleted then disconnects.
	 */
	public void scanPhoto(final String imageFileName)
	{
		msConn = new MediaScannerConnection(StyleThree07.this,
				new MediaScannerConnection.MediaScannerConnectionClient()
				{
					public void onMediaScannerConnected()
					{
						// A null MIME type lets the scanner go by the .jpg extension.
						msConn.scanFile(imageFileName, null);
					}

					public void onScanCompleted(String path, Uri uri)
					{
						msConn.disconnect();
					}
				});
		msConn.connect();
	}

	/**
	 * Renders a view as it currently appears into a new ARGB_8888 bitmap at the view's size. The
	 * view must already be laid out, since createBitmap rejects a zero width or height. At 864 ×
	 * 1296 the bitmap takes 864 × 1296 × 4 = 4,478,976 bytes.
	 */
	public static Bitmap getBitmapFromView(View view)
	{
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// The background is drawn first, then view.draw paints the view and its children over it.
		// Drawing TRANSPARENT onto the new bitmap, which is already transparent, leaves it as it
		// is.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		view.draw(canvas);
		return returnedBitmap;
	}
	
	/**
	 * Sets the overlay imgMid from the clicked view's id. fr00 to fr10 give the same drawables as
	 * Mix's overlay cases 0 to 10, while fr11 to fr16 are reachable only here. An id not listed
	 * changes nothing.
	 */
	public void ChooseFr(View v)
	{
		switch (v.getId())
		{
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

}
