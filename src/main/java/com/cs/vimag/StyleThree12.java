/*
 * Builds a three-photo collage: a pattern image at the back, three polygon-shaped photo frames,
 * and an overlay image on top, all children of one root layout sized from the screen width.
 * Add-photo buttons record the chosen frame in selectedPhoto and open the gallery.
 * onActivityResult copies the pick into the scratch file mFileTemp, sends that path to CropImage,
 * and on the crop result decodes mFileTemp into the chosen frame. ChoosePattern, ChooseFr or the
 * random Mix set the pattern and overlay. Share renders the root layout to a bitmap, and
 * SaveThread writes it as a JPEG off the UI thread, asks the media scanner to index it, then opens
 * a share chooser or shows a toast.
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
import android.view.View.OnClickListener;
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

public class StyleThree12 extends Activity implements OnClickListener {
	private RelativeLayout layoutFrame;
	private RelativeLayout layoutStyle;
	/**
	 * Each SaveThread constructor creates and shows this dialog and its onPostExecute dismisses
	 * it, so it is kept on the activity rather than on the task.
	 */
	ProgressDialog savingProcessing;

	private ImageView imgMid;

	/**
	 * Collage size in pixels, set in onCreate from the screen width alone and used to place every
	 * frame corner.
	 */
	private int photoWidth;
	private int photoHeight;
	private int screenWidth;
	private int screenHeight;
	private FrameLayout frame1;
	private FrameLayout frame2;
	private FrameLayout frame3;

	/**
	 * Which frame, 1, 2 or 3, receives the next cropped picture. The add-photo clicks write it
	 * before the gallery opens and the crop result reads it, since the pick-and-crop round trip
	 * carries no other marker. Starts at 1.
	 */
	private int selectedPhoto = 1;

	private FrameLayout rootLayout;

	/**
	 * These codes let onActivityResult tell gallery, camera and crop results apart, so they must
	 * stay distinct.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	private Bitmap bPhoto1;
	private Bitmap bPhoto2;
	private Bitmap bPhoto3;

	/**
	 * One scratch file is reused for every pick: the gallery stream is copied into it, CropImage
	 * is handed its path, and the cropped result is decoded from it, so each new pick overwrites
	 * the last.
	 */
	private File mFileTemp;

	private View vPhoto1;
	private View vPhoto2;
	private View vPhoto3;

	/**
	 * Corner lists in collage pixels, built once in onCreate and handed to the CustomLayout with
	 * the same number.
	 */
	private List<Point> frame1Points;
	private List<Point> frame2Points;
	private List<Point> frame3Points;

	/**
	 * photoWidth / 38, truncated; each frame is given half of it.
	 */
	private int strokeWidth;

	private TextView picOne;
	private TextView picTwo;

	private TextView addPhoto1;
	private TextView addPhoto2;
	private TextView addPhoto3;

	private TextView txtMix;
	private TextView txtShowStyle;
	private TextView txtCloseStyle;

	private ImageView imgFrame;

	private TextView save;
	private TextView share;

	/**
	 * Picks one outer frame image and one middle overlay at random. overlay falls in
	 * 0..overlayCount-1 and pattern in 0..patternCount-1; a value with no matching case leaves that
	 * image as it was.
	 */
	public void Mix(int overlayCount, int patternCount) {
		// The cast truncates toward zero. With overlayCount = 9, a draw of 0.999 gives 8.991, so
		// overlay = 8. Mix(9, 47) therefore reaches only cases 0..8 of the second switch.
		int overlay = (int) (Math.random() * overlayCount);
		// A count of 0 makes the product 0.0, so that draw is always 0 and case 0 is applied every
		// time.
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// Cases 0..46 follow the same order as the c1..c15 and p1..p32 buttons in ChoosePattern.
		// Mix(9, 47) covers every case. Keep this table, ChoosePattern and the patternCount
		// argument in step when adding frames.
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
		// Cases 0..10 give the same images, in the same order, as fr00..fr10 in ChooseFr;
		// fr11..fr16 have no case here, so Mix never picks them.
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
	}

	/**
	 * Sets up the views, sizes the collage, builds the three frames with their starting photos and
	 * stacks everything in rootLayout; the click handlers and choosers assume every field set here
	 * is non-null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.style_three11);
		rootLayout = (FrameLayout) findViewById(R.id.layout_root);

		// imgMid takes the view with id imgFrame, while the field imgFrame takes img_fr further
		// down. Mix, ChoosePattern and ChooseFr all go by the fields, so imgMid carries the
		// overlay and imgFrame the pattern.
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

		imgFrame = (ImageView) findViewById(R.id.img_fr);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// The cast assumes rootLayout sits inside a LinearLayout; under any other parent it throws
		// ClassCastException.
		LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();

		// Both sizes come from the screen width, which gives a 2:3 collage whatever the screen
		// height. Multiplying before dividing keeps precision in integer math: on a
		// 1080-pixel-wide screen, height is 12960 / 10 = 1296 and width is 4320 / 5 = 864.
		photoHeight = ( screenWidth * 12 ) / 10;
		photoWidth = ( screenWidth * 4 ) / 5;

		// With photoWidth 864, 864 / 38 truncates to 22, so each frame gets (int) 11.0 = 11.
		strokeWidth = photoWidth / 38;

		// The params object is changed in place without setLayoutParams; the new size is read when
		// the layout is next measured, which comes after onCreate.
		rootParams.width = photoWidth;
		rootParams.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);

		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// The scratch file goes on external storage when it is mounted, and in the app's private
		// files directory otherwise.
		if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");

		addPhoto1.setTypeface(font);
		addPhoto2.setTypeface(font);
		save.setTypeface(font);
		share.setTypeface(font);
		picOne.setTypeface(font);
		picTwo.setTypeface(font);
		addPhoto3.setTypeface(font);
		txtCloseStyle.setTypeface(font);
		txtShowStyle.setTypeface(font);
		txtMix.setTypeface(font);
		// frame 1
		frame1Points = new ArrayList<Point>();
		// Frame 1 is a quadrilateral whose last two points repeat the first two. For the 864 by
		// 1296 collage the corners come out as (34,38), (561,38), (475,648) and (34,583), each
		// coordinate truncated by the int cast.
		frame1Points.add(new Point((int) ( photoWidth * 0.04 ), (int) ( photoHeight * 0.03f )));
		frame1Points.add(new Point((int) ( photoWidth * 0.65 ), (int) ( photoHeight * 0.03f )));
		frame1Points.add(new Point((int) ( photoWidth * 0.55 ), (int) ( photoHeight * 0.50f )));
		frame1Points.add(new Point((int) ( photoWidth * 0.04 ), (int) ( photoHeight * 0.45f )));
		frame1Points.add(new Point((int) ( photoWidth * 0.04 ), (int) ( photoHeight * 0.03f )));
		frame1Points.add(new Point((int) ( photoWidth * 0.65 ), (int) ( photoHeight * 0.03f )));

		bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		// vPhoto1 becomes frame 1's only child, which onClick reaches with getChildAt(0).
		vPhoto1 = new SandboxView(this, bPhoto1);
		frame1 = new CustomLayout(this, frame1Points, Color.WHITE, (int) ( strokeWidth * 0.5 ));
		frame1.addView(vPhoto1);

		// frame 2
		frame2Points = new ArrayList<Point>();
		// Frame 2 follows the same pattern on the upper right: (604,38), (829,38), (829,712) and
		// (518,660) for the 864 by 1296 collage, then the first two again.
		frame2Points.add(new Point((int) ( photoWidth * 0.7 ), (int) ( photoHeight * 0.03f )));
		frame2Points.add(new Point((int) ( photoWidth * 0.96 ), (int) ( photoHeight * 0.03f )));
		frame2Points.add(new Point((int) ( photoWidth * 0.96 ), (int) ( photoHeight * 0.55f )));
		frame2Points.add(new Point((int) ( photoWidth * 0.6 ), (int) ( photoHeight * 0.51f )));
		frame2Points.add(new Point((int) ( photoWidth * 0.7 ), (int) ( photoHeight * 0.03f )));
		frame2Points.add(new Point((int) ( photoWidth * 0.96 ), (int) ( photoHeight * 0.03f )));

		bPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
		vPhoto2 = new SandboxView(this, bPhoto2);
		frame2 = new CustomLayout(this, frame2Points, Color.WHITE, (int) ( strokeWidth * 0.5 ));
		frame2.addView(vPhoto2);

		// frame 3
		frame3Points = new ArrayList<Point>();
		// Frame 3 has five corners across the lower part, then repeats its first two. Its top edge
		// slopes from (34,622) to (829,751) for the 864 by 1296 collage.
		frame3Points.add(new Point((int) ( photoWidth * 0.04 ), (int) ( photoHeight * 0.48f )));
		frame3Points.add(new Point((int) ( photoWidth * 0.96 ), (int) ( photoHeight * 0.58f )));
		frame3Points.add(new Point((int) ( photoWidth * 0.96 ), (int) ( photoHeight * 0.97f )));
		frame3Points.add(new Point((int) ( photoWidth * 0.82 ), (int) ( photoHeight * 0.97f )));
		frame3Points.add(new Point((int) ( photoWidth * 0.04 ), (int) ( photoHeight * 0.87f )));
		frame3Points.add(new Point((int) ( photoWidth * 0.04 ), (int) ( photoHeight * 0.48f )));
		frame3Points.add(new Point((int) ( photoWidth * 0.96 ), (int) ( photoHeight * 0.58f )));

		// Frame 3 starts from the same demo_one resource as frame 1; frame 2 alone starts from
		// demo_two.
		bPhoto3 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		vPhoto3 = new SandboxView(this, bPhoto3);
		frame3 = new CustomLayout(this, frame3Points, Color.WHITE, (int) ( strokeWidth * 0.5 ));
		frame3.addView(vPhoto3);

		// These starting images match pattern case 35 and overlay case 5 in Mix, and p21 and fr05
		// in the choosers.
		imgFrame.setImageResource(R.drawable.b21);
		imgMid.setImageResource(R.drawable.first_three_03_06);
		// rootLayout is emptied first so only imgFrame, the three frames and imgMid remain as its
		// children.
		rootLayout.removeAllViews();

		// Add order is drawing order: imgFrame sits behind the three photo frames, later frames
		// draw over earlier ones, and imgMid lies over them all.
		rootLayout.addView(imgFrame);
		rootLayout.addView(frame1);
		rootLayout.addView(frame2);
		rootLayout.addView(frame3);
		rootLayout.addView(imgMid);

	}

	/**
	 * Maps a clicked id to a pattern image for imgFrame using the same table as the first switch
	 * in Mix: c1..c9 to g01..g09, c10..c15 to a1..a6, and p1..p32 to b1..b32. Any other id leaves
	 * the pattern unchanged.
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
	 * Dispatches by view id. onCreate adds one photo view per frame, and onActivityResult swaps it
	 * with removeAllViews plus addView, so getChildAt(0) finds the current photo view. Each photo
	 * or add-photo case enables only its own frame's view and disables the other two.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_1:
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(false);
			// A fresh scale1 animation is loaded on every click and started on the frame itself,
			// not on the photo view inside it.
			Animation anim0 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame1.startAnimation(anim0);
			break;
		case R.id.photo2:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			frame3.getChildAt(0).setEnabled(false);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame2.startAnimation(anim);
			break;

		// The view with id save acts as the selector for frame 3: it enables that frame's view and
		// animates the frame. Writing to storage happens only through the share case.
		case R.id.save:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(true);
			Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame3.startAnimation(anim2);
			break;
		case R.id.add_photo_1: {
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(false);
			// selectedPhoto has to be set before startActivityForResult, because the crop result
			// that reads it arrives in a later callback.
			selectedPhoto = 1;
			Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			imageIntent.putExtra("aspectX", 3);
			imageIntent.putExtra("aspectY", 4);
			imageIntent.putExtra("outputX", 1200);
			imageIntent.putExtra("outputY", 1800);
			startActivityForResult(imageIntent, REQUEST_CODE_GALLERY);
			break;
		}

		case R.id.add_photo_2: {
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			frame3.getChildAt(0).setEnabled(false);
			selectedPhoto = 2;
			Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			imageIntent.putExtra("aspectX", 3);
			imageIntent.putExtra("aspectY", 4);
			imageIntent.putExtra("outputX", 1200);
			imageIntent.putExtra("outputY", 1800);
			startActivityForResult(imageIntent, REQUEST_CODE_GALLERY);
			break;
		}
		case R.id.txt_add_photo3: {
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(false);
			frame3.getChildAt(0).setEnabled(true);
			selectedPhoto = 3;
			Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			imageIntent.putExtra("aspectX", 3);
			imageIntent.putExtra("aspectY", 4);
			imageIntent.putExtra("outputX", 1200);
			imageIntent.putExtra("outputY", 1800);
			startActivityForResult(imageIntent, REQUEST_CODE_GALLERY);
			break;
		}
		// The bitmap is drawn here on the UI thread, and only the JPEG encoding and file writing
		// run in SaveThread; getBitmapFromView needs rootLayout to have been laid out.
		case R.id.share:
			Bitmap bitmap = getBitmapFromView(rootLayout);
			new SaveThread(bitmap, true).execute();
			break;

		// The style and frame panels show one at a time: opening either hides the other, and each
		// close id hides only its own panel.
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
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
		// Passes nine overlays and 47 patterns; the comments in Mix say which cases these counts
		// reach.
		case R.id.txt_mix_style_three:
			Mix(9, 47);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker, returns at once and also
		// skips the super call at the end.
		if ( resultCode != RESULT_OK )
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			// Copying the picked content into mFileTemp gives CropImage a plain file path. A null
			// data intent makes data.getData() throw NullPointerException, which the catch turns
			// into the toast, as it does for an unreadable stream.
			try {
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();

			} catch (Exception e) {
				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleThree12.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
			}
			break;

		// Goes straight to cropping whatever is already in mFileTemp.
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;

		case REQUEST_CODE_CROP_IMAGE:

			// The returned path is only checked for null; the bitmap is read from mFileTemp, the
			// path that startCropImage handed to CropImage, not from this string.
			String path = data.getStringExtra("image-path");
			if ( path == null ) {
				return;
			}
			if ( selectedPhoto == 1 ) {
				// BitmapFactory.decodeFile returns null when the file cannot be decoded. The new
				// SandboxView replaces the frame's old child, so it stays the single child at
				// index 0 that onClick expects.
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView sbv = new SandboxView(getBaseContext(), bPhoto1);
				frame1.removeAllViews();
				frame1.addView(sbv);
			} else if ( selectedPhoto == 2 ) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView sbv = new SandboxView(getBaseContext(), bPhoto2);
				frame2.removeAllViews();
				frame2.addView(sbv);
			} else if ( selectedPhoto == 3 ) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView sbv = new SandboxView(getBaseContext(), bPhoto3);
				frame3.removeAllViews();
				frame3.addView(sbv);
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends mFileTemp's path to CropImage with scaling on and a 3:4 aspect; the result comes back
	 * to onActivityResult as REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(StyleThree12.this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes each read returned,
	 * so a short final chunk is not padded and an empty stream writes nothing. Neither stream is
	 * closed here, and IOException passes to the caller.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while (( bytesRead = input.read(buffer) ) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * scanPhoto assigns this before connect(), and the scanner callbacks read the field, not a
	 * local, to scan and then disconnect.
	 */
	MediaScannerConnection msConn;

	/**
	 * Writes bmp as a quality-100 JPEG into a ViMag folder on external storage and returns the
	 * file's path, or an empty string if any exception occurs; SaveThread reads the empty string
	 * as a failed save.
	 */
	public String savePhoto(Bitmap bmp) {
		File extStorageDirectory = Environment.getExternalStorageDirectory();
		File outFile = null;
		FileOutputStream outStream = null;

		File folder = new File(extStorageDirectory, "ViMag");
		// mkdir returns false when the folder already exists, and the result is ignored. If the
		// folder can't be made, opening the stream throws and the method returns "".
		folder.mkdir();

		Calendar c = Calendar.getInstance();
		// Fields are padded to two digits and joined without separators; Calendar.MONTH counts from 0.
		String date = fromInt(c.get(Calendar.MONTH)) + fromInt(c.get(Calendar.DATE))
				+ fromInt(c.get(Calendar.YEAR)) + fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE)) + fromInt(c.get(Calendar.SECOND));
		// Names have one-second resolution, so two saves within the same second share a name and
		// the second overwrites the first.
		String fileName = date + ".jpg";
		outFile = new File(folder, fileName);

		try {
			outStream = new FileOutputStream(outFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			// The scan is only requested here; it completes later through the scanner callbacks.
			scanPhoto(outFile.toString());
			return outFile.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Pads one-digit values with a leading zero: 7 gives "07" and 12 gives "12", and a four-digit
	 * year comes out unchanged. The callers pass only non-negative Calendar values.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * Connects to the media scanner, scans the file once connected with a null MIME type, and
	 * disconnects when the scan finishes.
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
	 * Renders view at its current size into a new ARGB_8888 bitmap at four bytes per pixel, so the
	 * 864 by 1296 collage takes 4,478,976 bytes. Bitmap.createBitmap throws
	 * IllegalArgumentException when the width or height is 0, so the view must be laid out first.
	 */
	public static Bitmap getBitmapFromView(View view) {

		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if ( bgDrawable != null ) {
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		} else {
			// does not have background drawable, then draw a transparent
			// background on the canvas
			canvas.drawColor(Color.TRANSPARENT);
		}
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;

	}

	/**
	 * Maps a clicked id to an overlay image for imgMid: fr00..fr10 match overlay cases 0..10 in
	 * Mix, and fr11..fr16 are reachable only here. Any other id leaves the overlay unchanged.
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
		}
	}

	/**
	 * The constructor runs on the caller's thread and shows the progress dialog, doInBackground
	 * calls savePhoto off the UI thread, and onPostExecute, back on the UI thread, dismisses the
	 * dialog and then shares or reports. Like any AsyncTask, an instance can be executed only
	 * once.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts empty and takes savePhoto's result, so an empty value still means a failed save.
		 */
		private String linkSave = "";
		private boolean share;
		Bitmap bitmap;

		public SaveThread(Bitmap bmp, boolean share) {
			this.bitmap = bmp;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleThree12.this);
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
			// Sharing needs both a successful save and share set to true; the saved file is
			// attached as a file URI built from its path.
			if ( !linkSave.equals("") && share ) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(intent, "Share via"));
			} else {
				// With share true and a saved file the branch above runs, so the "saved" text
				// shows only when share is false; an empty path shows the failure text either way.
				Toast toast = Toast.makeText(StyleThree12.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG);
				toast.show();
			}

		}
	}

}
