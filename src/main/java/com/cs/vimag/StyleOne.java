/*
 * Builds a two-photo collage on screen and saves or shares it as a JPEG. onCreate sizes the
 * container lsave from the screen width and stacks four children in it: the pattern image imgFrame
 * at the bottom, two CustomLayout frames each holding a SandboxView photo, and the overlay image
 * imgFirst on top. Buttons swap the pattern and overlay images by view id or at random, and mark
 * which photo view is enabled. Adding a photo goes gallery, then copy into mFileTemp, then
 * CropImage, then decode into the frame chosen by selectedPhoto. Save and share render lsave to a
 * bitmap on the main thread, then SaveThread writes the file, starts a media scan and either
 * shares it or shows a toast.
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

public class StyleOne extends Activity implements View.OnClickListener {
	/**
	 * onActivityResult switches on these request codes, so each started activity needs a distinct
	 * value here.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	/**
	 * The name is fixed, so every pick overwrites the previous temporary image instead of adding a
	 * new file.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Set once in onCreate. The gallery copy writes to it, the cropper receives its path, and the
	 * crop result is decoded back from it.
	 */
	private File mFileTemp;
	private TextView addPhoto1, addPhoto2, txtShowStyle, txtMix, txtFrame,
			txtCloseFrame, txtCloseStyle;
	private RelativeLayout layoutFrame, layoutStyle;
	/**
	 * Set from the screen width in onCreate. Being public static, it can be read without an
	 * instance and holds the value from the most recent onCreate.
	 */
	public static int width;
	private int height;
	private SandboxView vPhoto1, vPhoto2;

	/**
	 * Written by the two add-photo buttons before the picker opens, and read only when the crop
	 * result arrives.
	 */
	private int selectedPhoto = 1; // 1: photo1 , 2: photo2
	private TextView picOne, picTwo, save, share;
	private FrameLayout lsave, frame1, frame2;

	/**
	 * Each list is a point outline handed to a CustomLayout. Both lists are rebuilt later in
	 * onCreate, and the frames keep whichever list they were built with.
	 */
	private List<Point> points1, points2;
	private Bitmap bPhoto1, bPhoto2;
	private ImageView imgFrame, imgFirst;

	/**
	 * Computed once in onCreate from the screen width and used as the collage size for every
	 * outline. iStroke is used only for the first pair of frames.
	 */
	private int photoHeight, photoWidth, iStroke;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_two);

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
		txtMix = (TextView) findViewById(R.id.txt_mix_style_two);
		txtMix.setOnClickListener(this);
		txtFrame = (TextView) findViewById(R.id.txt_frame);
		txtFrame.setOnClickListener(this);
		txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
		txtCloseFrame.setOnClickListener(this);
		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtCloseStyle.setOnClickListener(this);
		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		// The cast assumes the parent of layout_root is a LinearLayout and would throw
		// ClassCastException otherwise. Writing width and height into this params object during
		// onCreate sizes the container before it is first laid out.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// The collage size comes from screen width only, with integer division truncating at each
		// step. At 1080 px wide, photoHeight = 1080*12/10 = 1296, photoWidth = 1080*4/5 = 864, and iStroke
		// = 864/38 = 22.
		photoHeight = width * 12/ 10;
		photoWidth =  width * 4 / 5;
		iStroke = photoWidth/38;
		params.width = photoWidth;
		params.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// Upper-half polygon. The top edge runs the full width. The bottom edge walks right to
		// left in tenths of photoWidth, alternating between 50% and 45% (0.9 * 0.50) of photoHeight.
		points1 = new ArrayList<Point>();
		points1.add(new Point(0, 0));
		points1.add(new Point(photoWidth, 0));
		points1.add(new Point(photoWidth, (int) (0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 9) / 10, (int) (0.9f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 8) / 10, (int) (1.0f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 7) / 10, (int) (0.90f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 6) / 10, (int) (1.0f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 5) / 10, (int) (0.9f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 4) / 10, (int) (1.0f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 3) / 10, (int) (0.9f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 2) / 10, (int) (1.0f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 1) / 10, (int) (0.9f * 0.50f*photoHeight)));
		points1.add(new Point((photoWidth * 0) / 10, (int) (1.0f * 0.50f*photoHeight)));

		bPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		// The demo bitmaps decoded here stay in bPhoto1 and bPhoto2 and are reused by the views
		// created after the layout is cleared.
		vPhoto1 = new SandboxView(this, bPhoto1);
		frame1 = (FrameLayout) new CustomLayout(this, points1, -1, iStroke);
		frame1.addView(vPhoto1);
		lsave.addView(frame1);
		
		// Mirror of points1 anchored at the bottom edge. Its teeth alternate between 51% and about
		// 45.9% of photoHeight at the same x positions, leaving a gap of about 1% of photoHeight between
		// the two shapes.
		points2 = new ArrayList<Point>();
		points2.add(new Point(0, photoHeight));
		points2.add(new Point(photoWidth, photoHeight));
		points2.add(new Point(photoWidth, (int) (0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 9) / 10, (int) (0.9f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 8) / 10, (int) (1.0f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 7) / 10, (int) (0.90f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 6) / 10, (int) (1.0f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 5) / 10, (int) (0.9f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 4) / 10, (int) (1.0f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 3) / 10, (int) (0.9f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 2) / 10, (int) (1.0f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 1) / 10, (int) (0.9f * 0.51f*photoHeight)));
		points2.add(new Point((photoWidth * 0) / 10, (int) (1.0f * 0.51f*photoHeight)));

		bPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);
		frame2 = (FrameLayout) new CustomLayout(this, points2, -1, iStroke);
		frame2.addView(vPhoto2);
		lsave.addView(frame2);

		// "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted external storage,
		// the temp file goes to the app's private files directory.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		// The font.ttf asset must exist, because createFromAsset fails when it is missing.
		Typeface type = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCloseFrame.setTypeface(type);
		txtFrame.setTypeface(type);
		addPhoto1.setTypeface(type);
		addPhoto2.setTypeface(type);
		save.setTypeface(type);
		share.setTypeface(type);
		picOne.setTypeface(type);
		picTwo.setTypeface(type);
		txtShowStyle.setTypeface(type);
		txtCloseStyle.setTypeface(type);
		txtMix.setTypeface(type);
		
		// This clears the two zigzag frames added above. Everything from here on rebuilds the
		// container, and only what is added below appears in the collage.
		lsave.removeAllViews();
		// These starting images are the same ones Mix picks for pattern index 7 and overlay index
		// 8.
		imgFrame.setImageResource(R.drawable.g08);
		imgFirst.setImageResource(R.drawable.first_09);
		
		points1 = new ArrayList<Point>();
		// Upper photo window, inset 12% on each side and spanning 7% to 45% of photoHeight. At 864 x
		// 1296 it runs from (103, 90) to (760, 583). Border width is 0 here, unlike the iStroke
		// borders earlier.
		points1.add(new Point((int)(0.12f*photoWidth), (int) (0.07f*photoHeight)));
		points1.add(new Point((int)(0.88f*photoWidth), (int) (0.07f*photoHeight)));
		points1.add(new Point((int)(0.88f*photoWidth), (int) (0.45f*photoHeight)));
		points1.add(new Point((int)(0.12f*photoWidth), (int) (0.45f*photoHeight)));
		
		// A new SandboxView wraps the same demo bitmap, since the previous view belonged to the
		// discarded frame.
		vPhoto1 = new SandboxView(this, bPhoto1);
		frame1 = (FrameLayout) new CustomLayout(this, points1, -1, 0);
		frame1.addView(vPhoto1);
		
		points2 = new ArrayList<Point>();
		// Lower window with the same inset, spanning 54% to 93% of photoHeight. At 864 x 1296 that is
		// (103, 699) to (760, 1205).
		points2.add(new Point((int)(0.12f*photoWidth), (int) (0.54f*photoHeight)));
		points2.add(new Point((int)(0.88f*photoWidth), (int) (0.54f*photoHeight)));
		points2.add(new Point((int)(0.88f*photoWidth), (int) (0.93f*photoHeight)));
		points2.add(new Point((int)(0.12f*photoWidth), (int) (0.93f*photoHeight)));
		
		vPhoto2 = new SandboxView(this, bPhoto2);
		// In a FrameLayout later children draw over earlier ones. imgFrame therefore goes in first
		// as the backdrop, then the two photo frames, then imgFirst on top.
		lsave.addView(imgFrame);
		frame2 = (FrameLayout) new CustomLayout(this, points2, -1, 0);
		frame2.addView(vPhoto2);
		
		// Both frames are added after imgFrame and before imgFirst. Changing this order changes
		// which layers cover the photos.
		lsave.addView(frame1);
		lsave.addView(frame2);
		lsave.addView(imgFirst);
	}

	/**
	 * Both arguments are exclusive upper bounds. Math.random() is in [0, 1), so Mix(17, 47) yields
	 * overlay 0..16 and pattern 0..46, exactly the case labels below. An index with no case
	 * leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		// Pick a random overlay below overlayCount and a random pattern below patternCount
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// Overlay index n maps to first_(n+1), the same image ChooseFr sets for button fr(n). For
		// example, overlay 8 gives first_09.
		switch (overlay) {
		case 0:
			imgFirst.setImageResource(R.drawable.first_01);
			break;
		case 1:
			imgFirst.setImageResource(R.drawable.first_02);
			break;
		case 2:
			imgFirst.setImageResource(R.drawable.first_03);
			break;
		case 3:
			imgFirst.setImageResource(R.drawable.first_04);
			break;
		case 4:
			imgFirst.setImageResource(R.drawable.first_05);
			break;
		case 5:
			imgFirst.setImageResource(R.drawable.first_06);
			break;
		case 6:
			imgFirst.setImageResource(R.drawable.first_07);
			break;
		case 7:
			imgFirst.setImageResource(R.drawable.first_08);
			break;
		case 8:
			imgFirst.setImageResource(R.drawable.first_09);
			break;
		case 9:
			imgFirst.setImageResource(R.drawable.first_10);
			break;
		case 10:
			imgFirst.setImageResource(R.drawable.first_11);
			break;
		case 11:
			imgFirst.setImageResource(R.drawable.first_12);
			break;
		case 12:
			imgFirst.setImageResource(R.drawable.first_13);
			break;
		case 13:
			imgFirst.setImageResource(R.drawable.first_14);
			break;
		case 14:
			imgFirst.setImageResource(R.drawable.first_15);
			break;
		case 15:
			imgFirst.setImageResource(R.drawable.first_16);
			break;
		case 16:
			imgFirst.setImageResource(R.drawable.first_17);
			break;
		}

		// Pattern indices follow the ChoosePattern order: 0 to 8 give g01 to g09, 9 to 14 give a1
		// to a6, and 15 to 46 give b1 to b32. For example, pattern 20 gives b6.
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

	@Override
	public void onClick(View v) {
		Animation animation;
		// Dispatches on the clicked view's id. Ids that match no case, including the pattern and
		// overlay thumbnails handled by ChoosePattern and ChooseFr, do nothing here.
		switch (v.getId()) {
		case R.id.txt_mix_style_two:
			Mix(17, 47);
			break;
		case R.id.photo_1:
			// getChildAt(0) expects each frame's photo view at index 0, which onActivityResult
			// keeps by clearing the frame before adding a new view. After either photo branch,
			// exactly one of the two photo views is enabled.
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame1.startAnimation(animation);
			break;
		case R.id.photo2:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame2.startAnimation(animation);
			break;
		case R.id.save:
			// The view is drawn into a bitmap here on the main thread, and only the file writing
			// moves to the background task. Both save and share produce a file; only the share
			// flag differs.
			Bitmap bitmap = getBitmapFromView(lsave);
			new SaveThread(bitmap, false).execute();

			break;
		case R.id.share:
			Bitmap bitmap1 = getBitmapFromView(lsave);
			new SaveThread(bitmap1, true).execute();
			break;
		case R.id.add_photo_1:
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			// These extras go only to the picker app. The crop shape actually applied is set again
			// in startCropImage.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 450);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);

			break;
		case R.id.add_photo_2:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			selectedPhoto = 2;
			// Identical to the first add-photo branch except for the target frame, selectedPhoto =
			// 2, and the larger output extras.
			Intent intent2 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.putExtra("aspectX", 3);
			intent2.putExtra("aspectY", 4);
			intent2.putExtra("outputX", 1200);
			intent2.putExtra("outputY", 1800);
			startActivityForResult(intent2, REQUEST_CODE_GALLERY);

			break;
		case R.id.txt_show_style:
			// The style and frame panels are never both opened by these buttons: showing one hides
			// the other, and each close button hides only its own panel.
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * The constructor shows the progress dialog, so it must run on the main thread. The dialog is
	 * stored in the outer savingProcessing field, which a later SaveThread overwrites.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		/**
		 * true when the share button started the task. After saving, a true flag sends the file to
		 * a share chooser instead of showing a toast.
		 */
		private boolean share = false;
		/**
		 * Stays "" unless savePhoto succeeds, because savePhoto returns "" on any exception.
		 * onPostExecute treats "" as failure.
		 */
		private String linkSave = "";
		Bitmap bitmap;

		public SaveThread(Bitmap bitmap, boolean isShare) {
			this.bitmap = bitmap;
			this.share = isShare;

			savingProcessing = new ProgressDialog(StyleOne.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread, so JPEG compression, file writing and starting the
			// media scan stay off the main thread.
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Three outcomes follow. A saved file with share set opens the chooser. A saved file
			// without share shows the saved toast. A failed save shows the failure toast whether
			// or not share was requested.
			if (!linkSave.equals("") && share) {
				Intent shareintent = new Intent(Intent.ACTION_SEND);
				shareintent.setType("image/*");
				shareintent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				shareintent.putExtra(Intent.EXTRA_TEXT,
						"Here is the share content body");
				// The stream extra is a file URI built from the absolute path savePhoto returned.
				Uri imageuri = Uri.fromFile(new File(linkSave));
				shareintent.putExtra(Intent.EXTRA_STREAM, imageuri);
				startActivity(Intent.createChooser(shareintent, "Share via"));
			} else {
				Toast.makeText(StyleOne.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	ProgressDialog savingProcessing;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick or crop returns here, before the switch and before super is called.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {
				// The picked content URI is copied into mFileTemp so the cropper can work on a
				// plain file path. Any exception, including a null data intent, is logged and
				// shown as a toast, and no crop starts.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {

				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleOne.this, "Can't open this picture", Toast.LENGTH_SHORT).show();

			}

			break;
		// Goes straight to cropping mFileTemp without copying anything.
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:

			// A missing image-path extra ends handling here, so the frames stay unchanged and
			// super is not called.
			String path = data.getStringExtra("image-path");
			if (path == null) {

				return;
			}

			// selectedPhoto was set when the picker opened and decides which frame receives the crop.
			// The bitmap is read back from mFileTemp, the path handed to the cropper in
			// startCropImage; the returned path is only checked for null.
			if (selectedPhoto == 1) {
				// BitmapFactory.decodeFile returns null when the file cannot be decoded, and that
				// null is passed to SandboxView unchanged.
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(this, bPhoto1);
				// Clearing before adding keeps the new photo view at child index 0, where the
				// onClick handlers look for it.
				frame1.removeAllViews();
				frame1.addView(view);
			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(this, bPhoto2);
				frame2.removeAllViews();
				frame2.addView(view);
			}

			break;
		}

		// Reached for every successful result except a crop without a path.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends mFileTemp's path to CropImage with scaling on and a 3:4 aspect. The result comes back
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
	 * Copies in 1024-byte chunks until read returns -1. An empty input writes nothing. Neither
	 * stream is closed here, so the caller must close both.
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
	 * Kept as a field so the anonymous client's callbacks can reach the connection. Each call to
	 * scanPhoto replaces it.
	 */
	MediaScannerConnection msConn;

	public String savePhoto(Bitmap bmp) {

		// mkdir creates only the last folder, and its result is ignored. If the folder cannot be
		// created, opening the output stream fails and savePhoto returns "".
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ViMag");
		imageFileFolder.mkdir();

		FileOutputStream out = null;

		Calendar c = Calendar.getInstance();
		// The name joins month (0-based from Calendar), day, year, hour, minute and second, each
		// padded to two digits by fromInt. Two saves in the same second get the same name, and
		// FileOutputStream replaces the earlier file.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));
		// fromInt pads single digits, so month index 4 becomes "04" and minute 37 stays "37". Each
		// part is two digits, except the four-digit year.
		File imageFile = new File(imageFileFolder, date + ".jpg");

		try {
			out = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting. The stream is flushed and closed only when
			// compress returns without throwing.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			// Starts the scan before returning the path, so the gallery can list the new file. The
			// scan itself finishes asynchronously.
			scanPhoto(imageFile.toString());

			return imageFile.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty string is the failure value that SaveThread.onPostExecute checks for.
		return "";
	}

	public String fromInt(int val) {
		// Any value below 10 gets a leading zero: 7 becomes "07", while 12 stays "12".
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * connect is asynchronous. The scan is requested only in onMediaScannerConnected, with a null
	 * MIME type, and the connection is closed in onScanCompleted once the file has been handled.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleOne.this,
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

	/**
	 * The view must already be laid out, because createBitmap throws when the width or height is
	 * 0. At 864 x 1296, ARGB_8888 uses 4 bytes per pixel, which is 864 * 1296 * 4 = 4,478,976
	 * bytes.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then draw a transparent
			// background on the canvas
			canvas.drawColor(Color.TRANSPARENT);
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;
	}

	/**
	 * The public void method taking a View has the signature an android:onClick layout attribute
	 * needs. c1 to c15 map to g01 to g09 and then a1 to a6, and p1 to p32 map to b1 to b32. Any
	 * other id leaves the pattern unchanged.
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

		default:
			break;
		}

	}

	/**
	 * Same signature as ChoosePattern, for the overlay image. Button fr(n) sets first_(n+1), so
	 * fr00 gives first_01 and fr16 gives first_17, matching Mix's overlay indices.
	 */
	public void ChooseFr(View view) {

		switch (view.getId()) {
		case R.id.fr00:
			imgFirst.setImageResource(R.drawable.first_01);
			break;
		case R.id.fr01:
			imgFirst.setImageResource(R.drawable.first_02);
			break;
		case R.id.fr02:
			imgFirst.setImageResource(R.drawable.first_03);
			break;
		case R.id.fr03:
			imgFirst.setImageResource(R.drawable.first_04);
			break;
		case R.id.fr04:
			imgFirst.setImageResource(R.drawable.first_05);
			break;
		case R.id.fr05:
			imgFirst.setImageResource(R.drawable.first_06);
			break;
		case R.id.fr06:
			imgFirst.setImageResource(R.drawable.first_07);
			break;
		case R.id.fr07:
			imgFirst.setImageResource(R.drawable.first_08);
			break;
		case R.id.fr08:
			imgFirst.setImageResource(R.drawable.first_09);
			break;
		case R.id.fr09:
			imgFirst.setImageResource(R.drawable.first_10);
			break;
		case R.id.fr10:
			imgFirst.setImageResource(R.drawable.first_11);
			break;
		case R.id.fr11:
			imgFirst.setImageResource(R.drawable.first_12);
			break;
		case R.id.fr12:
			imgFirst.setImageResource(R.drawable.first_13);
			break;
		case R.id.fr13:
			imgFirst.setImageResource(R.drawable.first_14);
			break;
		case R.id.fr14:
			imgFirst.setImageResource(R.drawable.first_15);
			break;
		case R.id.fr15:
			imgFirst.setImageResource(R.drawable.first_16);
			break;
		case R.id.fr16:
			imgFirst.setImageResource(R.drawable.first_17);
			break;
		}
	}
}
