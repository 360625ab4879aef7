/*
 * Composes two user photos into one canvas with a 2:3 shape, layered between a background pattern
 * image and a foreground overlay image, and saves or shares the result as a JPEG. onCreate sizes
 * the canvas from the screen width and stacks four children in lsave: imgFrame, two CustomLayouts
 * that each hold one SandboxView, and imgFirst. An add-photo button records the target in
 * selectedPhoto and opens the gallery. onActivityResult then copies the picked image into
 * mFileTemp, sends it through CropImage, and decodes mFileTemp back into the chosen layout.
 * Patterns and overlays come from ChoosePattern, ChooseFr or the random Mix. Save and Share render
 * lsave to a bitmap on the UI thread, and SaveThread writes, scans and optionally shares it off
 * that thread.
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

public class StyleTwo extends Activity implements View.OnClickListener {

	/**
	 * onActivityResult switches on these codes. A gallery result is copied and passed to the crop
	 * screen, a TAKE_PICTURE result goes straight to crop, and a crop result is decoded into the
	 * selected frame.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * This is a single scratch file shared by the gallery copy, the crop screen and the final
	 * decode, so each new pick overwrites the previous one.
	 */
	private File mFileTemp;
	/**
	 * This is set to 1 or 2 when a gallery pick is started and read only when the crop result
	 * arrives. It starts at 1.
	 */
	private int selectedPhoto = 1;

	private ImageView imgFrame, imgFirst;
	/**
	 * These hold the demo bitmaps decoded in onCreate until a crop result replaces the matching
	 * one.
	 */
	private Bitmap bPhoto1, bPhoto2;
	private SandboxView vPhoto1, vPhoto2;
	private TextView addPhoto1, addPhoto2, picOne, picTwo;
	private TextView save, share, txtFrame, txtShowStyle, txtCloseStyle,
			txtCloseFrame, txtMix;
	private RelativeLayout layoutFrame, layoutStyle;
	/**
	 * These lists are reassigned in onCreate, first to the zigzag outlines and then to the
	 * four-corner outlines that end up on screen.
	 */
	private List<Point> l, l2;
	private FrameLayout f1, f2;
	/**
	 * These are computed once in onCreate from the screen width and never change afterwards.
	 */
	private int photoWidth, photoHeight, iStroke;
	/**
	 * Because this field is static, every instance shares it, and it is overwritten each time
	 * onCreate runs.
	 */
	public static int width;
	private int height;
	/**
	 * The children of lsave make up the saved image, and their order in lsave is their drawing
	 * order, with later children on top.
	 */
	private FrameLayout lsave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_two_s);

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

		txtMix = (TextView) findViewById(R.id.txt_mix_style_two_s);
		txtMix.setOnClickListener(this);

		txtFrame = (TextView) findViewById(R.id.txt_frame);
		txtFrame.setOnClickListener(this);

		txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
		txtCloseFrame.setOnClickListener(this);

		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtCloseStyle.setOnClickListener(this);

		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);

		// Only the width feeds the canvas size. The height is stored but not used for sizing.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;

		// This cast requires lsave's parent to be a LinearLayout, or it throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lsave.getLayoutParams();
		// Both sizes come from the screen width and use integer division. For a 1080 px wide
		// screen: photoHeight = 1296, photoWidth = 864 and iStroke = 864 / 38 = 22, so the canvas is 2:3.
		photoHeight = (width * 12 / 10);
		photoWidth = width * 4 / 5;
		iStroke = photoWidth / 38;
		// The params object is changed in place before the first layout pass, so lsave is measured
		// at this size without a separate requestLayout call.
		lp.width = photoWidth;
		lp.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);

		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// The points run along the top edge and down the right side, then zigzag back to the left
		// edge. The zigzag alternates between half the height and 90% of that every tenth of the
		// width. With photoHeight 1296 that gives y = 648 and y = 583.
		l = new ArrayList<Point>();
		l.add(new Point(0, 0));
		l.add(new Point(photoWidth, 0));
		l.add(new Point(photoWidth, (int) (photoHeight * .5f)));
		l.add(new Point(photoWidth * 9 / 10, (int) (photoHeight * .5f * .9f)));
		l.add(new Point(photoWidth * 8 / 10, (int) (photoHeight * .5f * 1.0f)));
		l.add(new Point(photoWidth * 7 / 10, (int) (photoHeight * .5f * .9f)));
		l.add(new Point(photoWidth * 6 / 10, (int) (photoHeight * .5f * 1.0f)));
		l.add(new Point(photoWidth * 5 / 10, (int) (photoHeight * .5f * .9f)));
		l.add(new Point(photoWidth * 4 / 10, (int) (photoHeight * .5f * 1.0f)));
		l.add(new Point(photoWidth * 3 / 10, (int) (photoHeight * .5f * .9f)));
		l.add(new Point(photoWidth * 2 / 10, (int) (photoHeight * .5f * 1.0f)));
		l.add(new Point(photoWidth * 1 / 10, (int) (photoHeight * .5f * .9f)));
		l.add(new Point(photoWidth * 0 / 10, (int) (photoHeight * .5f * 1.0f)));

		bPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		// Each SandboxView wraps one bitmap and becomes the only child of its frame layout.
		// onClick reaches it later through getChildAt(0).
		vPhoto1 = new SandboxView(this, bPhoto1);

		f1 = new CustomLayout(this, l, -1, iStroke);
		f1.addView(vPhoto1);
		lsave.addView(f1);

		// This is the same zigzag, anchored on the bottom edge and based on 51% of the height.
		// With photoHeight 1296 it lies at y = 660 and y = 594.
		l2 = new ArrayList<Point>();
		l2.add(new Point(0, photoHeight));
		l2.add(new Point(photoWidth, photoHeight));
		l2.add(new Point(photoWidth, (int) (photoHeight * .51f)));
		l2.add(new Point(photoWidth * 9 / 10, (int) (photoHeight * .51f * .9f)));
		l2.add(new Point(photoWidth * 8 / 10, (int) (photoHeight * .51f * 1.0f)));
		l2.add(new Point(photoWidth * 7 / 10, (int) (photoHeight * .51f * .9f)));
		l2.add(new Point(photoWidth * 6 / 10, (int) (photoHeight * .51f * 1.0f)));
		l2.add(new Point(photoWidth * 5 / 10, (int) (photoHeight * .51f * .9f)));
		l2.add(new Point(photoWidth * 4 / 10, (int) (photoHeight * .51f * 1.0f)));
		l2.add(new Point(photoWidth * 3 / 10, (int) (photoHeight * .51f * .9f)));
		l2.add(new Point(photoWidth * 2 / 10, (int) (photoHeight * .51f * 1.0f)));
		l2.add(new Point(photoWidth * 1 / 10, (int) (photoHeight * .51f * .9f)));
		l2.add(new Point(photoWidth * 0 / 10, (int) (photoHeight * .51f * 1.0f)));

		bPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);

		f2 = new CustomLayout(this, l2, -1, iStroke);
		f2.addView(vPhoto2);
		lsave.addView(f2);

		// The literal "mounted" matches Environment.MEDIA_MOUNTED. When external storage is not
		// mounted, the scratch file falls back to the app's private files directory.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCloseFrame.setTypeface(font);
		txtFrame.setTypeface(font);
		addPhoto1.setTypeface(font);
		addPhoto2.setTypeface(font);
		save.setTypeface(font);
		share.setTypeface(font);
		picOne.setTypeface(font);
		picTwo.setTypeface(font);
		txtShowStyle.setTypeface(font);
		txtCloseStyle.setTypeface(font);
		txtMix.setTypeface(font);

		// This removes every child of lsave, including the two zigzag layouts added above, so the
		// final stack below starts from empty. Any later addView of imgFrame or imgFirst needs
		// that view to have no parent at that point.
		lsave.removeAllViews();
		// These are the starting images. b3 is pattern index 17 and first_2_07 is overlay index 6
		// in Mix, so a Mix can land back on this same pair.
		imgFrame.setImageResource(R.drawable.b3);
		imgFirst.setImageResource(R.drawable.first_2_07);

		l = new ArrayList<Point>();
		// The corners are fractions of the canvas size. With photoWidth 864 and photoHeight 1296 the first
		// corner is (129, 155) and the second is (734, 25).
		l.add(new Point((int) (photoWidth * 0.15f), (int) (photoHeight * 0.12f)));
		l.add(new Point((int) (photoWidth * 0.85f), (int) (photoHeight * 0.02f)));
		l.add(new Point((int) (photoWidth * 0.97f), (int) (photoHeight * 0.37f)));
		l.add(new Point((int) (photoWidth * 0.27f), (int) (photoHeight * 0.47f)));

		// A fresh SandboxView is needed because the earlier vPhoto1 is still a child of the old
		// f1, and a view cannot be added to a second parent. Both versions show the same bPhoto1
		// bitmap.
		vPhoto1 = new SandboxView(this, bPhoto1);

		f1 = new CustomLayout(this, l, -1, 0);
		f1.addView(vPhoto1);

		l2 = new ArrayList<Point>();
		l2.add(new Point((int) (photoWidth * 0.16f), (int) (photoHeight * 0.52f)));
		l2.add(new Point((int) (photoWidth * 0.87f), (int) (photoHeight * 0.62f)));
		l2.add(new Point((int) (photoWidth * 0.75f), (int) (photoHeight * 0.98f)));
		l2.add(new Point((int) (photoWidth * 0.04f), (int) (photoHeight * 0.88f)));

		vPhoto2 = new SandboxView(this, bPhoto2);

		// imgFrame is added first, so it is drawn underneath both photos.
		lsave.addView(imgFrame);
		f2 = new CustomLayout(this, l2, -1, 0);
		f2.addView(vPhoto2);

		lsave.addView(f1);
		lsave.addView(f2);
		// imgFirst is added last, so it is drawn over both photo layouts and appears on top in the
		// saved image.
		lsave.addView(imgFirst);

	}

	/**
	 * Math.random() is below 1, so overlay falls in [0, overlayCount) and pattern in
	 * [0, patternCount). With Mix(12, 47)
	 * every value has a case. A larger bound would give values with no case, and those leave the
	 * image as it is.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		// The two picks are independent, so the overlay and the pattern change together on every
		// call. For example, overlay 3 and pattern 20 give first_2_04 and b6.
		Log.d("MIX", overlay + " " + pattern);
		// Overlay indexes 0 to 11 follow the same order as ChooseFr ids fr00 to fr11. ChooseFr's
		// first_13 to first_17 are never reached here.
		switch (overlay) {
		case 0:
			imgFirst.setImageResource(R.drawable.first_2_01);
			break;
		case 1:
			imgFirst.setImageResource(R.drawable.first_2_02);
			break;
		case 2:
			imgFirst.setImageResource(R.drawable.first_2_03);
			break;
		case 3:
			imgFirst.setImageResource(R.drawable.first_2_04);
			break;
		case 4:
			imgFirst.setImageResource(R.drawable.first_2_05);
			break;
		case 5:
			imgFirst.setImageResource(R.drawable.first_2_06);
			break;
		case 6:
			imgFirst.setImageResource(R.drawable.first_2_07);
			break;
		case 7:
			imgFirst.setImageResource(R.drawable.first_2_08);
			break;
		case 8:
			imgFirst.setImageResource(R.drawable.first_2_09);
			break;
		case 9:
			imgFirst.setImageResource(R.drawable.first_2_10);
			break;
		case 10:
			imgFirst.setImageResource(R.drawable.first_2_11);
			break;
		case 11:
			imgFirst.setImageResource(R.drawable.first_2_12);
			break;

		}
		// Pattern indexes follow ChoosePattern's order: 0 to 8 are g01 to g09, 9 to 14 are a1 to
		// a6, and 15 to 46 are b1 to b32, which makes 47 in all.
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
		switch (v.getId()) {
		case R.id.add_photo_1:
			// Exactly one of the two SandboxViews is enabled and the other disabled. This relies
			// on each frame layout holding its SandboxView at child index 0.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// These extras ride on the gallery pick intent. The crop screen opened afterwards gets
			// its own aspect extras from startCropImage.
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 450);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
			break;
		case R.id.add_photo_2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			selectedPhoto = 2;
			Intent intent2 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.putExtra("aspectX", 3);
			intent2.putExtra("aspectY", 4);
			// Photo 2 asks for 1200 by 1800 and photo 1 for 300 by 450. Both are 2:3, and only the
			// size differs.
			intent2.putExtra("outputX", 1200);
			intent2.putExtra("outputY", 1800);
			startActivityForResult(intent2, REQUEST_CODE_GALLERY);
			break;
		// This only switches which view is enabled and plays the scale1 animation on the whole
		// layout. selectedPhoto is left as it is.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			f1.startAnimation(animation);
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);

			animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(animation);
			break;
		case R.id.save:
			// The canvas is captured on the UI thread before the task starts, so changes made
			// while saving do not affect the file.
			Bitmap save1 = getBitmapFromView(lsave);
			new SaveThread(save1, false).execute();
			break;
		case R.id.share:
			Bitmap save2 = getBitmapFromView(lsave);
			new SaveThread(save2, true).execute();
			break;

		// The two close buttons each hide only their own panel.
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_frame:
			// Opening one panel always hides the other, so the frame and style buttons never leave
			// both visible.
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_mix_style_two_s:
			Mix(12, 47);
			break;
		case R.id.txt_show_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns here, so super.onActivityResult is not called for
		// it.
		if (resultCode != RESULT_OK) {
			return;
		}
		InputStream inputStream;
		FileOutputStream fileOutputStream;
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// A null data intent throws NullPointerException here, which the catch below turns
				// into the "Can't open this picture" toast.
				inputStream = getContentResolver().openInputStream(
						data.getData());
				fileOutputStream = new FileOutputStream(mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				// Cropping starts only after the copy finishes and both streams are closed. Any
				// exception before this point skips the crop.
				startCropImage();

			} catch (Exception e) {
				// The toast has its own try, so a failure while showing it is only logged and is
				// not thrown out of onActivityResult.
				try {
					Log.e("<>", "Error while creating temp file", e);
					Toast.makeText(StyleTwo.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					Log.e("<>", "Error while creating temp file", e1);
				}
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// A null image-path ends the method without changing either frame.
			String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}
			// selectedPhoto was set when the picker was launched and decides which frame gets the
			// cropped image. Any value other than 1 or 2 leaves both frames unchanged.
			if (selectedPhoto == 1) {
				// The decode reads mFileTemp, the same file passed to the crop screen as
				// image-path, and not the path returned in the extra.
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(this, bPhoto1);
				// Clearing the layout before adding the new view keeps exactly one child in it,
				// which onClick's getChildAt(0) depends on.
				f1.removeAllViews();
				f1.addView(view);
			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView view = new SandboxView(this, bPhoto2);
				f2.removeAllViews();
				f2.addView(view);
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The result comes back to onActivityResult under REQUEST_CODE_CROP_IMAGE. The 3:4 aspect here
	 * is the only crop shape requested.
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
	 * This copies until end of stream in chunks of up to 1024 bytes and leaves both streams open,
	 * so the caller must close them.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			// Only bytesRead bytes are written. A 2500-byte input is copied as chunks of 1024,
			// 1024 and 452, and the last chunk is not padded.
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * This runs on SaveThread's worker thread. It returns the absolute path of the written JPEG,
	 * or an empty string when anything in the try block throws, and SaveThread treats that empty
	 * string as failure.
	 */
	public String savePhoto(Bitmap bmp) {

		File imageFileFolder = new File(
				Environment.getExternalStorageDirectory(), "ViMag");
		// When the ViMag folder already exists, mkdir just returns false, and the return value is
		// not checked.
		imageFileFolder.mkdir();

		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero and fromInt zero-pads each field. Two saves in the same
		// second produce the same name, and FileOutputStream truncates the existing file.
		String time = fromInt(now.get(Calendar.MONTH))
				+ fromInt(now.get(Calendar.DATE))
				+ fromInt(now.get(Calendar.YEAR))
				+ fromInt(now.get(Calendar.HOUR_OF_DAY))
				+ fromInt(now.get(Calendar.MINUTE))
				+ fromInt(now.get(Calendar.SECOND));

		FileOutputStream out = null;
		File imageFile = new File(imageFileFolder, time
				+ ".jpg");
		try {
			out = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting, and any transparent pixels from the canvas
			// cannot be stored in the JPEG format.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// tell the media scanner about the new file so that it is
			// immediately available to the user.

			scanPhoto(imageFile.toString());
			return imageFile.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The empty string is the failure value checked in SaveThread.onPostExecute.
		return "";
	}

	public String fromInt(int val) {
		// Values below 10 get a leading zero: 7 becomes "07", while 12 and a four-digit year stay
		// as they are.
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * This field keeps the connection reachable from its own callbacks, which refer to msConn
	 * rather than to a local variable.
	 */
	MediaScannerConnection msConn;

	/**
	 * connect returns at once. The scan is requested only in onMediaScannerConnected, and the
	 * connection is closed in onScanCompleted once scanning finishes.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleTwo.this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					public void onMediaScannerConnected() {
						// Passing null as the MIME type lets the scanner work out the type from
						// the file's .jpg extension.
						msConn.scanFile(imageFileName, null);
					}

					public void onScanCompleted(String path, Uri uri) {
						msConn.disconnect();
					}
				});
		msConn.connect();
	}

	/**
	 * The bitmap matches the view's current laid-out size. A view with zero width or height makes
	 * createBitmap throw IllegalArgumentException. For an 864 by 1296 canvas, ARGB_8888 uses 864 *
	 * 1296 * 4 = 4,478,976 bytes.
	 */
	public static Bitmap getBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Drawable bg = v.getBackground();
		if (bg != null) {
			bg.draw(c);
		} else {
			c.drawColor(Color.TRANSPARENT);
		}
		// View.draw renders the view and all its children in child order, so the capture matches
		// the on-screen layering.
		v.draw(c);
		return b;
	}

	/**
	 * This sets imgFrame from the id of the clicked view. Ids with no case leave the pattern as it
	 * is, and the order matches Mix's pattern indexes.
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
	 * This sets the overlay image imgFirst from the id of the clicked view, with 17 cases from
	 * fr00 to fr16. Any other id leaves it unchanged.
	 */
	public void ChooseFr(View v) {
		switch (v.getId()) {
		case R.id.fr00:
			imgFirst.setImageResource(R.drawable.first_2_01);
			break;
		case R.id.fr01:
			imgFirst.setImageResource(R.drawable.first_2_02);
			break;
		case R.id.fr02:
			imgFirst.setImageResource(R.drawable.first_2_03);
			break;
		case R.id.fr03:
			imgFirst.setImageResource(R.drawable.first_2_04);
			break;
		case R.id.fr04:
			imgFirst.setImageResource(R.drawable.first_2_05);
			break;
		case R.id.fr05:
			imgFirst.setImageResource(R.drawable.first_2_06);
			break;
		case R.id.fr06:
			imgFirst.setImageResource(R.drawable.first_2_07);
			break;
		case R.id.fr07:
			imgFirst.setImageResource(R.drawable.first_2_08);
			break;
		case R.id.fr08:
			imgFirst.setImageResource(R.drawable.first_2_09);
			break;
		case R.id.fr09:
			imgFirst.setImageResource(R.drawable.first_2_10);
			break;
		case R.id.fr10:
			imgFirst.setImageResource(R.drawable.first_2_11);
			break;
		case R.id.fr11:
			imgFirst.setImageResource(R.drawable.first_2_12);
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

	/**
	 * This dialog is created by each SaveThread and dismissed in its onPostExecute. Because it is
	 * a single field, a newer task's dialog replaces the reference held here.
	 */
	ProgressDialog savingProcessing;

	/**
	 * The task writes one bitmap to storage in doInBackground and then, on the UI thread, either
	 * opens the share chooser or shows a toast, depending on share and on whether the save worked.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;
		private String linkSave = "";
		private boolean share;

		/**
		 * This constructor shows a dialog, so it must run on the UI thread. onClick, which creates
		 * every instance, runs there.
		 */
		public SaveThread(Bitmap in, boolean share) {
			bitmap = in;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleTwo.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// linkSave stays an empty string if savePhoto fails, and onPostExecute relies on that.
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Sharing happens only when the save worked and share is true. A failed share shows
			// the failure toast instead, and a save that works without sharing shows the saved
			// toast.
			if (!linkSave.equals("") && share) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/*");
				String shareBody = "Here is the share content body";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			} else {
				Toast.makeText(StyleTwo.this,
						linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

}
