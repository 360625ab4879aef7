/*
 * Builds a collage screen where three photos sit in fixed slots between a background pattern image
 * and an overlay image, inside a box sized from the screen width. onCreate computes the sizes and
 * wraps each photo in a SandboxView held by a CustomLayout made from a list of corner points. It
 * stacks the background, the three holders and the overlay in lsave. Picking a photo goes gallery
 * → mFileTemp → CropImage → onActivityResult, and selectedPhoto tells that last step which holder
 * gets the new view. ChoosePattern, ChooseFr and Mix swap the two images, and the share handler
 * renders lsave to a bitmap that SaveThread writes as a JPEG off the UI thread before offering a
 * share chooser.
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
 * Acts as its own click listener: onCreate registers it on each text button, and onClick
 * dispatches on the tapped view's id.
 */
public class StyleThree05 extends Activity implements View.OnClickListener{
	private ImageView imgFrame;
	private ImageView imgMid;
	private FrameLayout lsave;
	private TextView picOne;
	private TextView picTwo;
	private TextView save;
	private TextView share;
	private TextView addPhoto1;
	private TextView addPhoto2;
	private TextView addPhoto3;
	private TextView txtCloseStyle;
	private TextView txtMix;
	private TextView txtShowStyle;
	private RelativeLayout layoutStyle;
	private RelativeLayout layoutFrame;
	/**
	 * Created by each SaveThread constructor and dismissed in that task's onPostExecute, so a
	 * newer task replaces the reference held here.
	 */
	ProgressDialog savingProcessing;
	
	
	/**
	 * Current bitmap of each slot. They start as bundled demo drawables, and bPhoto3 uses the same
	 * drawable as bPhoto1. Each is replaced when a crop for that slot returns.
	 */
	private Bitmap bPhoto1;
	private Bitmap bPhoto2;
	private Bitmap bPhoto3;
	/**
	 * Only the first SandboxView put in each holder. Later photos are added as new views without
	 * updating these fields.
	 */
	private View vPhoto1;
	private View vPhoto2;
	private View vPhoto3;
	/**
	 * Screen size in pixels from the default display. Of the two, only width feeds the collage
	 * sizes below.
	 */
	private int height;
	private int width;
	/**
	 * Border thickness passed to every CustomLayout, set to one thirty-eighth of photoWidth.
	 */
	private int iStroke;
	private int photoHeight;
	private int photoWidth;	
	/**
	 * Photo holders, each built from one corner list. Child 0 is always that slot's SandboxView,
	 * which onClick enables or disables through getChildAt(0).
	 */
	private FrameLayout f1;
	private FrameLayout f2;
	private FrameLayout f3;
	/**
	 * Slot (1, 2 or 3) whose photo is being replaced. It is set by the add-photo handlers and read
	 * when the crop result arrives. It defaults to 1.
	 */
	private int selectedPhoto=1;
	/**
	 * Corner lists for slots one, two and three, kept in fields for the life of the activity.
	 */
	private List<Point> l;
	private List<Point> l2;
	private List<Point> l3;
	
	

