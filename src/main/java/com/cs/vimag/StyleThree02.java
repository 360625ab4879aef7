/*
 * Builds a three-photo collage screen: a background image, three photo slots and an overlay image
 * are stacked in one container sized from the screen width, and the result can be saved and shared
 * as a JPEG. An add-photo button records the target slot, opens the gallery, copies the picked
 * image into one temp file and sends that file to CropImage. The crop result is decoded from the
 * same file into a new SandboxView in the recorded slot. Pattern and overlay pickers, plus a
 * random Mix, swap the background and overlay drawables. Sharing renders the container to a bitmap
 * on the UI thread, then SaveThread writes it under a ViMag folder in the background, asks the
 * media scanner to index it and opens a share chooser.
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
 * Fields hold the canvas size, the views wired in onCreate, the temp file shared by the pick and
 * crop steps, and each slot's layout, view, bitmap and corner list; every handler dereferences
 * these, so onCreate must have run first.
 */
public class StyleThree02 extends Activity implements View.OnClickListener {
	/**
	 * photoHeight and photoWidth are the collage canvas size in pixels, both derived from the
	 * screen width in onCreate; height and width keep the raw display size.
	 */
	private int photoHeight;
	private int photoWidth;
	private int height;
	private int width;

	private ImageView imgFrame;
	private ImageView imgMid;
	private TextView picOne, picTwo, addPhoto1, addPhoto2, addPhoto3;
	private TextView share;
	private TextView save;
	private RelativeLayout layoutFrame;
	private TextView txtFrame;
	private TextView txtCloseFrame;
	/**
	 * The three request codes let onActivityResult tell which step a returning result belongs to.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	/**
	 * One file serves every pick: the gallery copy is written here, CropImage is pointed at it,
	 * and the cropped image is decoded from it, so each new pick overwrites the previous one.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private TextView txtShowStyle, txtCloseStyle;
	ProgressDialog savingProcessing;
	private TextView txtMix;
	MediaScannerConnection msConn;
	private RelativeLayout layoutStyle;
	private int iStroke;
	private FrameLayout f1, f2, f3;
	private View vPhoto1, vPhoto2, vPhoto3;
	private Bitmap bPhoto1, bPhoto2, bPhoto3;
	private FrameLayout lsave;

	/**
	 * Slot number, 1 to 3, that the next crop result goes into; only the three add-photo buttons
	 * set it, so it starts at 1 and otherwise keeps the last slot chosen.
	 */
	private int selectedPhoto = 1;
	/**
	 * Corner lists for the three slots, four points each, kept as fields after being passed to the
	 * slot layouts.
	 */
	private List<Point> l;
	private List<Point> l2;
	private List<Point> l3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three_02);

		// Root container whose child order sets the drawing order of the collage, and the view
		// that sharing renders to a bitmap.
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

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;

		// The cast requires lsave's parent to be a LinearLayout, or a ClassCastException is
		// thrown; the params are edited in place during onCreate, before the first measure pass,
		// so the new size takes effect without a separate layout request.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) lsave
				.getLayoutParams();
		// Both sizes come from the screen width alone, which gives a 2:3 canvas. Multiplying
		// before dividing keeps integer precision. For a 1080 px wide screen, photoHeight is 1296 and
		// photoWidth is 864.
		photoHeight = width * 12 / 10;
		photoWidth = width * 4 / 5;

		iStroke = photoWidth / 38;
		params1.width = photoWidth;
		params1.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);

		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// The temp file sits at the external storage root when it is mounted, and in the app's
		// private files directory otherwise.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// One typeface loaded from the assets is applied to every text control on the screen.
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

		// Corners of the top photo area
		l = new ArrayList<Point>();
		// Corners are fractions of the canvas, listed clockwise from top-left, and the casts
		// truncate rather than round. With photoWidth 864 and photoHeight 1296 this slot spans (43, 38) to
		// (691, 419).
		l.add(new Point((int) (photoWidth * 0.05), (int) (photoHeight * 0.03f)));
		l.add(new Point((int) (photoWidth * 0.8), (int) (photoHeight * 0.03f)));
		l.add(new Point((int) (photoWidth * 0.8), (int) (photoHeight * 0.324f)));
		l.add(new Point((int) (photoWidth * 0.05), (int) (photoHeight * 0.324f)));

		bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		vPhoto1 = new SandboxView(this, bPhoto1);
		// Each slot is a CustomLayout built from its corner list with a single SandboxView child;
		// the handlers reach that view with getChildAt(0), so a slot must always hold exactly one
		// child.
		f1 = new CustomLayout(this, l, Color.WHITE, 0);
		f1.addView(vPhoto1);

		// Corners of the middle photo area
		l2 = new ArrayList<Point>();
		// With a canvas of 864 by 1296 the middle slot spans (172, 453) to (820, 829), shifted
		// right of the top slot, which shares its x range of 43 to 691 with the bottom slot.
		l2.add(new Point((int) (photoWidth * 0.2), (int) (photoHeight * 0.35f)));
		l2.add(new Point((int) (photoWidth * 0.95), (int) (photoHeight * 0.35f)));
		l2.add(new Point((int) (photoWidth * 0.95), (int) (photoHeight * 0.64f)));
		l2.add(new Point((int) (photoWidth * 0.2), (int) (photoHeight * 0.64f)));

		bPhoto2 = BitmapFactory
				.decodeResource(getResources(), R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);
		f2 = new CustomLayout(this, l2, Color.WHITE, 0);
		f2.addView(vPhoto2);

		// Corners of the bottom photo area
		l3 = new ArrayList<Point>();
		// The same canvas gives the bottom slot (43, 868) to (691, 1257), so the three slots are
		// separated by small vertical gaps and never overlap.
		l3.add(new Point((int) (photoWidth * 0.05), (int) (photoHeight * 0.67f)));
		l3.add(new Point((int) (photoWidth * 0.8), (int) (photoHeight * 0.67f)));
		l3.add(new Point((int) (photoWidth * 0.8), (int) (photoHeight * 0.97f)));
		l3.add(new Point((int) (photoWidth * 0.05), (int) (photoHeight * 0.97f)));

		// The third slot starts from the same demo drawable as the first.
		bPhoto3 = BitmapFactory
				.decodeResource(getResources(), R.drawable.demo_one);
		vPhoto3 = new SandboxView(this, bPhoto3);
		f3 = new CustomLayout(this, l3, Color.WHITE, 0);
		f3.addView(vPhoto3);

		imgFrame.setImageResource(R.drawable.b30);
		imgMid.setImageResource(R.drawable.first_three_02_02);
		
		// Clearing and re-adding sets the stacking order: imgFrame at the bottom, the three slots
		// above it, and imgMid last so it draws over the photos. addView rejects a child that
		// already has a parent, so imgFrame and imgMid must have no parent other than lsave at
		// this point.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);

	}

	/**
	 * overlay falls in 0 to overlayCount - 1 and pattern in 0 to patternCount - 1. With Mix(9, 47),
	 * overlay reaches cases 0 to 8 only, while pattern reaches all 47 frame cases. An index with no
	 * case leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// The overlay cases 0 to 10 set the same drawables, in the same order, as ChooseFr's fr00
		// to fr10.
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
		// Pattern cases 0 to 46 line up with ChoosePattern's c1 to c15 followed by p1 to p32, so
		// index n shows the same background as the chooser's entry n + 1.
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
	 * Sets the background drawable from the id of the view passed in: c1 to c9 give g01 to g09,
	 * c10 to c15 give a1 to a6, and p1 to p32 give b1 to b32. Any other id leaves the background
	 * unchanged.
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// selectedPhoto records which slot the crop result goes to. Only that slot's photo view is
		// enabled while picking.
		case R.id.add_photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// These extras travel with the gallery pick; the crop aspect that is actually applied
			// is set again by startCropImage.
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
		case R.id.txt_add_photo3:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			selectedPhoto = 3;
			Intent w = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			w.putExtra("aspectX", 3);
			w.putExtra("aspectY", 4);
			w.putExtra("outputX", 1200);
			w.putExtra("outputY", 1800);
			startActivityForResult(w, REQUEST_CODE_GALLERY);
			break;
		// Opening the frame panel hides the style panel, and txt_style does the reverse, so after
		// either button at most one of the two panels is visible.
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		// Unlike the add-photo buttons, this case does not change selectedPhoto; it only leaves
		// the first slot's view enabled and plays the scale1 animation on that slot's layout.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			Animation sb1 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(sb1);
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation sb2 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(sb2);
			break;
		case R.id.save:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Animation sb3 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f3.startAnimation(sb3);
			break;
		case R.id.share:
			// Rendering happens here on the UI thread, where views must be drawn; only compression
			// and the file write run in SaveThread. Passing true makes a successful save open the
			// share chooser.
			Bitmap bitmap = getBitmapFromView(lsave);
			new SaveThread(bitmap, true).execute();
			break;
		case R.id.txt_mix_style_three:
			Mix(9,47);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before any request code is examined, and super is not
		// called for them.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {
				// A null intent or URI, an unreadable source or a failed write all land in the
				// catch, which logs the error and shows a toast; in that case the crop step never
				// starts.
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
				Toast.makeText(StyleThree02.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// This request code goes straight to cropping, so it expects the image to be in
			// mFileTemp already.
			startCropImage();
			break;
		// The bitmap is decoded from mFileTemp, the same path handed to CropImage, so the cropped
		// result is expected back at that path. The returned "image-path" only decides whether to
		// continue, and selectedPhoto picks which slot's view is replaced.
		case REQUEST_CODE_CROP_IMAGE:
			String path = data.getStringExtra("image-path");
			if (path == null) {

				return;
			}
			// Each branch builds a fresh SandboxView and makes it the slot's only child, which
			// keeps getChildAt(0) valid in onClick. BitmapFactory.decodeFile returns null when the
			// file can't be decoded.
			if (selectedPhoto == 1) {
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView photo = new SandboxView(getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(photo);
			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView photo2 = new SandboxView(getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(photo2);
			} else if (selectedPhoto == 3) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView photo3 = new SandboxView(getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(photo3);
			}
			break;
		}
		// super is reached for the camera and crop codes and after a gallery pick; the early
		// return on a null crop path skips it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends mFileTemp's path to CropImage with scaling on and a 3:4 aspect ratio; the result comes
	 * back to onActivityResult under REQUEST_CODE_CROP_IMAGE.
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
	 * Copies in chunks of at most 1024 bytes until read returns -1; neither stream is flushed or
	 * closed here, so the caller closes both. A 2500-byte source may take reads of 1024, 1024 and
	 * 452 bytes.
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
	 * Each instance shows the progress dialog from its constructor, saves its bitmap in
	 * doInBackground and handles the outcome in onPostExecute. The dialog lives in the activity
	 * field savingProcessing, so a newer task replaces the reference.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;
		private boolean share;
		/**
		 * Path of the saved file; it stays empty when saving fails, and onPostExecute reads the
		 * empty string as failure.
		 */
		private String linkSave = "";

		/**
		 * The constructor runs on the caller's thread and shows a dialog, so the task must be
		 * created on the UI thread, where AsyncTask also requires execute to be called.
		 */
		public SaveThread(Bitmap bitmap, boolean share) {
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleThree02.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		};

		@Override
		protected Void doInBackground(Void... arg0) {
			linkSave = savePhoto(bitmap);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Sharing needs both a saved path and share set to true; otherwise a toast reports
			// whether the save worked, so a failed save never opens the chooser.
			if (!linkSave.equals("") && share) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				intent.putExtra(Intent.EXTRA_TEXT,
						"Here is the share content body");
				File fileWithinMyDir = new File(linkSave);

				Uri uri = Uri.fromFile(fileWithinMyDir);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent, "Share via"));
			} else {
				Toast.makeText(StyleThree02.this,
						linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
						.show();
			}
		};

	}

	/**
	 * Writes bmp as a JPEG at quality 100 into a ViMag folder under the external storage root,
	 * named from the current time, then requests a media scan. Returns the file path, or an empty
	 * string if any step throws. It is called from doInBackground, so it runs off the UI thread.
	 */
	public String savePhoto(Bitmap bmp) {
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(),
				"ViMag");
		// mkdir's result is ignored: a folder that already exists is fine, and a folder that can't
		// be made surfaces as an exception when the output stream is opened.
		imageFileFolder.mkdir();
		Calendar c = Calendar.getInstance();
		// Fields are padded to two digits by fromInt and joined without separators, and
		// Calendar.MONTH counts from 0. Two saves in the same second target the same file, and the
		// second replaces the first.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));
		File imageFile = new File(imageFileFolder, date + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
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
	 * Pads any value below 10 with a single zero: 7 gives "07", 12 gives "12", and -3 would give
	 * "0-3".
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * The connection is asynchronous: connect returns at once, the scan starts in
	 * onMediaScannerConnected, and onScanCompleted disconnects. The connection is kept in msConn
	 * so that both callbacks can reach it.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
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
	 * Draws the view's background, if it has one, and then the view itself into a new ARGB_8888
	 * bitmap of the view's current size. The view must already be laid out, because a zero width
	 * or height makes createBitmap throw. At 864 by 1296 the bitmap takes 864 * 1296 * 4 =
	 * 4,478,976 bytes.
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
	 * Sets the overlay from the id of the view passed in: fr00 to fr10 give the same eleven
	 * overlays as Mix's cases 0 to 10, and fr11 to fr16 add six that only this method sets. Any
	 * other id leaves the overlay unchanged.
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

}
