/*
 * Builds a three-photo collage screen and saves or shares the result. onCreate sizes the root
 * frame from the screen width, then stacks a background pattern image, three clipped photo slots
 * and a top overlay image, filling each slot with a demo bitmap. An add-photo button records its
 * slot in selectedPhoto and opens the gallery; onActivityResult copies the chosen image into the
 * single temp file, sends it to the crop screen, and after cropping decodes that file into a fresh
 * view for the recorded slot. Pattern and overlay pickers, and Mix for a random pair, only swap
 * the drawables on the two image layers. Share renders the root frame to a bitmap, and SaveThread
 * writes it as a JPEG off the main thread and then offers it to other apps.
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

public class StyleThree extends Activity implements View.OnClickListener {
	/**
	 * The gallery copy and the crop screen both use this one file, so each new pick overwrites the
	 * previous image.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * onActivityResult tells results apart by these request codes, so each value must stay
	 * distinct.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Corner points of the three photo slots, in pixels inside the root frame, in the order
	 * top-left, top-right, bottom-right, bottom-left; each list is handed to the CustomLayout for
	 * its slot.
	 */
	private List<Point> l, l2, l3;
	private View vPhoto1, vPhoto2, vPhoto3;
	private ImageView imgFrame, imgMid;
	/**
	 * Bitmaps shown in the three slots; a slot's bitmap is replaced when a cropped image for that
	 * slot arrives.
	 */
	private Bitmap bPhoto1, bPhoto2, bPhoto3;
	private TextView save, addPhoto1, addPhoto2, addPhoto3, picOne, picTwo,
			share, txtMix, txtFrame, txtCloseFrame, txtCloseStyle,
			txtShowStyle;
	private FrameLayout lsave, f1, f2, f3;
	private RelativeLayout layoutFrame, layoutStyle;
	/**
	 * selectedPhoto starts at 1 and names the slot, 1 to 3, that the next crop result fills.
	 * iStroke is derived from photoWidth in onCreate.
	 */
	private int width, height, selectedPhoto = 1, iStroke;
	private int photoHeight;
	private int photoWidth;
	/**
	 * Set in onCreate to external storage when it is mounted, otherwise to the app's private files
	 * directory.
	 */
	private File mFileTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three);

		// lsave is the root frame whose children are rebuilt at the end of onCreate and whose
		// pixels are captured for sharing.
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

		// Only the screen width feeds the sizes below; height is stored but does not affect them.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// The cast assumes layout_root sits inside a LinearLayout; other layout params would make
		// it throw ClassCastException.
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// With a 1080 px wide screen: photoHeight = 1296, photoWidth = 864 and iStroke = 864 / 38
		// = 22, so the frame keeps a 2:3 ratio on any screen width.
		photoHeight = width * 12 / 10;
		photoWidth = width * 4 / 5;
		iStroke = photoWidth / 38;
		// The params are changed in place during onCreate, before the first layout pass, so the
		// new size takes effect when the frame is first measured.
		lp.width = photoWidth;
		lp.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// Chooses where the temp photo lives before any picker can be opened.
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			File path = android.os.Environment.getExternalStorageDirectory();
			mFileTemp = new File(path, TEMP_PHOTO_FILE_NAME);
		} else {
			File path = this.getFilesDir();
			mFileTemp = new File(path, TEMP_PHOTO_FILE_NAME);
		}

		// Typeface.createFromAsset throws if font.ttf is missing from assets, and onCreate would
		// then fail.
		Typeface type = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCloseFrame.setTypeface(type);
		txtFrame.setTypeface(type);
		addPhoto1.setTypeface(type);
		addPhoto2.setTypeface(type);
		save.setTypeface(type);
		share.setTypeface(type);
		picOne.setTypeface(type);
		picTwo.setTypeface(type);
		addPhoto3.setTypeface(type);

		txtCloseStyle.setTypeface(type);
		txtShowStyle.setTypeface(type);
		txtMix.setTypeface(type);

		// Slot 1 spans 17% to 83% of the width and 3% to 32.4% of the height. For an 864 x 1296
		// frame the casts truncate to x 146..717 and y 38..419.
		l = new ArrayList<Point>();
		l.add(new Point((int) (photoWidth * 0.17), (int) (photoHeight * 0.03f)));
		l.add(new Point((int) (photoWidth * 0.83), (int) (photoHeight * 0.03f)));
		l.add(new Point((int) (photoWidth * 0.83), (int) (photoHeight * 0.324f)));
		l.add(new Point((int) (photoWidth * 0.17), (int) (photoHeight * 0.324f)));
		bPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		// The SandboxView must be child 0 of its slot, because onClick enables and disables each
		// slot through getChildAt(0).
		vPhoto1 = new SandboxView(this, bPhoto1);
		f1 = new CustomLayout(this, l, Color.WHITE, 0);
		f1.addView(vPhoto1);

		// Slot 2 spans 35% to 64% of the height; for a 1296 px frame that is y 453..829, leaving a
		// gap below slot 1.
		l2 = new ArrayList<Point>();
		l2.add(new Point((int) (photoWidth * 0.17), (int) (photoHeight * 0.35f)));
		l2.add(new Point((int) (photoWidth * 0.83), (int) (photoHeight * 0.35f)));
		l2.add(new Point((int) (photoWidth * 0.83), (int) (photoHeight * 0.64f)));
		l2.add(new Point((int) (photoWidth * 0.17), (int) (photoHeight * 0.64f)));
		bPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);
		f2 = new CustomLayout(this, l2, Color.WHITE, 0);
		f2.addView(vPhoto2);

		// Slot 3 spans 67% to 97% of the height; for a 1296 px frame that is y 868..1257.
		l3 = new ArrayList<Point>();
		l3.add(new Point((int) (photoWidth * 0.17), (int) (photoHeight * 0.67f)));
		l3.add(new Point((int) (photoWidth * 0.83), (int) (photoHeight * 0.67f)));
		l3.add(new Point((int) (photoWidth * 0.83), (int) (photoHeight * 0.97f)));
		l3.add(new Point((int) (photoWidth * 0.17), (int) (photoHeight * 0.97f)));
		// Slot 3 starts with the same demo drawable as slot 1, decoded into its own bitmap.
		bPhoto3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		vPhoto3 = new SandboxView(this, bPhoto3);
		f3 = new CustomLayout(this, l3, Color.WHITE, 0);
		f3.addView(vPhoto3);

		// The starting pattern and overlay are the ones Mix picks for pattern 28 and overlay 9.
		imgFrame.setImageResource(R.drawable.b14);
		imgMid.setImageResource(R.drawable.first_three_01_10);

		// Later children draw on top, so this order puts the pattern at the bottom, the three
		// slots above it and the overlay image over the photos.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);
	}

	/**
	 * Each index is uniform over [0, count) from Math.random. For example, overlayCount 9 with a
	 * random value of 0.5 gives (int) 4.5 = 4, which selects first_three_01_05. An index with no
	 * case hits default and leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);

		// Overlay cases 0 to 10 use the same drawables, in the same order, as ChooseFr's fr00 to
		// fr10.
		switch (overlay) {
		case 0:
			imgMid.setImageResource(R.drawable.first_three_01_01);
			break;
		case 1:
			imgMid.setImageResource(R.drawable.first_three_01_02);
			break;
		case 2:
			imgMid.setImageResource(R.drawable.first_three_01_03);
			break;
		case 3:
			imgMid.setImageResource(R.drawable.first_three_01_04);
			break;
		case 4:
			imgMid.setImageResource(R.drawable.first_three_01_05);
			break;
		case 5:
			imgMid.setImageResource(R.drawable.first_three_01_06);
			break;
		case 6:
			imgMid.setImageResource(R.drawable.first_three_01_07);
			break;
		case 7:
			imgMid.setImageResource(R.drawable.first_three_01_08);
			break;
		case 8:
			imgMid.setImageResource(R.drawable.first_three_01_09);
			break;
		case 9:
			imgMid.setImageResource(R.drawable.first_three_01_10);
			break;
		case 10:
			imgMid.setImageResource(R.drawable.first_three_01_11);
			break;
		default:
			break;
		}

		// Pattern indices follow ChoosePattern's order: 0 to 14 match c1 to c15, and 15 to 46
		// match p1 to p32.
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

	/**
	 * Maps the tapped view's id to a pattern drawable on the bottom image layer; any other id
	 * leaves the pattern unchanged.
	 */
	public void ChoosePattern(View v) {
		int id = v.getId();
		switch (id) {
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
	 * The frame and style panels are shown one at a time; opening either one hides the other.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		// Like photo_1 and photo2 below, this leaves exactly one slot's child enabled and plays
		// the scale1 animation on that slot.
		case R.id.save:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Animation animZoomIn2 = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			f3.startAnimation(animZoomIn2);
			break;
		// Only the chosen slot's view is left enabled, and selectedPhoto records which slot the result
		// will fill.
		case R.id.add_photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			// The 3:4 aspect in these extras matches the ratio startCropImage asks for when the
			// picked image is cropped.
			Intent ig = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			ig.putExtra("aspectX", 3);
			ig.putExtra("aspectY", 4);
			ig.putExtra("outputX", 1200);
			ig.putExtra("outputY", 1800);
			startActivityForResult(ig, REQUEST_CODE_GALLERY);
			break;
		// The bitmap is rendered here on the main thread, and only the file write runs in the
		// background; the flag asks SaveThread to open the share chooser afterwards.
		case R.id.share:
			// The capture uses lsave's current laid-out size, so it only works after the frame has
			// been measured.
			Bitmap b2 = getBitmapFromView(lsave);
			SaveThread t2 = new SaveThread(b2, true);
			t2.execute();
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation animZoomIn1 = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			f2.startAnimation(animZoomIn1);
			break;
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			Animation animZoomIn = AnimationUtils.loadAnimation(this,
					R.anim.scale1);
			f1.startAnimation(animZoomIn);
			break;
		case R.id.add_photo_2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto = 2;
			Intent ig2 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			ig2.putExtra("aspectX", 3);
			ig2.putExtra("aspectY", 4);
			ig2.putExtra("outputX", 1200);
			ig2.putExtra("outputY", 1800);
			startActivityForResult(ig2, REQUEST_CODE_GALLERY);
			break;
		case R.id.txt_add_photo3:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			selectedPhoto = 3;
			Intent ig3 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			ig3.putExtra("aspectX", 3);
			ig3.putExtra("aspectY", 4);
			ig3.putExtra("outputX", 1200);
			ig3.putExtra("outputY", 1800);
			startActivityForResult(ig3, REQUEST_CODE_GALLERY);
			break;

		case R.id.txt_mix_style_three:
			// Mix draws overlay from 0 to 8 and pattern from 0 to 46. With 9, only the first nine
			// overlay cases can be picked, and 47 covers every frame case from 0 to 46.
			Mix(9, 47);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * A cancelled or failed result returns before the switch and also skips the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// data.getData() is the content Uri of the chosen image, opened through the
				// content resolver.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				// The crop screen is given a file path, so the picked content is copied into
				// mFileTemp first.
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {
				// The toast has its own try, so a failure while showing it is only logged.
				try {
					Log.e("<>", "Error while creating temp file", e);
					Toast.makeText(StyleThree.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					Log.e("<>", "Error while creating temp file", e1);
				}
			}

			break;
		// This branch crops whatever mFileTemp currently holds, with no copy step first.
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// A null path means the crop returned no image; the method then returns without
			// calling super.
			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			if (path == null) {
				return;
			}
			// selectedPhoto holds the slot chosen when the picker was opened. Only one pick can be
			// pending at a time, and any value other than 1 to 3 drops the result.
			if (selectedPhoto == 1) {
				// The bitmap is decoded from mFileTemp, not from the returned path. The old view
				// is removed first so the new SandboxView becomes child 0 again.
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vPhoto1 = new SandboxView(getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(vPhoto1);
			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vPhoto2 = new SandboxView(getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(vPhoto2);
			} else if (selectedPhoto == 3) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vPhoto3 = new SandboxView(getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(vPhoto3);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the crop screen on the temp file with scaling on and a 3:4 aspect; its result returns
	 * under REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 4);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. A 2500-byte stream is written as 1024,
	 * 1024 and 452 bytes. Neither stream is closed here, so the caller must close both.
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
	 * Runs inside SaveThread.doInBackground. It returns the absolute path of the written JPEG, or
	 * an empty string if writing fails, and SaveThread uses that empty string to detect failure.
	 */
	public String savePhoto(Bitmap bmp) {
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(),"ViMag");		
		// mkdir's result is not checked; a folder that already exists is simply reused.
		imageFileFolder.mkdir();
		Calendar c = Calendar.getInstance();
		StringBuilder fileNames = new StringBuilder();
		// fromInt pads each name field to two digits and MONTH starts at 0. Two saves in the
		// same second produce the same name, and the later write then
		// replaces the earlier file.
		fileNames.append(fromInt(c.get(Calendar.MONTH)));
		fileNames.append(fromInt(c.get(Calendar.DAY_OF_MONTH)));
		fileNames.append(fromInt(c.get(Calendar.YEAR)));
		fileNames.append(fromInt(c.get(Calendar.HOUR_OF_DAY)));
		fileNames.append(fromInt(c.get(Calendar.MINUTE)));
		fileNames.append(fromInt(c.get(Calendar.SECOND)));
		// The name is 14 digits, two each for month index, day, hour, minute and second and four
		// for the year, followed by ".jpg".
		File imageFile = new File(imageFileFolder, fileNames.toString() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			// JPEG has no alpha channel, so transparent pixels in the capture are not kept;
			// quality 100 is the highest setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// Scanning registers the new file with the media store so gallery apps can list it.
			scanPhoto(imageFile.toString());
			return imageFile.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Pads values 0 to 9 with a leading zero: 7 becomes "07", while 12 stays "12".
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * Kept in a field so the anonymous client can reach the connection from its callbacks; each
	 * scan replaces it.
	 */
	MediaScannerConnection msConn;

	/**
	 * The scan must wait for the connect callback: connect starts binding, scanFile runs once
	 * connected, and disconnect runs once the scan reports completion.
	 */
	public void scanPhoto(String imageFileName) {
		msConn = new MediaScannerConnection(
				StyleThree.this,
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
	 * The bitmap matches the view's laid-out size; a width or height of 0 makes createBitmap
	 * throw. An 864 x 1296 frame at 4 bytes per ARGB_8888 pixel needs 4,478,976 bytes.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Create a bitmap with the same size as the view
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Create a canvas with the specified bitmap to draw into
		Canvas canvas = new Canvas(bitmap);
		// Render this view (and all of its children) to the given Canvas
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			// A new bitmap is already fully transparent, and drawing TRANSPARENT with the default
			// blend mode leaves it that way.
			canvas.drawColor(Color.TRANSPARENT);
		}
		view.draw(canvas);
		// Return the bitmap
		return bitmap;
	}

	/**
	 * Maps the tapped view's id to an overlay drawable on the top image layer; any other id leaves
	 * the overlay unchanged.
	 */
	public void ChooseFr(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.fr00:
			imgMid.setImageResource(R.drawable.first_three_01_01);
			break;
		case R.id.fr01:
			imgMid.setImageResource(R.drawable.first_three_01_02);
			break;
		case R.id.fr02:
			imgMid.setImageResource(R.drawable.first_three_01_03);
			break;
		case R.id.fr03:
			imgMid.setImageResource(R.drawable.first_three_01_04);
			break;
		case R.id.fr04:
			imgMid.setImageResource(R.drawable.first_three_01_05);
			break;
		case R.id.fr05:
			imgMid.setImageResource(R.drawable.first_three_01_06);
			break;
		case R.id.fr06:
			imgMid.setImageResource(R.drawable.first_three_01_07);
			break;
		case R.id.fr07:
			imgMid.setImageResource(R.drawable.first_three_01_08);
			break;
		case R.id.fr08:
			imgMid.setImageResource(R.drawable.first_three_01_09);
			break;
		case R.id.fr09:
			imgMid.setImageResource(R.drawable.first_three_01_10);
			break;
		case R.id.fr10:
			imgMid.setImageResource(R.drawable.first_three_01_11);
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

	/**
	 * Shared with SaveThread; each new task replaces it with its own dialog, and that task's
	 * onPostExecute dismisses it.
	 */
	ProgressDialog savingProcessing;

	/**
	 * Must be constructed and executed on the main thread: the constructor shows the progress
	 * dialog, doInBackground writes the file, and onPostExecute runs back on the main thread to
	 * dismiss the dialog and report.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private boolean share = false;
		private String linkSave = "";

		public SaveThread(Bitmap bitmap, boolean flag) {
			this.bitmap = bitmap;
			this.share = flag;
			savingProcessing = new ProgressDialog(StyleThree.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// The chooser opens only when sharing was requested and the file was written. In every
			// other case a toast reports either the failure or the save location.
			if (!linkSave.equals("") && share) {
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Subject Here");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Here is the share content body");
				File file = new File(linkSave);
				Uri myUri = Uri.fromFile(file);
				shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				// createChooser asks the user to pick the target app each time instead of using a
				// default.
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			} else {
				Toast.makeText(StyleThree.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();
			}
		}
	}

}
