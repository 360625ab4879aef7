/*
 * Builds a two-photo collage screen. Each photo sits in a SandboxView clipped by a CustomLayout
 * outline, and both are stacked in the root frame between a frame image below and an overlay image
 * above. Picking a photo runs gallery pick, then a copy into mFileTemp, then the crop screen;
 * onActivityResult then decodes the cropped file into the region named by selectedPhoto. Save and
 * share render the root frame to a bitmap and pass it to SaveThread, which writes a JPEG in the
 * background. ChoosePattern, ChooseFr and Mix swap the frame and overlay images, and Mix uses the
 * same index order as the pickers.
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

public class StyleTwoCircle extends Activity implements View.OnClickListener {
	/**
	 * Overlay image, added last to the root frame so it draws over both photo regions.
	 */
	private ImageView imgFirst;
	/**
	 * Root container that holds the whole collage; getBitmapFromView renders exactly this view for
	 * save and share.
	 */
	private FrameLayout lsave;
	/**
	 * Frame image, added first to the root frame so both photo regions draw over it.
	 */
	private ImageView imgFrame;
	/**
	 * File name shared by the gallery copy and the crop screen, which reads and writes the same
	 * file.
	 */
	public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Bitmap shown in the upper region; it starts as a bundled picture and is replaced after a
	 * crop for photo 1.
	 */
	private Bitmap bPhoto1;
	private Bitmap bPhoto2;
	private SandboxView vPhoto1;
	private SandboxView vPhoto2;
	/**
	 * Clip containers for the two regions; each holds one SandboxView, which onClick reaches
	 * through getChildAt(0).
	 */
	private FrameLayout f1;
	private FrameLayout f2;
	/**
	 * Stroke width for the first pair of layouts only; the rebuilt pair at the end of onCreate
	 * passes 0.
	 */
	private int iStroke;
	private TextView addPhoto1;
	private TextView addPhoto2;
	/**
	 * Temp file picked in onCreate; the gallery copy writes it, the crop screen edits it, and the
	 * crop result is decoded from it.
	 */
	private File mFileTemp;

	private TextView picOne;
	private TextView picTwo;

	private TextView save;
	private TextView share;
	private TextView txtShowStyle;
	private TextView txtCloseFrame;
	private TextView txtFrame;
	private TextView txtCloseStyle;

	/**
	 * Screen width in pixels, set in onCreate from the display metrics.
	 */
	public static int width;
	/**
	 * Outline points for the upper region; the list is replaced when onCreate rebuilds the
	 * layouts.
	 */
	private List<Point> l;

	private int height;
	private int photoHeight;
	private int photoWidth;
	private List<Point> l2;
	private RelativeLayout layoutFrame;
	private RelativeLayout layoutStyle;
	private TextView txtMix;
	/**
	 * Which region the next crop result goes to; set only by the two add-photo buttons.
	 */
	private int selectedPhoto = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_two_circle);
		lsave = (FrameLayout) findViewById(R.id.layout_root);
		imgFrame = (ImageView) findViewById(R.id.img_fr);
		imgFirst = (ImageView) findViewById(R.id.img_first);
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);

		addPhoto1 = (TextView) findViewById(R.id.add_photo_1);
		addPhoto1.setOnClickListener(this);
		addPhoto2 = (TextView) findViewById(R.id.add_photo_2);
		addPhoto2.setOnClickListener(this);
		txtShowStyle = (TextView) findViewById(R.id.txt_show_style);
		txtShowStyle.setOnClickListener(this);
		txtFrame = (TextView) findViewById(R.id.txt_frame);
		txtFrame.setOnClickListener(this);
		txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
		txtCloseFrame.setOnClickListener(this);
		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtCloseStyle.setOnClickListener(this);
		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);
		txtMix = (TextView) findViewById(R.id.txt_mix_style_two_circle);
		txtMix.setOnClickListener(this);

		// Reads the screen size in pixels; the canvas size below is derived from the width alone.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		// The cast throws ClassCastException unless the root frame sits inside a LinearLayout; the
		// params object is changed in place before the first layout pass.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// Both canvas sides come from the screen width, giving a 2:3 box. With width 1080: photoHeight
		// = 1296, photoWidth = 864, and iStroke = 864 / 38 = 22 after integer division.
		photoHeight = width * 12 / 10;
		photoWidth = width * 4 / 5;
		iStroke = photoWidth / 38;
		params.width = photoWidth;
		params.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);

		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// The outline runs along the top edge, down the right side, then back left along a zigzag.
		// Its y alternates between photoHeight * 0.5 and 90% of that. With photoHeight 1296, that is 648
		// and 583.
		l = new ArrayList<Point>();
		l.add(new Point(0, 0));
		l.add(new Point(photoWidth, 0));
		l.add(new Point(photoWidth, (int) (photoHeight * 0.5f)));
		l.add(new Point(photoWidth * 9 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		l.add(new Point(photoWidth * 8 / 10, (int) (photoHeight * 0.5f * 1f)));
		l.add(new Point(photoWidth * 7 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		l.add(new Point(photoWidth * 6 / 10, (int) (photoHeight * 0.5f * 1f)));
		l.add(new Point(photoWidth * 5 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		l.add(new Point(photoWidth * 4 / 10, (int) (photoHeight * 0.5f * 1f)));
		l.add(new Point(photoWidth * 3 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		l.add(new Point(photoWidth * 2 / 10, (int) (photoHeight * 0.5f * 1f)));
		l.add(new Point(photoWidth * 1 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		l.add(new Point(photoWidth * 0 / 10, (int) (photoHeight * 0.5f * 1f)));
		// A bundled picture fills the region until a crop result replaces it.
		bPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		vPhoto1 = new SandboxView(StyleTwoCircle.this, bPhoto1);
		// f1 is added before f2, so where the two outlines meet, f2 draws on top.
		f1 = new CustomLayout(this, l, -1, iStroke);
		f1.addView(vPhoto1);
		lsave.addView(f1);

		// This mirrors the region above but starts from the bottom edge at 0.51 instead of 0.5.
		// With photoHeight 1296 the zigzag points are 660 and 594, about 12 px below those of the top
		// region.
		l2 = new ArrayList<Point>();
		l2.add(new Point(0, photoHeight));
		l2.add(new Point(photoWidth, photoHeight));
		l2.add(new Point(photoWidth, (int) (photoHeight * 0.51f)));
		l2.add(new Point(photoWidth * 9 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		l2.add(new Point(photoWidth * 8 / 10, (int) (photoHeight * 0.51f * 1f)));
		l2.add(new Point(photoWidth * 7 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		l2.add(new Point(photoWidth * 6 / 10, (int) (photoHeight * 0.51f * 1f)));
		l2.add(new Point(photoWidth * 5 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		l2.add(new Point(photoWidth * 4 / 10, (int) (photoHeight * 0.51f * 1f)));
		l2.add(new Point(photoWidth * 3 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		l2.add(new Point(photoWidth * 2 / 10, (int) (photoHeight * 0.51f * 1f)));
		l2.add(new Point(photoWidth * 1 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		l2.add(new Point(photoWidth * 0 / 10, (int) (photoHeight * 0.51f * 1f)));
		bPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);
		vPhoto2 = new SandboxView(StyleTwoCircle.this, bPhoto2);
		f2 = new CustomLayout(this, l2, -1, iStroke);
		f2.addView(vPhoto2);
		lsave.addView(f2);

		// Uses the external storage root when it is mounted, otherwise the app's private files
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// Typeface.createFromAsset throws a RuntimeException if font.ttf cannot be read from the
		// assets.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCloseFrame.setTypeface(typeface);
		txtFrame.setTypeface(typeface);
		addPhoto1.setTypeface(typeface);
		addPhoto2.setTypeface(typeface);
		save.setTypeface(typeface);
		share.setTypeface(typeface);
		picOne.setTypeface(typeface);
		picTwo.setTypeface(typeface);
		txtShowStyle.setTypeface(typeface);
		txtCloseStyle.setTypeface(typeface);
		txtMix.setTypeface(typeface);

		// Rebuild the canvas: frame below, the two clipped photos, overlay on top
		lsave.removeAllViews();
		// b29 is the same image that ChoosePattern gives for p29 and Mix gives for index 43.
		imgFrame.setImageResource(R.drawable.b29);
		imgFirst.setImageResource(R.drawable.first_3_01);
		// Fresh lists replace the zigzag outlines; the earlier f1 and f2 were dropped from the
		// root by removeAllViews.
		l = new ArrayList<Point>();
		// Points are fractions of the canvas, truncated by the int cast. With photoWidth 864 and
		// photoHeight 1296, the first points are (311, 0), (241, 81) and (216, 324). The polygon
		// closes back to (864, 0) in the top-right corner.
		l.add(new Point((int) (photoWidth * 0.36f), (int) (photoHeight * 0.000f)));
		l.add(new Point((int) (photoWidth * 0.28f), (int) (photoHeight * 0.0625f)));
		l.add(new Point((int) (photoWidth * 0.25f), (int) (photoHeight * 0.250f)));
		l.add(new Point((int) (photoWidth * 0.40f), (int) (photoHeight * 0.405f)));
		l.add(new Point((int) (photoWidth * 0.65f), (int) (photoHeight * 0.475f)));
		l.add(new Point((int) (photoWidth * .92f), (int) (photoHeight * .425f)));
		l.add(new Point((int) (photoWidth * 1.00f), (int) (photoHeight * .365f)));
		l.add(new Point((int) (photoWidth * 1.00f), (int) (photoHeight * 0.000f)));
		// The new SandboxViews reuse bPhoto1 and bPhoto2, so the default pictures carry over to
		// the rebuilt regions.
		vPhoto1 = new SandboxView(StyleTwoCircle.this, bPhoto1);
		f1 = new CustomLayout(this, l, -1, 0);
		f1.addView(vPhoto1);
		l2 = new ArrayList<Point>();
		// With photoWidth 864 and photoHeight 1296, this outline starts at (0, 810) and ends at (541,
		// 1296) and (0, 1296), covering the lower-left area.
		l2.add(new Point((int) (photoWidth * 0.00f), (int) (photoHeight * 0.625f)));
		l2.add(new Point((int) (photoWidth * 0.06f), (int) (photoHeight * 0.575f)));
		l2.add(new Point((int) (photoWidth * 0.316f), (int) (photoHeight * .530f)));
		l2.add(new Point((int) (photoWidth * .572f), (int) (photoHeight * .594f)));
		l2.add(new Point((int) (photoWidth * 0.732f), (int) (photoHeight * 0.754f)));
		l2.add(new Point((int) (photoWidth * 0.715f), (int) (photoHeight * 0.925f)));
		l2.add(new Point((int) (photoWidth * 0.627f), (int) (photoHeight * 1f)));
		l2.add(new Point((int) (photoWidth * 0.000f), (int) (photoHeight * 1f)));
		vPhoto2 = new SandboxView(StyleTwoCircle.this, bPhoto2);
		// removeAllViews must run first, because addView throws IllegalStateException for a view
		// that still has a parent. The add order sets the stacking: frame, upper photo, lower
		// photo, then overlay on top.
		lsave.addView(imgFrame);
		f2 = new CustomLayout(this, l2, -1, 0);
		f2.addView(vPhoto2);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(imgFirst);

	}

	@Override
	public void onClick(View v) {
		// Dispatches every button of the screen by view id; ids without a case fall to default and
		// do nothing.
		switch (v.getId()) {
			case R.id.add_photo_1:
				// Only the view of the chosen region is left enabled; the other region's view is
				// disabled.
				f1.getChildAt(0).setEnabled(true);
				f2.getChildAt(0).setEnabled(false);
				// selectedPhoto must be set before the picker starts. The crop result later uses it to
				// choose the region; any value other than 1 or 2 discards the result.
				selectedPhoto = 1;
				Intent intent3 = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// These extras travel with the pick request; the 3:4 aspect is applied again by
				// startCropImage when the crop screen opens.
				intent3.putExtra("aspectX", 3);
				intent3.putExtra("aspectY", 4);
				intent3.putExtra("outputX", 300);
				intent3.putExtra("outputY", 450);
				startActivityForResult(intent3, REQUEST_CODE_GALLERY);
				break;
			case R.id.add_photo_2:
				f1.getChildAt(0).setEnabled(false);
				f2.getChildAt(0).setEnabled(true);
				selectedPhoto = 2;
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 4);
				// The sizes differ from photo 1's 300 x 450, but both keep a 2:3 ratio, since 1200
				// / 1800 = 300 / 450.
				intent.putExtra("outputX", 1200);
				intent.putExtra("outputY", 1800);
				startActivityForResult(intent, REQUEST_CODE_GALLERY);
				break;
			case R.id.photo2:
				f1.getChildAt(0).setEnabled(false);
				f2.getChildAt(0).setEnabled(true);
				// This only enables the region and plays the scale animation; selectedPhoto is
				// unchanged, so a later crop result still goes to the region last chosen by an
				// add-photo button.
				Animation animation = AnimationUtils.loadAnimation(
						StyleTwoCircle.this, R.anim.scale1);
				f2.startAnimation(animation);
				break;
			case R.id.photo_1:
				f1.getChildAt(0).setEnabled(true);
				f2.getChildAt(0).setEnabled(false);
				Animation animation2 = AnimationUtils.loadAnimation(
						StyleTwoCircle.this, R.anim.scale1);
				f1.startAnimation(animation2);
				break;
			case R.id.save:
				// The view is rendered on the UI thread before the task starts; only the file
				// write moves to the background.
				Bitmap tt = getBitmapFromView(lsave);
				new SaveThread(tt, false).execute();
				break;
			case R.id.share:
				Bitmap tt2 = getBitmapFromView(lsave);
				new SaveThread(tt2, true).execute();
				break;
			case R.id.txt_show_style:
				layoutStyle.setVisibility(View.VISIBLE);
				layoutFrame.setVisibility(View.GONE);
				break;
			case R.id.txt_frame:
				layoutFrame.setVisibility(View.VISIBLE);
				layoutStyle.setVisibility(View.GONE);
				break;
			case R.id.txt_mix_style_two_circle:
				// The counts 10 and 47 match the 10 overlay cases and 47 frame cases in Mix, so
				// every case can be drawn and default is never hit.
				Mix(10, 47);
				break;
			case R.id.txt_close_layout:
				layoutFrame.setVisibility(View.GONE);
				break;
			case R.id.txt_close_pattern:
				layoutStyle.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}

	/**
	 * Picks a random overlay and frame. Math.random() is in [0, 1), so (int)(random * 47) is 0 to
	 * 46: for example 0.999 * 47 = 46.95, which truncates to 46. Frame indices follow the same
	 * order as c1..c15 and then p1..p32 in ChoosePattern (15 + 32 = 47). Overlay indices follow
	 * fr00..fr09 in ChooseFr.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		// Logs the two drawn indices, which shows which overlay and frame were picked.
		Log.d("MIX", overlay + " " + pattern);
		// Indices outside 0 to 9 fall to default and leave the overlay unchanged; that can only
		// happen if overlayCount is above 10.
		switch (overlay) {
			case 0:
				imgFirst.setImageResource(R.drawable.first_3_01);
				break;
			case 1:
				imgFirst.setImageResource(R.drawable.first_3_02);
				break;
			case 2:
				imgFirst.setImageResource(R.drawable.first_3_03);
				break;
			case 3:
				imgFirst.setImageResource(R.drawable.first_3_04);
				break;
			case 4:
				imgFirst.setImageResource(R.drawable.first_3_05);
				break;
			case 5:
				imgFirst.setImageResource(R.drawable.first_3_06);
				break;
			case 6:
				imgFirst.setImageResource(R.drawable.first_3_07);
				break;
			case 7:
				imgFirst.setImageResource(R.drawable.first_3_08);
				break;
			case 8:
				imgFirst.setImageResource(R.drawable.first_3_09);
				break;
			case 9:
				imgFirst.setImageResource(R.drawable.first_3_10);
				break;

			default:
				break;
		}
		// Same as above for the frame: 0 to 46 each map to an image, so with patternCount 47 every
		// draw changes the frame.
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

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed child activity changes nothing, and super.onActivityResult is not
		// called on this path.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {
					// The picked content is copied into mFileTemp so that the crop screen works on
					// a file path. A null intent or any I/O failure is caught, logged and shown, and
					// the crop is not started.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {
					Log.e("<>", "Error while creating temp file", e);
					Toast.makeText(StyleTwoCircle.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
				}
				break;
			// Goes straight to cropping whatever mFileTemp currently holds, with no copy step.
			case REQUEST_CODE_TAKE_PICTURE:
				startCropImage();
				break;

			case REQUEST_CODE_CROP_IMAGE:
				// The crop screen returns its output path under the same "image-path" key
				// startCropImage sent; a null path means no crop was produced, so the photo stays
				// as it was.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				if (selectedPhoto == 1) {
					// The bitmap is decoded from mFileTemp rather than from the returned path;
					// both name the same file, since startCropImage passed mFileTemp's path.
					bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
					// This local shadows the field of the same name, so the field keeps the
					// view created in onCreate.
					SandboxView vPhoto1 = new SandboxView(StyleTwoCircle.this, bPhoto1);
					// Clearing first keeps exactly one child, so onClick's getChildAt(0) reaches
					// the new view.
					f1.removeAllViews();
					f1.addView(vPhoto1);

				} else if (selectedPhoto == 2) {
					bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
					SandboxView vPhoto1 = new SandboxView(StyleTwoCircle.this, bPhoto2);
					f2.removeAllViews(); // There is only one child.
					f2.addView(vPhoto1);

				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the crop screen on mFileTemp with a 3:4 aspect and scaling on; its result comes back
	 * to onActivityResult under REQUEST_CODE_CROP_IMAGE.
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
	 * Copies in 1024-byte chunks until read returns -1. A 2500-byte stream is written as 1024,
	 * 1024 and then 452 bytes. Neither stream is closed here, so the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Writes the bitmap as a JPEG into a ViMag folder at the external storage root and returns the
	 * file path. mkdir's result is ignored, so an existing folder is reused. It returns "" after
	 * any exception, which SaveThread reads as a failure.
	 */
	public String savePhoto(Bitmap bmp) {
		File folder = new File(Environment.getExternalStorageDirectory(), "ViMag");
		folder.mkdir();
		Calendar mCal = Calendar.getInstance();

		// Calendar.MONTH is zero-based. The fields are padded to two digits, with no separators.
		String name = fromInt(mCal.get(Calendar.MONTH))
				+ fromInt(mCal.get(Calendar.DAY_OF_MONTH))
				+ fromInt(mCal.get(Calendar.YEAR))
				+ fromInt(mCal.get(Calendar.HOUR_OF_DAY))
				+ fromInt(mCal.get(Calendar.MINUTE))
				+ fromInt(mCal.get(Calendar.SECOND));

		File imageFile = new File(folder, name + ".jpg");
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
			// media scan, so the scanner reads a complete file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			scanPhoto(imageFile.toString());
			return imageFile.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Pads to two digits for the file name: 5 gives "05", 12 gives "12", and a four-digit year
	 * passes through unchanged.
	 */
	public String fromInt(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * Kept in a field so the anonymous client below can reach its own connection in both
	 * callbacks; each scanPhoto call replaces it.
	 */
	MediaScannerConnection msConn;

	/**
	 * connect() is asynchronous: onMediaScannerConnected then requests the scan, and
	 * onScanCompleted disconnects. The file is added to the media index and shows up in gallery
	 * apps.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleTwoCircle.this,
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
	 * Draws the view into a new ARGB_8888 bitmap at 4 bytes per pixel; an 864 x 1296 canvas takes
	 * 4,478,976 bytes. createBitmap throws IllegalArgumentException if the view has not been laid
	 * out and its width or height is 0.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		// The background is painted first and the view with its children on top, so the saved
		// image matches the stacking on screen.
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Shared with SaveThread; each SaveThread constructor replaces it with a new dialog.
	 */
	ProgressDialog savingProcessing;

	/**
	 * Runs in three steps: the constructor, on the caller's thread, shows the progress dialog;
	 * doInBackground writes the file through savePhoto; onPostExecute, back on the UI thread,
	 * closes the dialog and then either shows a toast or starts sharing.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private boolean share;
		/**
		 * Starts as "" so that onPostExecute reads an unset path the same way as a failed save.
		 */
		private String linkSave = "";

		public SaveThread(Bitmap bmp, boolean share) {
			this.bitmap = bmp;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleTwoCircle.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// "" means savePhoto failed, so a toast reports the failure. When the save worked but
			// share is false, the toast reports the folder instead, and only a saved file with
			// share true reaches the chooser.
			if (linkSave.equals("") || !share) {
				Toast.makeText(StyleTwoCircle.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
				// The stream extra is a file URI built from the saved JPEG path, and createChooser
				// lets the user pick the receiving app.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile((new File(linkSave))));
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}
		}
	}

	/**
	 * Maps each of c1..c15 and p1..p32 to a frame image, in the same order as Mix's indices 0 to
	 * 46. Ids without a case leave the frame as it is.
	 */
	public void ChoosePattern(View view) {
		switch (view.getId()) {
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
	 * Maps fr00..fr09 to the ten overlay images in the order Mix uses for indices 0 to 9. Any
	 * other id hits default and leaves the overlay as it is.
	 */
	public void ChooseFr(View view) {
		switch (view.getId()) {
			case R.id.fr00:
				imgFirst.setImageResource(R.drawable.first_3_01);
				break;
			case R.id.fr01:
				imgFirst.setImageResource(R.drawable.first_3_02);
				break;
			case R.id.fr02:
				imgFirst.setImageResource(R.drawable.first_3_03);
				break;
			case R.id.fr03:
				imgFirst.setImageResource(R.drawable.first_3_04);
				break;
			case R.id.fr04:
				imgFirst.setImageResource(R.drawable.first_3_05);
				break;
			case R.id.fr05:
				imgFirst.setImageResource(R.drawable.first_3_06);
				break;
			case R.id.fr06:
				imgFirst.setImageResource(R.drawable.first_3_07);
				break;
			case R.id.fr07:
				imgFirst.setImageResource(R.drawable.first_3_08);
				break;
			case R.id.fr08:
				imgFirst.setImageResource(R.drawable.first_3_09);
				break;
			case R.id.fr09:
				imgFirst.setImageResource(R.drawable.first_3_10);
				break;

			default:
				break;
		}
	}
}
