/*
 * Builds a three-photo collage screen. onCreate sizes the root frame lsave from the screen width
 * and stacks, from bottom to top, a pattern image, three polygon frames that each hold one photo
 * view, and an overlay image, then wires the buttons to onClick. Adding a photo runs from the add
 * button to a gallery pick, then to onActivityResult, which copies the pick into mFileTemp and
 * calls startCropImage; a second onActivityResult puts the cropped image into the frame recorded
 * in selectedPhoto. Mix, ChoosePattern and ChooseFr change only the pattern (imgFrame) and the
 * overlay (imgMid). Sharing renders lsave to a bitmap, and SaveThread writes it to disk through
 * savePhoto and scanPhoto before opening a share chooser.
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

public class StyleThree03 extends Activity implements View.OnClickListener{

	private TextView addPhoto1;
	private TextView addPhoto2;

	private FrameLayout f1;
	private FrameLayout f2;
	private FrameLayout f3;
	/**
	 * Corner lists for f1, f2 and f3, in that order, built in onCreate as fractions of photoWidth
	 * and photoHeight, so they are in pixels of the collage and not of the screen.
	 */
	private List<Point> l;
	private List<Point> l2;
	private List<Point> l3;
	/**
	 * Bitmaps behind the three photo views. They start as demo drawables in onCreate and are
	 * replaced by the decoded crop result in onActivityResult.
	 */
	private Bitmap bPhoto1;
	private Bitmap bPhoto2;
	private Bitmap bPhoto3;
	private View vPhoto1;
	private View vPhoto2;
	private View vPhoto3;
	/**
	 * One temp file shared by all three frames: the gallery copy is written here, the crop
	 * activity is given its path, and the result is decoded from it again. Because there is only
	 * one file, selectedPhoto alone decides which frame gets each result.
	 */
	private File mFileTemp;
	private LinearLayout.LayoutParams params;
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult; the
	 * three values must stay distinct.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Stroke width given to each CustomLayout, derived from photoWidth in onCreate.
	 */
	private int iStroke;
	private TextView save;
	private TextView share;
	private FrameLayout lsave;
	private TextView picOne;
	private TextView picTwo;
	/**
	 * Shown by the SaveThread constructor and dismissed in its onPostExecute; each new SaveThread
	 * replaces the reference.
	 */
	ProgressDialog savingProcessing;
	private int width;
	private int height;
	private ImageView imgFrame;
	private int photoWidth;
	private int photoHeight;
	private ImageView imgMid;
	private TextView addPhoto3;
	private TextView txtCloseStyle;
	/**
	 * Starts at 1, so a crop result that arrives before any add button was pressed goes to f1.
	 */
	private int selectedPhoto=1;
	private TextView txtShowStyle;
	private RelativeLayout layoutFrame;
	private RelativeLayout layoutStyle;
	private TextView txtMix;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three_03);
		lsave = (FrameLayout)findViewById(R.id.layout_root);
		imgFrame = (ImageView)findViewById(R.id.img_fr);
		imgMid = (ImageView)findViewById(R.id.imgFrame);
		save = (TextView)findViewById(R.id.save);
		save.setOnClickListener(this);
		addPhoto1 = (TextView)findViewById(R.id.add_photo_1);
		addPhoto1.setOnClickListener(this);
		addPhoto2 = (TextView)findViewById(R.id.add_photo_2);
		addPhoto2.setOnClickListener(this);
		addPhoto3 = (TextView)findViewById(R.id.txt_add_photo3);
		addPhoto3.setOnClickListener(this);
		txtMix = (TextView)findViewById(R.id.txt_mix_style_three);
		txtMix.setOnClickListener(this);
		layoutFrame = (RelativeLayout)findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout)findViewById(R.id.layout_style);
		txtCloseStyle=(TextView)findViewById(R.id.txt_close_pattern);
		txtShowStyle=(TextView)findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// The cast needs lsave's parent to be a LinearLayout, or a ClassCastException is thrown.
		// The width and height are written into the existing params object, and since onCreate
		// runs before the first layout pass, the new size is used when lsave is first laid out.
		params = (LinearLayout.LayoutParams) lsave.getLayoutParams();
		// Frame size comes from the screen width only: for a 1080 px wide screen, photoHeight =
		// 1080*12/10 = 1296, photoWidth = 1080*4/5 = 864 and iStroke = 864/38 = 22, since integer
		// division drops the remainder.
		photoHeight = width * 12 /10;
		photoWidth = width * 4 / 5;
		iStroke = photoWidth /38;
		params.width = photoWidth;
		params.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);


		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// Uses the external storage root when it is mounted and the app's private files directory
		// otherwise, so a temp file path exists in both cases.
		if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					mFileTemp = new File(Environment.getExternalStorageDirectory(),
							TEMP_PHOTO_FILE_NAME);
				
				} else {
					mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
				}
		// font.ttf must be present in the app's assets, and the same Typeface object is shared by
		// every text view below.
		Typeface font=Typeface.createFromAsset(getAssets(), "font.ttf");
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
		
		// Demo images let each frame show a picture before the user picks one; bPhoto3 reuses
		// demo_one.
		bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		bPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
		bPhoto3 = BitmapFactory.decodeResource(getResources(),R.drawable.demo_one);
		
		// Empties lsave before the frames are built; lsave is cleared again before the final
		// stacking at the end of onCreate.
		lsave.removeAllViews();
		l = new ArrayList<Point>();
		
		// Each cast truncates. For a 864 x 1296 collage, the first point is (864*0.1, 1296*0.55) =
		// (86.4, 712.8), which becomes (86, 712). The list holds six points, and the last two
		// repeat the first two.
		l.add(new Point((int)(photoWidth*0.1f), (int)(photoHeight*0.55f)));
		l.add(new Point((int)(photoWidth*0.75f), (int)(photoHeight*0.4f)));
		l.add(new Point((int)(photoWidth*0.95f), (int)(photoHeight*0.8f)));
		l.add(new Point((int)(photoWidth*0.3f), (int)(photoHeight*0.95f)));
		l.add(new Point((int)(photoWidth*0.1f), (int)(photoHeight*0.55f)));
		l.add(new Point((int)(photoWidth*0.75f), (int)(photoHeight*0.4f)));
		// Each frame is given its photo view as its only child, which makes that view the one at
		// getChildAt(0) that onClick enables and disables.
		vPhoto1 = new SandboxView(this,bPhoto1);
		// CustomLayout gets the point list, -1 and iStroke; the same arguments pattern is used for
		// f2 and f3, with only the point list changing.
		f1 = new CustomLayout(this,l,-1,iStroke);
		f1.addView(vPhoto1);

		
		l2 = new ArrayList<Point>();
		// Same construction as l, for the second frame. For 864 x 1296, the first corner is (336,
		// 362).
		l2.add(new Point((int)(photoWidth*0.39f), (int)(photoHeight*0.28f)));
		l2.add(new Point((int)(photoWidth*0.92f), (int)(photoHeight*0.33f)));
		l2.add(new Point((int)(photoWidth*0.83f), (int)(photoHeight*0.68f)));
		l2.add(new Point((int)(photoWidth*0.32f), (int)(photoHeight*0.63f)));
		l2.add(new Point((int)(photoWidth*0.39f), (int)(photoHeight*0.28f)));
		l2.add(new Point((int)(photoWidth*0.92f), (int)(photoHeight*0.33f)));
		vPhoto2 = new SandboxView(this,bPhoto2);
		f2 = new CustomLayout(this,l2,-1,iStroke);
		f2.addView(vPhoto2);
		
		l3 = new ArrayList<Point>();
		// Third frame's corners, which lie in the upper part of the collage; for 864 x 1296 the
		// first corner is (129, 194). f3 is added last of the frames, so it draws over f1 and f2
		// where they overlap.
		l3.add(new Point((int)(photoWidth*0.15f), (int)(photoHeight*0.15f)));
		l3.add(new Point((int)(photoWidth*0.55f), (int)(photoHeight*0.08f)));
		l3.add(new Point((int)(photoWidth*0.65f), (int)(photoHeight*0.33f)));
		l3.add(new Point((int)(photoWidth*0.25f), (int)(photoHeight*0.41f)));
		l3.add(new Point((int)(photoWidth*0.15f), (int)(photoHeight*0.15f)));
		l3.add(new Point((int)(photoWidth*0.55f), (int)(photoHeight*0.08f)));
		vPhoto3 = new SandboxView(this,bPhoto3);
		f3 = new CustomLayout(this,l3,-1,iStroke);
		f3.addView(vPhoto3);
		// Starting pattern and overlay. They match pattern index 9 and overlay index 1 in Mix, and
		// c10 and fr01 in the chooser methods.
		imgFrame.setImageResource(R.drawable.a1);
		imgMid.setImageResource(R.drawable.first_three_02_02);
		// Views added later draw on top, so the pattern in imgFrame lies under all three photo frames,
		// f3 lies over f2 and f1, and the frame in imgMid covers them all. imgFrame and imgMid are attached
		// again after the clearing here.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);
	}

	/**
	 * Math.random() returns a value in [0, 1), so after truncation each index lies in 0..count-1.
	 * For example, 0.999 * 47 = 46.95 gives 46, and a count of 0 or 1 always gives index 0. The
	 * two picks are independent, so the same pair can come up twice in a row.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		// Logs the two chosen indexes under the tag MIX.
		Log.d("MIX", overlay + " " + pattern);
		// With the call Mix(9, 47) this index stays in 0..8, so cases 9 and 10 are reached only
		// with a larger overlayCount.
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
			
		default:
			break;
		}
		// With patternCount = 47 every case from 0 to 46 can be picked. The order matches
		// ChoosePattern: c1..c15 and p1..p32 map to the same drawables as indexes 0..46.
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
	 * Switches on the clicked view's id. Ids c1..c9 map to g01..g09, c10..c15 to a1..a6, and
	 * p1..p32 to b1..b32; any other id leaves imgFrame unchanged because there is no default case.
	 */
	public void ChoosePattern(View view){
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

	@Override
	public void onClick(View v) {
		// Each case keys on a view id. The txt_frame and txt_close_layout cases run only if those
		// views send their clicks to this listener.
		switch (v.getId()) {
		case R.id.share:
	
			// Captures lsave with everything stacked in it, including the overlay. lsave must
			// already be laid out with a non-zero size, because Bitmap.createBitmap rejects a zero
			// width or height.
			Bitmap getCurrentlyView = StyleThree03.getBitmapFromView(lsave);
			// The true flag makes SaveThread open a share chooser once the file is written.
			new SaveThread(getCurrentlyView,true).execute();
			break;
		case R.id.txt_add_photo3:
			// Only the chosen frame's photo view is enabled, and selectedPhoto records that frame for
			// onActivityResult. getChildAt(0) needs each frame to hold its photo view as its first
			// child.
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Intent intent3 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			selectedPhoto=3;
			// The same four extras are put on all three gallery intents; the 3:4 crop ratio is set
			// again on the crop intent in startCropImage.
			intent3.putExtra("aspectX", 3);
			intent3.putExtra("aspectY", 4);
			intent3.putExtra("outputX", 1200);
			intent3.putExtra("outputY", 1800);

			startActivityForResult(intent3, REQUEST_CODE_GALLERY);
			break;
		// The frame and style panels are toggled so that opening one hides the other.
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_mix_style_three:
			// 9 overlays and 47 patterns. The pattern count matches the 47 cases of the second
			// switch in Mix.
			Mix(9 , 47);
			break;
		case R.id.txt_close_pattern:
			// Closing hides only the style panel; the frame panel keeps whatever visibility it
			// had.
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.save:
			// Enables only f3's photo view and plays scale1 on f3, in the same way that photo_1
			// and photo2 do for f1 and f2.
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);

			Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f3.startAnimation(anim3);
			break;
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.photo_1:
			// Enables only f1's photo view and plays the scale1 animation on the whole frame.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);

			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(anim1);
			break;
		case R.id.add_photo_1:
			// Sets up the same picker as txt_add_photo3, with the frame index changed to 1.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto=1;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);

			startActivityForResult(intent, REQUEST_CODE_GALLERY);
			break;
		case R.id.photo2:
			// Enables only f2's photo view and animates f2.
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale1);
			
			f2.startAnimation(anim);
			break;
		case R.id.add_photo_2:
			// Sets up the same picker for the second frame; selectedPhoto = 2 routes the crop
			// result to f2.
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto=2;
			Intent intent2 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.putExtra("aspectX", 3);
			intent2.putExtra("aspectY", 4);
			intent2.putExtra("outputX", 1200);
			intent2.putExtra("outputY", 1800);

			startActivityForResult(intent2, REQUEST_CODE_GALLERY);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns here before super.onActivityResult is called, and
		// no frame is changed.
		if (resultCode != RESULT_OK)

			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			// The picked content is copied into mFileTemp because the crop activity is handed a
			// file path, not a content URI. If the copy throws, including when the result has no
			// data URI, the error is logged, a toast says so and no crop starts.
			try {
				// The stream is read through the ContentResolver because the pick result is a
				// content URI and not a file path.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				// The streams are closed only when the copy succeeds, and the crop starts only
				// after the file has been fully written and closed.
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {

				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleThree03.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// Starts a crop on whatever mFileTemp currently holds, without copying anything first.
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:

			// The crop activity returns the output path under the same key, image-path, that
			// startCropImage used for its input. A null path ends the method without calling
			// super.
			String path1 = data.getStringExtra("image-path");
			if (path1 == null) {

				return;
			}
			// selectedPhoto was set by the button that launched the picker, so it picks which of the
			// three frames gets the result. Each frame is emptied before the new view is added,
			// which keeps the view at getChildAt(0) the one that onClick enables or disables.
			if (selectedPhoto == 1) {
				// The image is decoded from mFileTemp and not from path1, so this relies on the
				// cropped image being stored at mFileTemp's path. A frame is replaced only when
				// selectedPhoto is 1, 2 or 3.
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				vPhoto1 = new SandboxView(getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(vPhoto1);
				
			} else if (selectedPhoto==2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				vPhoto2 = new SandboxView(getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(vPhoto2);
				
			}else if (selectedPhoto==3) {
				bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
				vPhoto3 = new SandboxView(getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(vPhoto3);
				
			}
			break;

		}

		// Reached for every request code, except on the early returns for a failed result or a
		// missing crop path.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes mFileTemp's path as the image to crop, asks for scaling, and fixes the crop ratio at
	 * 3:4 to match the picker extras. The result comes back to onActivityResult under
	 * REQUEST_CODE_CROP_IMAGE.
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
	 * Copies in chunks of up to 1024 bytes until read returns -1. A 2500-byte input is copied as
	 * 1024, 1024 and 452 bytes, and an empty input writes nothing. Neither stream is closed here;
	 * the caller closes both.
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
	 * Runs on SaveThread's background thread. It writes the bitmap as a JPEG into a ViMag folder
	 * at the external storage root, named from the current time, and returns the file path. If
	 * writing throws, it returns an empty string instead, which onPostExecute treats as failure.
	 */
	public String savePhoto(Bitmap bmp) {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"ViMag");
		// mkdir's result is not checked. If the folder cannot be created, the FileOutputStream
		// below throws, and the method ends at the catch.
		appDir.mkdir();
		Calendar c = Calendar.getInstance();
		String monthString = fromInt(c.get(Calendar.MONTH));
		String dateString = fromInt(c.get(Calendar.DATE));
		String yearString = fromInt(c.get(Calendar.YEAR));
		String hourString = fromInt(c.get(Calendar.HOUR_OF_DAY));
		String minuteString = fromInt(c.get(Calendar.MINUTE));
		String secondString = fromInt(c.get(Calendar.SECOND));
		// Fields are padded to two digits and joined with no separators; Calendar.MONTH counts from
		// 0. Two saves in the same second get the same name, and the second replaces the first.
		StringBuilder ChosenDate = new StringBuilder().append(monthString)
				.append(dateString).append(yearString).append(hourString)
				.append(minuteString).append(secondString);
		String name = ChosenDate.toString() + ".jpg";
		File file = new File(appDir, name);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality, so the file is as large as the format
			// allows.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Asks the media scanner to index the file so that gallery apps can list it, then
			// returns the path.
			scanPhoto(file.toString());
			return file.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12". Values of 100 or more, such as the year,
	 * are returned in full.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * Kept in a field so that the anonymous client below can call back into the connection after
	 * it connects.
	 */
	MediaScannerConnection msConn;

	/**
	 * The call order is connect, then onMediaScannerConnected, which starts the scan, then
	 * onScanCompleted, which disconnects. The null MIME type leaves the type to the scanner, which
	 * infers it from the file extension.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleThree03.this,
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
	 * The constructor runs on the calling thread and shows the progress dialog, so it must be
	 * created on the UI thread. doInBackground saves the bitmap off that thread, and onPostExecute
	 * returns to the UI thread to report the result or share it.
	 */
	public class SaveThread extends AsyncTask<Void,Void,Void>{

		Bitmap bitmap;
		private boolean share;
		/**
		 * Stays empty until savePhoto returns; an empty value after the save means the save
		 * failed.
		 */
		private String linkSave="";
		public SaveThread(Bitmap bitmap,boolean share ) {
			
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleThree03.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Shows a toast when the save failed or when sharing was not requested. Only a
			// successful save with share set opens the chooser.
			if(linkSave.equals("") || !share){
				Toast.makeText(StyleThree03.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();
			}else{
				Intent shareIntent = new Intent(
						Intent.ACTION_SEND);
				shareIntent.setType("image/*");

				// Add data to the intent, the receiving app will decide
				// what to do with it.
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						"Here is the share content body");
				// The saved JPEG is attached as a file URI built from the path that savePhoto
				// returned.
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}
	}
	
	/**
	 * Draws the view into a new ARGB_8888 bitmap of the view's current size, so the view must have
	 * been laid out first. The view is drawn as it appears on screen, and nothing outside its
	 * bounds is included.
	 */
	public static Bitmap getBitmapFromView(View view) {

		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);

		// Bind a canvas to it

		Canvas canvas = new Canvas(returnedBitmap);

		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		// A new ARGB_8888 bitmap already starts fully transparent, so the drawColor branch leaves
		// the pixels as they are.
		if (bgDrawable != null)

			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then fill the canvas
			// with transparent
			canvas.drawColor(Color.TRANSPARENT);

		// Draw the view on the canvas
		view.draw(canvas);

		// Return the bitmap
		return returnedBitmap;
	}
	
	/**
	 * Each fr id sets the frame image in imgMid; fr00..fr10 use the same drawables as cases 0..10 of
	 * Mix.
	 */
	public void ChooseFr(View view) {
		// fr11..fr16 set overlays that Mix never picks. An unknown id falls to the default case
		// and leaves imgMid unchanged.
		switch (view.getId()) {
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
		default:
			break;
		}
	}
}
