/*
 * Builds a three-photo collage on a white canvas whose size comes from the screen width. The
 * canvas stacks a background image at the bottom, three hexagon-outlined slots in the middle and
 * an overlay image on top. Each slot is a CustomLayout holding one SandboxView with a bitmap.
 * Filling a slot runs through the gallery picker, a copy into a temp file, CropImage and back into
 * onActivityResult, where the shared selectedPhoto field decides which slot gets the decoded
 * result. Background and overlay change by explicit choice or at random through Mix. Sharing
 * renders the canvas into a bitmap, writes it as a JPEG on an AsyncTask, asks the media scanner to
 * index it and opens a share chooser.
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
 * Implements View.OnClickListener itself, so every control registered in onCreate is handled by
 * the one onClick switch.
 */
public class StyleThree09 extends Activity implements View.OnClickListener{

	/**
	 * Request codes given to startActivityForResult; onActivityResult switches on them to tell a
	 * gallery pick from a crop result.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;

    /**
     * One temp file is shared by all three slots, so each pick overwrites the previous copy before
     * it is cropped.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Created and shown by each SaveThread constructor and dismissed in that task's onPostExecute;
	 * a newer SaveThread replaces the reference.
	 */
	ProgressDialog savingProcessing;
	/**
	 * Kept in a field so the anonymous scanner client in scanPhoto can reach the connection from
	 * its callbacks; each scanPhoto call replaces it.
	 */
	MediaScannerConnection msConn;
	private TextView  save;
	private TextView addPhoto1,addPhoto2,picOne,picTwo,share,addPhoto3;
	private ImageView imgFrame,imgMid;
	private FrameLayout lsave;
	/**
	 * Start as bundled demo images and are replaced by the decoded crop result for the matching
	 * slot.
	 */
	private Bitmap bPhoto1,bPhoto2,bPhoto3;
	private FrameLayout f1,f2,f3;
	/**
	 * Slot number, 1 to 3, that the next crop result goes into; it is set only by the three
	 * add-photo clicks and read in onActivityResult.
	 */
	private int selectedPhoto = 1;
    private File mFileTemp;
    private TextView txtShowStyle, txtCloseStyle, txtMix;
    private RelativeLayout layoutFrame,layoutStyle;
    private int iStroke,photoHeight,photoWidth,height,width;
    /**
     * Outline points for slots one, two and three, in canvas pixels.
     */
    private List<Point> l,l2,l3;
    /**
     * The first slot views; after a crop the slot gets a new SandboxView, but these fields keep
     * pointing at the first ones.
     */
    private View vPhoto1,vPhoto2,vPhoto3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_three_03);
		lsave=(FrameLayout) findViewById(R.id.layout_root);
		imgFrame=(ImageView) findViewById(R.id.img_fr);
		imgMid=(ImageView) findViewById(R.id.imgFrame);
		save=(TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		addPhoto1=(TextView) findViewById(R.id.add_photo_1);
		addPhoto1.setOnClickListener(this);
		addPhoto2=(TextView) findViewById(R.id.add_photo_2);
		addPhoto2.setOnClickListener(this);
		addPhoto3=(TextView) findViewById(R.id.txt_add_photo3);
		addPhoto3.setOnClickListener(this);
		txtMix=(TextView) findViewById(R.id.txt_mix_style_three);
		txtMix.setOnClickListener(this);
		layoutFrame=(RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle=(RelativeLayout) findViewById(R.id.layout_style);
		txtCloseStyle=(TextView) findViewById(R.id.txt_close_pattern);
		txtShowStyle=(TextView) findViewById(R.id.txt_style);
		txtCloseStyle.setOnClickListener(this);
		txtShowStyle.setOnClickListener(this);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		// The cast requires the parent of layout_root to be a LinearLayout; the width and height
		// written into params below size the canvas that getBitmapFromView later captures.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) lsave.getLayoutParams();
		// The canvas is 4/5 of the screen width wide and 1.5 times that tall, since width*12/10
		// equals photoWidth*3/2. For a 1080 px screen this gives photoWidth 864, photoHeight 1296 and iStroke
		// 864/38 = 22.
		photoHeight=width*12/10;
		photoWidth=width*4/5;
		iStroke=photoWidth/38;
		params.width=photoWidth;
		params.height=photoHeight;
		picOne=(TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo=(TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);
		share=(TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		// The temp copy goes to the root of external storage when it is mounted and to the app's
		// private files directory otherwise; the check runs once, so the path stays fixed for the
		// life of the activity.
		String state = android.os.Environment.getExternalStorageState();
        if ( state.equals(android.os.Environment.MEDIA_MOUNTED) ) {
            mFileTemp = new File( android.os.Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME );
        } else {
        	mFileTemp = new File( getFilesDir(), TEMP_PHOTO_FILE_NAME );
        }
        // createFromAsset needs font.ttf in the assets folder; the same face is applied to every
        // text control found above.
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
        // Demo bitmaps fill the slots until the user picks photos; the third slot reuses the first
        // demo image.
        bPhoto1=BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
        bPhoto2=BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
        bPhoto3=BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
        lsave.removeAllViews();
        lsave.setBackgroundColor(Color.WHITE);
        // Slot outlines are hexagons given as fractions of the canvas, so they scale with the
        // screen. With photoWidth 864 and photoHeight 1296 the first point is (43, 259). The first two
        // points are repeated at the end, so the outline passes over the first edge again.
        l=new ArrayList<Point>();
        l.add(new Point((int)(photoWidth*0.05F), (int)(photoHeight*0.2F)));
        l.add(new Point((int)(photoWidth*0.25F),(int)(photoHeight*0.12F)));
        l.add(new Point((int)(photoWidth*0.45F), (int)(photoHeight*0.2F)));
        l.add(new Point((int)(photoWidth*0.45F), (int)(photoHeight*0.35F)));
        l.add(new Point((int)(photoWidth*0.25F), (int)(photoHeight*0.42F)));
        l.add(new Point((int)(photoWidth*0.05F), (int)(photoHeight*0.35F)));
        l.add(new Point((int)(photoWidth*0.05F), (int)(photoHeight*0.2F)));
        l.add(new Point((int)(photoWidth*0.25F), (int)(photoHeight*0.12F)));
        // Each slot is built the same way: a SandboxView around the slot bitmap becomes the only
        // child of a CustomLayout made from the point list, white and iStroke. onClick and
        // onActivityResult reach that child with getChildAt(0).
        vPhoto1=new SandboxView(this, bPhoto1);
        f1=new CustomLayout(this, l, Color.WHITE, iStroke);
        f1.addView(vPhoto1);
        // The middle hexagon spans x from 0.2 to 0.9 and y from 0.35 to 0.89 of the canvas, so its
        // box overlaps the boxes of both side slots; where they meet, the slot added later to the
        // FrameLayout is drawn above. On the 864 by 1296 canvas its first point is (172, 609).
        l2=new ArrayList<Point>();
        l2.add(new Point((int)(photoWidth*0.2F), (int)(photoHeight*0.47F)));
        l2.add(new Point((int)(photoWidth*0.55F),(int)(photoHeight*0.35F)));
        l2.add(new Point((int)(photoWidth*0.9F), (int)(photoHeight*0.47F)));
        l2.add(new Point((int)(photoWidth*0.9F), (int)(photoHeight*0.77F)));
        l2.add(new Point((int)(photoWidth*0.55F), (int)(photoHeight*0.89F)));
        l2.add(new Point((int)(photoWidth*0.2F), (int)(photoHeight*0.77F)));
        l2.add(new Point((int)(photoWidth*0.2F), (int)(photoHeight*0.47F)));
        l2.add(new Point((int)(photoWidth*0.55F), (int)(photoHeight*0.35F)));
        vPhoto2=new SandboxView(this, bPhoto2);
        f2=new CustomLayout(this, l2, Color.WHITE, iStroke);
        f2.addView(vPhoto2);
        // Same shape as the first slot moved down by half the canvas height: each y fraction is
        // the first slot's plus 0.5, so (0.05, 0.2) becomes (0.05, 0.7), which is (43, 907) on the
        // 864 by 1296 canvas.
        l3=new ArrayList<Point>();
        l3.add(new Point((int)(photoWidth*0.05F), (int)(photoHeight*0.7F)));
        l3.add(new Point((int)(photoWidth*0.25F),(int)(photoHeight*0.62F)));
        l3.add(new Point((int)(photoWidth*0.45F), (int)(photoHeight*0.7F)));
        l3.add(new Point((int)(photoWidth*0.45F), (int)(photoHeight*0.85F)));
        l3.add(new Point((int)(photoWidth*0.25F), (int)(photoHeight*0.92F)));
        l3.add(new Point((int)(photoWidth*0.05F), (int)(photoHeight*0.85F)));
        l3.add(new Point((int)(photoWidth*0.05F), (int)(photoHeight*0.7F)));
        l3.add(new Point((int)(photoWidth*0.25F), (int)(photoHeight*0.62F)));
        vPhoto3=new SandboxView(this, bPhoto3);
        f3=new CustomLayout(this, l3, Color.WHITE, iStroke);
        f3.addView(vPhoto3);
        // These starting images are the ones Mix sets for pattern index 42 and overlay index 1,
        // and the ones ChoosePattern and ChooseFr set for p28 and fr01.
        imgFrame.setImageResource(R.drawable.b28);
        imgMid.setImageResource(R.drawable.first_three_02_02);
		// Insertion order is drawing order in a FrameLayout, so the frame image lies under the
		// three photo slots and imgMid over them. addView throws if a view still has a parent, so
		// imgFrame and imgMid have to be detached before they are added here.
		lsave.removeAllViews();
		lsave.addView(imgFrame);
		lsave.addView(f1);
		lsave.addView(f2);
		lsave.addView(f3);
		lsave.addView(imgMid);
	}
	/**
	 * Math.random() is in [0, 1), so overlay runs from 0 to overlayCount-1 and pattern from 0 to
	 * patternCount-1. The call Mix(9, 47) picks overlay from 0 to 8 and pattern from 0 to 46. An
	 * index with no case leaves that image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// Overlay cases 0 to 10 set the same images as ChooseFr does for fr00 to fr10; with the
		// call Mix(9, 47) only cases 0 to 8 can be drawn.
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
		// Pattern cases follow the same order as ChoosePattern: 0 to 14 match c1 to c15 and 15 to
		// 46 match p1 to p32, so a pattern count of 47 covers every background ChoosePattern
		// offers.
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
	 * Takes the clicked view and maps its id to a background image for imgFrame: c1 to c9 pick g01
	 * to g09, c10 to c15 pick a1 to a6, and p1 to p32 pick b1 to b32. Any other id leaves the
	 * image unchanged, and neither the slots nor the overlay are touched.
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
	@Override
	public void onClick(View v) {
		// Ids without a case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.share:
			// The canvas is drawn into a bitmap here on the calling thread, at lsave's current
			// size; SaveThread then only encodes and writes it. Passing true makes the task open a
			// share chooser after a successful save.
			Bitmap b=getBitmapFromView(lsave);
			new SaveThread(b, true).execute();
			break;
		case R.id.add_photo_1:
			// Each slot holds exactly one SandboxView at index 0. This case enables that view in
			// the chosen slot and disables the other two. selectedPhoto records which slot receives the
			// cropped result, so it must be set before the picker starts.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto=1;
			// These extras ask the picker for a 3:4 image at 1200 by 1800. The crop run afterwards
			// is configured only by startCropImage, which passes the temp path, scaling and a 3:4
			// aspect.
			Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        intent1.putExtra( "aspectX", 3);
	        intent1.putExtra( "aspectY", 4);
	        intent1.putExtra( "outputX", 1200);
	        intent1.putExtra( "outputY", 1800);
	        startActivityForResult( intent1, REQUEST_CODE_GALLERY );
			break;
		case R.id.add_photo_2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			selectedPhoto=2;
			Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        intent2.putExtra( "aspectX", 3);
	        intent2.putExtra( "aspectY", 4);
	        intent2.putExtra( "outputX", 1200);
	        intent2.putExtra( "outputY", 1800);
	        startActivityForResult( intent2, REQUEST_CODE_GALLERY );
			break;
		case R.id.txt_add_photo3:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			selectedPhoto=3;
			Intent intent3 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        intent3.putExtra( "aspectX", 3);
	        intent3.putExtra( "aspectY", 4);
	        intent3.putExtra( "outputX", 1200);
	        intent3.putExtra( "outputY", 1800);
	        startActivityForResult( intent3, REQUEST_CODE_GALLERY );
			break;
		// The style and frame panels are shown one at a time: opening either hides the other, and
		// each close id hides only its own panel.
		case R.id.txt_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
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
		// photo_1, photo2 and save do not open a picker. Each one enables the SandboxView in slot
		// one, two or three, disables the other two and plays the scale1 animation on that slot.
		// selectedPhoto is not changed here.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(animation);
			break;
			
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(animation1);
			break;
		case R.id.save:
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(true);
			Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f3.startAnimation(animation2);
			break;
		// Replaces both the overlay and the background at random; Mix gives the index ranges.
		case R.id.txt_mix_style_three:
			Mix(9, 47);
			break;
		default:
			break;
			
		}
	}
	
	@Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Any cancelled or failed result returns at once, so the super call at the end is skipped
        // too.
        if ( resultCode != RESULT_OK ) return;
        switch ( requestCode ) {
            // The picked image is copied byte for byte into mFileTemp so CropImage can work on a
            // file path. A null intent or a stream that cannot be opened ends in the catch block,
            // which logs the error and shows a toast; the crop is then not started.
            case REQUEST_CODE_GALLERY:
                try {
                    InputStream inputStream = getContentResolver().openInputStream( data.getData() );
                    FileOutputStream fileOutputStream = new FileOutputStream( mFileTemp );
                    copyStream( inputStream, fileOutputStream );
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();

                } catch ( Exception e ) {
                    Log.e( "<>", "Error while creating temp file", e );
                    Toast.makeText(StyleThree09.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
                }
                break;

            // Goes straight to cropping whatever mFileTemp currently holds.
            case REQUEST_CODE_TAKE_PICTURE:
                startCropImage();
                break;

            case REQUEST_CODE_CROP_IMAGE:
            	// The target slot comes from selectedPhoto as set in onClick. The cropped bitmap is
            	// read back from mFileTemp, the same path handed to CropImage. Replacing the child
            	// with removeAllViews and then addView keeps the new view at index 0 for
            	// getChildAt(0). Values other than 1 to 3 change nothing.
            	if(data.getStringExtra("image-path") == null){
                    return;
                }
            	if(selectedPhoto==1){
                bPhoto1=BitmapFactory.decodeFile(mFileTemp.getPath());
                View v=new SandboxView(getBaseContext(), bPhoto1);
                f1.removeAllViews();
                f1.addView(v);
            	}else if(selectedPhoto==2){
                    bPhoto2=BitmapFactory.decodeFile(mFileTemp.getPath());
                    View v=new SandboxView(getBaseContext(), bPhoto2);
                    f2.removeAllViews();
                    f2.addView(v);
            	}	else if(selectedPhoto==3){
                    bPhoto3=BitmapFactory.decodeFile(mFileTemp.getPath());
                    View v=new SandboxView(getBaseContext(), bPhoto3);
                    f3.removeAllViews();
                    f3.addView(v);
            	}
                break;
        }

        // Reached only after a RESULT_OK result that passes through the switch; the early returns
        // skip it.
        super.onActivityResult( requestCode, resultCode, data );
    }
	/**
	 * Hands CropImage the temp file path with scaling on and a 3:4 aspect. Its result comes back
	 * under REQUEST_CODE_CROP_IMAGE, where the bitmap is decoded from the same path.
	 */
	private void startCropImage()
    {
        Intent intent = new Intent( this, CropImage.class );
        intent.putExtra( "image-path", mFileTemp.getPath() );
        intent.putExtra( "scale", true );
        intent.putExtra( "aspectX", 3);
        intent.putExtra( "aspectY", 4);
        startActivityForResult( intent, REQUEST_CODE_CROP_IMAGE );
    }


    /**
     * Copies input to output in chunks of up to 1024 bytes until read returns -1. Neither stream
     * is closed or flushed here, so the caller owns both. A 2500-byte input can arrive as reads of
     * 1024, 1024 and 452 bytes; an empty input writes nothing.
     */
    public static void copyStream( InputStream input, OutputStream output )
        throws IOException
    {
        byte[]  buffer = new byte[1024];
        int     bytesRead;
        while ( true ) {
            bytesRead = input.read( buffer );
            if ( bytesRead == -1 ) break;
            output.write( buffer, 0, bytesRead );
        }
    }
	/**
	 * Saves a captured collage off the UI thread. The constructor runs on the creating thread and
	 * shows the progress dialog, and doInBackground calls savePhoto. onPostExecute then runs on
	 * the UI thread to dismiss the dialog and report. linkSave holds the saved path, and an empty
	 * string means the save failed.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void>{
		Bitmap bitmap;
		private boolean share;
		private String linkSave="";
		public SaveThread (Bitmap bm, boolean share){
			bitmap=bm;
			this.share=share;
			savingProcessing = new ProgressDialog(StyleThree09.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			linkSave=savePhoto(bitmap);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// A failed save always gets the failure toast. A successful save gets the saved toast
			// when share is false and a share chooser otherwise.
			if(linkSave.equals("") || !share){
				Toast.makeText(StyleThree09.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();
			}else{
				// This local Intent hides the share field inside the else branch; the field has
				// already been checked above. The stream extra is a file Uri built from the saved
				// path.
				Intent share = new Intent(Intent.ACTION_SEND);
		        share.setType("image/*");
		        share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
		        share.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
		        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
		        startActivity(Intent.createChooser(share, "Share via"));
			}
		}
	}
	/**
	 * Writes the bitmap as a JPEG at quality 100 into a ViMag folder at the root of external
	 * storage. It returns the file path, or an empty string if anything in the write throws. The
	 * result of mkdir is not checked. When the folder already exists, mkdir returns false and the
	 * save goes on. If the folder cannot be made, opening the file fails and the empty string is
	 * returned.
	 */
	public String savePhoto(Bitmap bm) {

		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "ViMag");
		dir.mkdir();
		String photoname = "";
		// The name joins two-digit numbers: zero-based month, day, year, hour, minute, second. Two
		// saves in the same second get the same name, and the later one overwrites the earlier.
		Calendar calendar = Calendar.getInstance();
		photoname = photoname + fromInt(calendar.get(Calendar.MONTH));
		photoname = photoname + fromInt(calendar.get(Calendar.DAY_OF_MONTH));
		photoname = photoname + fromInt(calendar.get(Calendar.YEAR));

		photoname = photoname + fromInt(calendar.get(Calendar.HOUR_OF_DAY));
		photoname = photoname + fromInt(calendar.get(Calendar.MINUTE));
		photoname = photoname + fromInt(calendar.get(Calendar.SECOND));
		// Five two-digit parts plus a four-digit year give a 14-character name before ".jpg".
		File fileSave = new File(dir, photoname + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(fileSave);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// pushing the image to gallery
			scanPhoto(fileSave.toString());
			// The path is returned once the stream is closed and the scan requested; the scan
			// itself finishes later, on the scanner's own callbacks.
			return fileSave.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12"; larger values
	 * such as a year keep all their digits.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}
	/**
	 * Connects to the media scanner asynchronously. Once connected, the client asks it to scan the
	 * file with a null MIME type, so the type is inferred from the extension, and it disconnects
	 * when the scan completes. The callbacks read msConn when they run, so they use whichever
	 * connection the field holds at that moment.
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
	 * Draws the view into a new ARGB_8888 bitmap the size of its current layout. The background
	 * drawable is painted first when there is one; otherwise the canvas is filled with
	 * transparent. The view must already be laid out, because a zero width or height makes
	 * createBitmap throw. An 864 by 1296 canvas needs 864 × 1296 × 4 = 4,478,976 bytes.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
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
	 * Maps the clicked view's id to an overlay image for imgMid: fr00 to fr10 match Mix's overlay
	 * cases 0 to 10, and fr11 to fr16 can only be chosen here. Other ids change nothing, and the
	 * background and slots stay as they are.
	 */
	public void ChooseFr(View v){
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