	/**
	 * The gallery picks below pass the literal 1, which equals REQUEST_CODE_GALLERY, so their
	 * results reach that case of onActivityResult.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	/**
	 * One temp file reused for every pick: the gallery copy writes it, CropImage gets its path,
	 * and the crop result is decoded from it.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	
	/**
	 * Lays out the screen, sizes the collage box, loads demo photos into three holders and stacks
	 * all layers in lsave.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three_03);
		lsave=(FrameLayout)findViewById(R.id.layout_root);
		imgFrame=(ImageView)findViewById(R.id.img_fr);
		imgMid=(ImageView)findViewById(R.id.imgFrame);
		save=(TextView)findViewById(R.id.save);
		save.setOnClickListener(this);
		addPhoto1=(TextView)findViewById(R.id.add_photo_1);
		addPhoto1.setOnClickListener(this);
		addPhoto2=(TextView)findViewById(R.id.add_photo_2);
		addPhoto2.setOnClickListener(this);
		addPhoto3=(TextView)findViewById(R.id.txt_add_photo3);
		addPhoto3.setOnClickListener(this);
		txtMix=(TextView)findViewById(R.id.txt_mix_style_three);
		txtMix.setOnClickListener(this);
		
		layoutFrame=(RelativeLayout)findViewById(R.id.layout_fr);
		layoutStyle=(RelativeLayout)findViewById(R.id.layout_style);
		
		txtCloseStyle=(TextView)findViewById(R.id.txt_close_pattern);
		txtShowStyle=(TextView)findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);
		
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		
		// The cast needs lsave's parent to be a LinearLayout, otherwise it throws
		// ClassCastException. The box's width and height are then written into these params.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lsave.getLayoutParams();
		// Both sizes come from screen width only. For example, width 1080 gives photoWidth 864,
		// photoHeight 1296 and iStroke 22 (864/38 truncated).
		photoHeight=width*12/10;
		photoWidth=width*4/5;
		iStroke=photoWidth/38;
		param.width=photoWidth;
		param.height=photoHeight;
		
		
	
		
		picOne=(TextView)findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo=(TextView)findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);
		share=(TextView)findViewById(R.id.share);
		share.setOnClickListener(this);
		
		// The temp file goes in the external storage root when that storage is mounted, and in the
		// app's private files directory otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		
		// Loads font.ttf from assets once and applies it to all ten text buttons.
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
		
		// Placeholder images shown in the three slots until the user picks photos.
		bPhoto1=BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		bPhoto2=BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
		bPhoto3=BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
		
		// addView throws if a view already has a parent. Clearing lsave here and again at 209
		// frees its inflated children so they can be re-added in the order below.
		lsave.removeAllViews();
		
			//Load and draw SandboxView
		l=new ArrayList<Point>();

		// Corners are fractions of photoWidth and photoHeight, so 0.1f of 864 is 86. Each list, like l2
		// and l3, holds four corners and then repeats the first two.
		l.add(new Point((int)(photoWidth*0.1f), (int)(photoHeight*0.22f)));
		l.add(new Point((int)(photoWidth*0.75f), (int)(photoHeight*0.07f)));
		l.add(new Point((int)(photoWidth*0.95f), (int)(photoHeight*0.47f)));
		l.add(new Point((int)(photoWidth*0.30f), (int)(photoHeight*0.63f)));
		l.add(new Point((int)(photoWidth*0.1f), (int)(photoHeight*0.22f)));
		l.add(new Point((int)(photoWidth*0.75f), (int)(photoHeight*0.07f)));
		 
		// Each SandboxView is added as the only child of its holder, which keeps the getChildAt(0)
		// lookups in onClick pointing at it.
		vPhoto1=new SandboxView(StyleThree05.this,bPhoto1);
		f1=new CustomLayout(StyleThree05.this, l, -1, iStroke);
		f1.addView(vPhoto1);
		
		l2=new ArrayList<Point>();

		l2.add(new Point((int)(photoWidth*0.39f), (int)(photoHeight*0.55f)));
		l2.add(new Point((int)(photoWidth*0.92f), (int)(photoHeight*0.60f)));
		l2.add(new Point((int)(photoWidth*0.83f), (int)(photoHeight*0.95f)));
		l2.add(new Point((int)(photoWidth*0.32f), (int)(photoHeight*0.90f)));
		l2.add(new Point((int)(photoWidth*0.39f), (int)(photoHeight*0.55f)));
		l2.add(new Point((int)(photoWidth*0.92f), (int)(photoHeight*0.60f)));

		vPhoto2=new SandboxView(StyleThree05.this,bPhoto2);
		f2=new CustomLayout(StyleThree05.this, l2, -1, iStroke);
		f2.addView(vPhoto2);
		
		l3=new ArrayList<Point>();

		l3.add(new Point((int)(photoWidth*0.05f), (int)(photoHeight*0.52f)));
		l3.add(new Point((int)(photoWidth*0.45f), (int)(photoHeight*0.45f)));
		l3.add(new Point((int)(photoWidth*0.55f), (int)(photoHeight*0.70f)));
		l3.add(new Point((int)(photoWidth*0.15f), (int)(photoHeight*0.78f)));
		l3.add(new Point((int)(photoWidth*0.05f), (int)(photoHeight*0.52f)));
		l3.add(new Point((int)(photoWidth*0.45f), (int)(photoHeight*0.45f)));
		
		vPhoto3=new SandboxView(StyleThree05.this,bPhoto3);
		f3=new CustomLayout(StyleThree05.this, l3, -1, iStroke);
		f3.addView(vPhoto3);
		
		// Starting images: pattern a6 (index 14 in Mix, c15 in ChoosePattern) and overlay
		// first_three_02_02 (case 1 in Mix, fr01 in ChooseFr).
		imgFrame.setImageResource(R.drawable.a6);
		imgMid.setImageResource(R.drawable.first_three_02_02);

		lsave.removeAllViews();
		// Order sets stacking: the frame is drawn first, then f1, f2 and f3, each over the ones
		// before where they overlap, and imgMid over them all.
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);
		
	}
	
	/**
	 * Picks a random imgMid from [0, overlayCount) and a random imgFrame from [0, patternCount). An
	 * index with no case leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
        // Truncation gives 0 to overlayCount-1. For example, 0.5 with overlayCount 9 gives 4. With
        // the call Mix(9, 47), cases 9 and 10 are never picked.
        int overlay = (int) (Math.random() * overlayCount);
        int pattern = (int) (Math.random() * patternCount);
        Log.d("MIX", overlay + " " + pattern);
        // Overlay cases 0 to 10 use the same drawables as ChooseFr's fr00 to fr10. ChooseFr's fr11
        // to fr16 have no case here.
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
        
        // Index order follows ChoosePattern: 0-8 are g01-g09, 9-14 are a1-a6 and 15-46 are b1-b32,
        // so patternCount 47 reaches every case.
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
	 * Sets the background pattern from the tapped view's id. c1 to c15 map to g01–g09 and then
	 * a1–a6, and p1 to p32 map to b1–b32. Any other id leaves imgFrame as it was.
	 */
	public void ChoosePattern(View v){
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

	/**
	 * Routes each button by id. The add-photo buttons start a gallery pick for one slot. The
	 * selection buttons enable one slot and animate it. The panel buttons toggle visibility, and
	 * the mix and share buttons act on the whole collage.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.add_photo_1:
			// Only the slot being filled keeps its photo view enabled. selectedPhoto records which slot
			// for onActivityResult.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto=1;
			// Picks from the shared image collection. The aspect and output extras go with the
			// pick request, and the crop step later gets its own 3:4 aspect.
			final Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, 1);
			break;
		case R.id.add_photo_2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto=2;
			final Intent intentPhoto2 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
			intentPhoto2.putExtra("aspectX", 3);
			intentPhoto2.putExtra("aspectY", 4);
			intentPhoto2.putExtra("outputX", 1200);
			intentPhoto2.putExtra("outputY", 1800);
		
			startActivityForResult(intentPhoto2, 1);
			break;
		// Selects slot one without picking a new photo. It enables that slot's view, plays the
		// scale1 animation on the holder and leaves selectedPhoto unchanged.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			Animation anim =AnimationUtils.loadAnimation(StyleThree05.this, R.anim.scale1);
			f1.startAnimation(anim);
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation anim2 =AnimationUtils.loadAnimation(StyleThree05.this, R.anim.scale1);
			f2.startAnimation(anim2);
			break;
		// Captures lsave exactly as it is drawn now, frame and overlay included, and saves it on a
		// background task with sharing turned on.
		case R.id.share:
			Bitmap bShare=getBitmapFromView(lsave);
			new SaveThread(bShare, true).execute();
			break;
		// The save id runs the same selection steps for slot three that photo_1 and photo2 run for
		// theirs.
		case R.id.save:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Animation anim3 =AnimationUtils.loadAnimation(StyleThree05.this, R.anim.scale1);
			f3.startAnimation(anim3);
			break;
		case R.id.txt_add_photo3:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			selectedPhoto=3;
			final Intent intentPhoto3 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
			intentPhoto3.putExtra("aspectX", 3);
			intentPhoto3.putExtra("aspectY", 4);
			intentPhoto3.putExtra("outputX", 1200);
			intentPhoto3.putExtra("outputY", 1800);
		
			startActivityForResult(intentPhoto3, 1);
			break;
		// The style panel and the frame panel are shown one at a time: opening either one hides
		// the other, and each close button hides only its own panel.
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_style:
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
		// 9 covers overlay cases 0–8 and 47 covers every pattern case, as traced in Mix.
		case R.id.txt_mix_style_three:
			Mix(9, 47);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Second and third steps of the pick flow: a gallery result is copied and sent to cropping,
	 * and a crop result is loaded into the slot named by selectedPhoto.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or crop returns here, before super is called, leaving every slot
		// unchanged.
		if (resultCode != RESULT_OK) return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// Copies the picked content into mFileTemp so that CropImage can work on a plain
				// file path.
				final InputStream inputStream = getContentResolver().openInputStream(data.getData());
				final FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				StyleThree05.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				// Cropping starts only after the copy has finished and both streams are closed.
				startCropImage();

			} catch (Exception e) {
				// Any failure in the copy, such as missing data or an unreadable source, is logged
				// and shown as a toast, and no crop is started.
				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleThree05.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// A crop result without an image-path extra ends here and changes no slot.
			final String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}
			// The cropped image is read back from mFileTemp. The chosen holder drops its old view
			// before the new SandboxView is added, so child 0 stays the photo view. A
			// selectedPhoto outside 1 to 3 changes nothing.
			if(selectedPhoto==1){
				bPhoto1=BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v=new SandboxView(getBaseContext(), bPhoto1);
				f1.removeAllViews();
				f1.addView(v);
			}else if(selectedPhoto==2){
				bPhoto2=BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v=new SandboxView(getBaseContext(), bPhoto2);
				f2.removeAllViews();
				f2.addView(v);
			}else if(selectedPhoto==3){
				bPhoto3=BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v=new SandboxView(getBaseContext(), bPhoto3);
				f3.removeAllViews();
				f3.addView(v);
			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Sends mFileTemp's path to CropImage with scaling on and a 3:4 aspect. The result comes back
	 * under REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {
		final Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read in each pass.
	 * Neither stream is closed here, so the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
        final byte[] buffer = new byte[1024];
        int read;

        while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
        }
	}
		
		/**
		 * Runs on SaveThread's background thread. It writes the bitmap as a quality-100 JPEG into
		 * a ViMag folder under external storage, then asks the media scanner to index it. It
		 * returns the file path, or an empty string if any step throws.
		 */
		public String savePhoto(Bitmap bm){
			
			File myDir = new File(Environment.getExternalStorageDirectory(), "ViMag");
	        // mkdir returns false when the folder already exists. That result is ignored, and the
	        // write below then uses the existing folder.
	        myDir.mkdir();

	        Calendar calendar = Calendar.getInstance();
	        // Fields are padded to two digits and joined with no separators; MONTH counts from 0.
	        // Two saves in the same second give the same name, and the later one overwrites the
	        // earlier file.
	        String fName=(fromInt(calendar.get(Calendar.MONTH))+fromInt(calendar.get(Calendar.DATE))+
	        		fromInt(calendar.get(Calendar.YEAR))+fromInt(calendar.get(Calendar.HOUR_OF_DAY))+fromInt(calendar.get(Calendar.MINUTE))+
	        		fromInt(calendar.get(Calendar.SECOND))+""); 
	        File file = new File (myDir, fName+ ".jpg");
	        try {
	            FileOutputStream out = new FileOutputStream(file);
	            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            out.flush();
	            out.close();          
	            scanPhoto(file.toString());
	            return file.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	     return "";
		}
	
		/**
		 * Pads values 0 to 9 with a leading zero, so 7 gives "07", while 12 and a four-digit year
		 * pass through unchanged.
		 */
		public String fromInt(int inta){
			return inta < 10 ? "0" + inta : String.valueOf(inta);
		}
		
		/**
		 * Kept in a field so the anonymous client below can reach its connection once the
		 * connection is made.
		 */
		MediaScannerConnection msConn;

		/**
		 * connect works asynchronously. Once connected, the client asks for a scan of the file
		 * with a null MIME type, which lets the scanner go by the file extension, and it
		 * disconnects when the scan completes.
		 */
		public void scanPhoto(final String imageFileName) {
			msConn = new MediaScannerConnection(StyleThree05.this, new MediaScannerConnection.MediaScannerConnectionClient() {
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
		 * The constructor runs on the caller's thread and shows the progress dialog before
		 * execute. doInBackground saves the file, and onPostExecute runs on the UI thread, closing
		 * the dialog and then sharing or reporting the result.
		 */
		public class SaveThread extends AsyncTask<Void, Void, Void>{
			
			Bitmap bitmap;
			private String linkSave="";
			private boolean share;

			public SaveThread(Bitmap bitmap,boolean share){
				this.share=share;
				this.bitmap=bitmap;
				savingProcessing = new ProgressDialog(StyleThree05.this);
				savingProcessing.setMessage("Saving..");
				savingProcessing.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// Stays an empty string when savePhoto fails, which is the value onPostExecute
				// checks.
				linkSave=savePhoto(bitmap);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				savingProcessing.dismiss();
				// The share chooser opens only when the file was written and the task was created
				// with share set. Otherwise the else branch shows a toast instead.
				if(linkSave.equals("")==false && share){
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/*");
							
					String shareBody = "Here is the share content body";
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					// Attaches the saved JPEG through a file URI built from the path savePhoto
					// returned.
					sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}else{
					// Reached when saving failed or sharing was off. The message depends on
					// whether a path came back.
					Toast.makeText(StyleThree05.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();
				}
				
			}
		}
		
	    /**
	     * Renders the view at its current laid-out size, 864 by 1296 for the box in the onCreate
	     * example. A view not yet laid out has zero width or height, and createBitmap then throws
	     * IllegalArgumentException.
	     */
	    public static Bitmap getBitmapFromView(View view) {
	     //Define a bitmap with the same size as the view
	     Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	     //Bind a canvas to it
	     Canvas canvas = new Canvas(returnedBitmap);
	     //Get the view's background
	     Drawable bgDrawable =view.getBackground();
	     if (bgDrawable!=null) 
	         //has background drawable, then draw it on the canvas
	         bgDrawable.draw(canvas);
	     else 
	         //does not have background drawable, then clear the canvas to transparent
	         canvas.drawColor(Color.TRANSPARENT);
	     // draw the view on the canvas
	     view.draw(canvas);
	     //return the bitmap
	     return returnedBitmap;
	    } 
	    
	    /**
	     * Sets the overlay from the tapped view's id. fr00 to fr10 match Mix's overlay cases 0 to
	     * 10, fr11 to fr16 are reachable only here, and any other id leaves imgMid unchanged.
	     */
	    public void ChooseFr(View v ){
	    	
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

			default:
				break;
			}
	    }
}
