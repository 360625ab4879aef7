/*
 * Builds a three-photo collage screen: three CustomLayout containers, each holding a SandboxView
 * over a bitmap, are stacked inside lsave between a background frame image and an overlay image.
 * Tapping an add-photo control records the target slot in selectedPhoto and opens the gallery.
 * onActivityResult copies the picked image into mFileTemp, sends that file to CropImage, and after
 * cropping decodes mFileTemp into a new SandboxView for that slot. Mix, ChoosePattern and ChooseFr
 * swap the frame and overlay drawables. Share renders lsave into a bitmap, and SaveThread writes
 * it as a JPEG under ViMag, registers it with the media scanner and opens a share chooser.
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

public class StyleThree13 extends Activity implements View.OnClickListener{
	/**
	 * Containers for the three photo slots, built in onCreate from the point lists l, l2 and l3.
	 * Each one's child at index 0 is the photo view that the click handlers enable or disable.
	 */
	private FrameLayout f1;
	private FrameLayout f2;
	private FrameLayout f3;
	/**
	 * Root FrameLayout of the collage, sized in onCreate. Its rendering is what share saves.
	 */
	private FrameLayout lsave;
	private View vPhoto1;
	private View vPhoto2;
	private View vPhoto3;
	private Bitmap bPhoto1;
	private Bitmap bPhoto2;
	private Bitmap bPhoto3;
	/**
	 * Corner points for slot 1, in pixels inside the photoWidth by photoHeight area. l2 and l3
	 * hold the corner points for slots 2 and 3.
	 */
	private List<Point> l;
	private List<Point> l2;
	private List<Point> l3;

	/**
	 * imgFrame is the frame drawn under the slots and is changed by Mix and ChoosePattern. imgMid
	 * is drawn over them and is changed by Mix and ChooseFr.
	 */
	private ImageView imgFrame,imgMid;
	private TextView save;
	private TextView txtMix;
	private TextView picOne;
	private TextView picTwo;
	private TextView share;
	private TextView addPhoto1;
	private TextView addPhoto2;
	private TextView addPhoto3;
	private TextView txtCloseStyle,txtShowStyle;

	private RelativeLayout layoutFrame,layoutStyle;
	/**
	 * Slot (1, 2 or 3) that the next cropped image is placed into. It is set only by the add-photo
	 * clicks and starts at 1.
	 */
	private int selectedPhoto=1;
	private int height,width,photoHeight,photoWidth;
	private int iStroke;
	/**
	 * Single scratch file used by the whole gallery-to-crop flow. The gallery copy writes it,
	 * CropImage receives its path, and the crop result is decoded from it.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes passed to startActivityForResult, so that onActivityResult can tell which
	 * activity returned.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
	/**
	 * Held in a field so that the anonymous client in scanPhoto can reach the connection from its
	 * callbacks.
	 */
	MediaScannerConnection msConn;
	/**
	 * Shared by SaveThread: the constructor creates and shows it, and onPostExecute dismisses it.
	 */
	ProgressDialog savingProcessing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout. The cast at the next step also requires
		// lsave's parent to use LinearLayout.LayoutParams; otherwise it throws ClassCastException.
		setContentView(R.layout.style_three11);
		lsave=(FrameLayout) findViewById(R.id.layout_root);
		imgFrame = (ImageView)findViewById(R.id.img_fr);
		imgMid = (ImageView)findViewById(R.id.imgFrame);
		save = (TextView)findViewById(R.id.save);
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
		txtCloseStyle = (TextView)findViewById(R.id.txt_close_pattern);
		txtShowStyle = (TextView)findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);
		DisplayMetrics metrics = new DisplayMetrics();
		// Collage size is derived from the display's full pixel width, not from the parent view's
		// width.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lsave.getLayoutParams();
		// The collage area is 4/5 of the screen width wide and 6/5 of it high. With width 1080:
		// photoHeight 1296, photoWidth 864, and iStroke 864/38 = 22 after integer division.
		photoHeight =(width*12)/10;
		photoWidth = (width*4)/5;
		iStroke = photoWidth/38;
		// The params object from lsave is changed in place, so lsave takes the computed collage
		// size.
		params.width = photoWidth;
		params.height = photoHeight;
		picOne = (TextView)findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView)findViewById(R.id.photo2);;
		picTwo.setOnClickListener(this);
		share = (TextView)findViewById(R.id.share);
		share.setOnClickListener(this);

		// The temp file goes in the external storage root when storage is mounted, and in the
		// app's private files directory otherwise.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File mFolder = Environment.getExternalStorageDirectory();
			mFileTemp = new File(mFolder, TEMP_PHOTO_FILE_NAME);
		}
		else{
			File mFolder = getFilesDir();
			mFileTemp= new File(mFolder, TEMP_PHOTO_FILE_NAME);
		}
		// Loads the custom font from the assets folder and applies it to every text control in the
		// screen.
		Typeface tf=Typeface.createFromAsset(getAssets(), "font.ttf");
		addPhoto1.setTypeface(tf);
		addPhoto2.setTypeface(tf);
		save.setTypeface(tf);
		share.setTypeface(tf);
		picOne.setTypeface(tf);
		picTwo.setTypeface(tf);
		addPhoto3.setTypeface(tf);
		txtCloseStyle.setTypeface(tf);
		txtShowStyle.setTypeface(tf);
		txtMix.setTypeface(tf);
		l = new ArrayList<Point>();
		// Corner points are fractions of photoWidth and photoHeight, truncated by the int cast. With
		// photoWidth 864, 0.34f gives 293.
		l.add(new Point((int)(photoWidth*0.34f), (int)(photoHeight*0f)));
		// Slot 1 is a five-point shape along the top of the area. Its y values run from 0 down to
		// 0.465 of the height.
		l.add(new Point((int)(photoWidth*0.035f), (int)(photoHeight*0.038f)));
		l.add(new Point((int)(photoWidth*0.149f),(int) (photoHeight*0.465f)));
		l.add(new Point((int) (photoWidth*1f), (int)(photoHeight*0.365f)));
		l.add(new Point((int)(photoWidth*1f),(int) (photoHeight*0f)));
		// Each slot starts out showing a bundled drawable. The stroke passed to CustomLayout is
		// iStroke*0.5, truncated to an int: 22 becomes 11.
		bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		vPhoto1 = new SandboxView(this,bPhoto1);
		f1 = new CustomLayout(this, l,Color.WHITE , (int) (iStroke*0.5));
		f1.addView(vPhoto1);

		l2 = new ArrayList<Point>();
		// Slot 2 is a four-point shape in the lower left, reaching from 0.506 of the height to the
		// bottom edge.
		l2.add(new Point((int)(photoWidth*0f), (int)(photoHeight*0.506f)));
		l2.add(new Point((int)(photoWidth*0.575f), (int)(photoHeight*0.6f)));
		l2.add(new Point((int)(photoWidth*0.41f), (int)(photoHeight*1f)));
		l2.add(new Point((int)(photoWidth*0f), (int)(photoHeight*1f)));
		bPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
		vPhoto2 = new SandboxView(this,bPhoto2);
		f2 = new CustomLayout(this, l2,Color.WHITE, (int) (iStroke*0.5));
		f2.addView(vPhoto2);


		l3 = new ArrayList<Point>();
		l3.add(new Point(photoWidth, (int)(photoHeight*1f)));
		// These factors are doubles rather than floats, but truncation works the same way. With
		// photoWidth 864, 0.97 gives 838.08, which becomes 838.
		l3.add(new Point((int)(photoWidth*0.97), (int)(photoHeight*1f)));
		l3.add(new Point((int)(photoWidth*0.51), (int)(photoHeight*0.9f)));
		l3.add(new Point((int)(photoWidth*0.71), (int)(photoHeight*0.45f)));
		l3.add(new Point(photoWidth, (int)(photoHeight*0.5f)));
		// Slot 3, the five-point shape on the right, also starts with demo_one, so it matches slot
		// 1 until a photo is chosen.
		bPhoto3 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		vPhoto3 = new SandboxView(this,bPhoto3);
		f3 = new CustomLayout(this, l3,Color.WHITE, (int) (iStroke*0.5));
		f3.addView(vPhoto3);
		imgFrame.setImageResource(R.drawable.b29);
		imgMid.setImageResource(R.drawable.first_three_03_06);
		// Child order sets drawing order: imgFrame is drawn first, the three cells are drawn over
		// it, and imgMid over them.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);

	}
	// Picks a random middle image (below overlayCount) and a random frame (below patternCount).
	public void Mix(int overlayCount, int patternCount) {
		// Math.random() is in [0, 1), so overlay is in 0..overlayCount-1 and pattern is in
		// 0..patternCount-1. With overlayCount = 9 and a draw of 0.99, overlay = (int)8.91 = 8.
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// Cases 0..46 cover every value Mix(9, 47) can produce. A larger patternCount falls
		// through to default and leaves the frame unchanged.
		switch (pattern) {
		// Cases 0 to 8 map to g01..g09, 9 to 14 map to a1..a6, and 15 to 46 map to b1..b32. This
		// is the same order as the c1..c15 and p1..p32 ids in ChoosePattern.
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
		// With overlayCount = 9 only cases 0..8 can be reached. A value with no case leaves imgMid
		// as it was.
		switch (overlay) {
		// Overlay indexes 0 to 10 map to the same drawables as fr00..fr10 in ChooseFr. The
		// fr11..fr16 images can be reached only through ChooseFr.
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
		default:
			break;
		}
	}
	/**
	 * Maps a pattern control's id to a frame drawable for imgFrame. An id not listed falls to
	 * default and leaves the frame unchanged.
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

		default:
			break;

		}

	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		// Opening the style panel hides the frame panel, and opening the frame panel hides the
		// style panel. The close actions hide only their own panel.
		case R.id.txt_style:	
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_mix_style_three:
			Mix(9, 47);
			break;
		// Only the target cell's view stays enabled. selectedPhoto records which cell receives the
		// cropped result in onActivityResult.
		case R.id.add_photo_1: {
			// getChildAt(0) relies on each container holding its photo view as its first child.
			// onActivityResult keeps this by clearing the container before adding the new view.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			// Opens the gallery's image picker. The 3:4 aspect and 1200 by 1800 output extras are
			// added to the pick request. The crop step sets its own 3:4 aspect in startCropImage.
			Intent intent  = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX",3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
		}
		break;
		case R.id.add_photo_2: {
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto = 2;
			Intent intent  = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
		}
		break;
		case R.id.txt_add_photo3: {
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			selectedPhoto = 3;
			Intent intent  = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
		}
		break;
		case R.id.save:  {
			// Enables only slot 3 and plays the scale1 animation on its container, the same
			// pattern that photo_1 and photo2 follow for slots 1 and 2.
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Animation bScale = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f3.startAnimation(bScale);

		}
		break;
		case R.id.photo_1: {
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			Animation bScale = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(bScale);
		}
		break;
		case R.id.photo2: {
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation bScale = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(bScale);
		}
		break;
		case R.id.share: {
			// The view is rendered on the UI thread. Only the JPEG encoding and file write run in
			// SaveThread's background step.
			Bitmap bitmap = getBitmapFromView(lsave);
			SaveThread thread = new SaveThread(bitmap,true);
			thread.execute();
		}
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		// Cancelled or failed results return here, before the switch, and super.onActivityResult
		// is not called for them.
		if(resultCode != RESULT_OK) return;
		switch(requestCode){
		case REQUEST_CODE_GALLERY:{
			try {
				// The picked image is copied into mFileTemp so the crop step can work on a file
				// path. If this fails, the error is logged and shown, and the cell keeps its old
				// photo.
				InputStream inputStream = getContentResolver().openInputStream(intent.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				copyStream(inputStream, fileOutputStream);
				// The output stream is closed before cropping starts, so the whole copied file is
				// on disk when CropImage opens it.
				fileOutputStream.close();
				inputStream.close();
				startCropImage();
			} catch (Exception e) {

				try {
					Log.e("<>", "Error while creating temp file", e);
					Toast.makeText(StyleThree13.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					Log.e("<>", "Error while creating temp file", ex);
				}

			}
		}
		break;

		case REQUEST_CODE_TAKE_PICTURE:
			// Skips the copy step and crops whatever mFileTemp currently holds.
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// The returned path is used only as a null check. The bitmap is decoded from
			// mFileTemp, the same path that startCropImage sent as IMAGE_PATH.
			String path   = intent.getStringExtra(CropImage.IMAGE_PATH);
			if(path == null){
				return;
			}
			if(selectedPhoto==1)
			{
				// The old view is removed before the new one is added, so the container keeps
				// exactly one child at index 0. selectedPhoto chooses which container is rebuilt.
				bPhoto1 =  BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vPhoto1 = new SandboxView(this.getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(vPhoto1);
			}
			else if(selectedPhoto==2)
			{
				bPhoto2 =  BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vPhoto2 = new SandboxView(this.getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(vPhoto2);
			}
			else if(selectedPhoto==3)
			{
				bPhoto3 =  BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView vPhoto3 = new SandboxView(this.getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(vPhoto3);

			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
	/**
	 * Sends mFileTemp's path to CropImage with scaling on and a 3:4 aspect. The result returns
	 * under REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH,mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 4);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1, and writes only the bytesRead
	 * bytes of each chunk. It leaves both streams open; the caller closes them. An empty input
	 * writes nothing.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException{

		byte[] buffer = new byte[1024];  
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	/**
	 * Runs from SaveThread.doInBackground. It returns the saved file's path, or an empty string if
	 * any step throws, and SaveThread reads that empty string as failure.
	 */
	public String savePhoto(Bitmap _bitmap) {
		File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "ViMag");
		// The result of mkdir is ignored. An existing ViMag folder is reused, and if the folder
		// cannot be created the write below fails and is caught.
		pictureFileDir.mkdir();
		Calendar c = Calendar.getInstance();
		StringBuilder builder = new StringBuilder();
		// The fields are padded to two digits and joined with no separators, and MONTH is
		// zero-based. For example, month 0, day 5 and hour 9 contribute "00", "05" and "09".
		builder.append(fromInt(c.get(Calendar.MONTH))).append(fromInt(c.get(Calendar.DAY_OF_MONTH))).append(fromInt(c.get(Calendar.YEAR))).append(fromInt(c.get(Calendar.HOUR_OF_DAY))).append(fromInt(c.get(Calendar.MINUTE))).append(fromInt(c.get(Calendar.SECOND)));
		// The name is MMDDYYYYHHMMSS plus .jpg. Two saves in the same second produce the same
		// name, and FileOutputStream replaces the earlier file.
		File photoFile = new File(pictureFileDir, builder.toString() + ".jpg");
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
			// JPEG at quality 100. The media scan is started only after the stream is closed.
			_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			scanPhoto(photoFile.toString());
			return photoFile.toString();
		} catch (Exception error) {
			error.printStackTrace();
		} 
		return "";
	}
	/**
	 * Pads values below 10 with a leading zero: 7 gives "07", while 12 and 2024 are returned
	 * unchanged.
	 */
	public String fromInt(int val){
		return val < 10 ? "0" + val : String.valueOf(val);
	}
	public void scanPhoto(final String imageFileName){
		// Creates a fresh connection on each call and stores it in msConn. The file is scanned
		// once the connection is up, and the connection is closed when the scan completes.
		msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
			@Override
			public void onMediaScannerConnected() {
				// A null MIME type lets the media scanner infer the type from the .jpg extension.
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
	 * Saves a bitmap off the UI thread. The constructor runs on the calling thread and shows the
	 * progress dialog, so it must be created on the UI thread. In this file it is constructed only
	 * with share set to true.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void>{
		/**
		 * Starts empty and stays empty if savePhoto fails, which is the state that onPostExecute
		 * checks.
		 */
		private String linkSave = "";
		Bitmap bitmap;
		private boolean share;
		public SaveThread(Bitmap bitmap,boolean share){
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleThree13.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			savingProcessing.dismiss();
			// The share chooser opens only when a file was written and share is true. Otherwise a
			// toast reports whether the photo was saved.
			if(!linkSave.equals("")&&share) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "Here is the share content body");
				// Shares a file URI built from the absolute path that savePhoto returned.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(intent, "Share via"));
			}
			else{
				Toast.makeText(StyleThree13.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();
			}

		}
	}

	public static Bitmap getBitmapFromView(View view)
	{
		// Requires the view to be laid out: with a width or height of 0, createBitmap throws
		// IllegalArgumentException. At 864 by 1296 in ARGB_8888, the bitmap takes 864*1296*4 =
		// 4,478,976 bytes.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable =view.getBackground();
		// When the view has no background, the canvas is left transparent before view.draw paints
		// the view's content and children.
		if (bgDrawable!=null) 
			bgDrawable.draw(canvas);
		else 
			canvas.drawColor(Color.TRANSPARENT);
		view.draw(canvas);
		return returnedBitmap;
	}
	/**
	 * Maps an overlay control's id to an image for imgMid. Ids not listed leave imgMid unchanged.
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
