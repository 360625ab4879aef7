/*
 * Builds a three-photo collage: three SandboxView photo views, each inside a CustomLayout made
 * from an outline of points, are stacked in the FrameLayout lsave between a background pattern
 * (imgFrame) and an overlay image (imgMid). Tapping an add-photo button records the target area in
 * selectedPhoto and opens the gallery. onActivityResult copies the picked image into the single
 * temp file mFileTemp, sends that file to the CropImage screen, then decodes the cropped file into
 * the chosen area. Mix, ChoosePattern and ChooseFr swap the pattern and overlay drawables, at
 * random or by the tapped view's id. Share draws lsave into a bitmap on the UI thread, and
 * SaveThread writes it as a JPEG in the background, registers it with the media scanner and opens
 * a share chooser.
 */
package com.cs.vimag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
 * onCreate passes this to every setOnClickListener call, so all of those clicks arrive in onClick;
 * ChoosePattern and ChooseFr instead take a View parameter and dispatch on its id themselves.
 */
public class StyleThree04 extends Activity implements View.OnClickListener{
    /**
     * One file name serves every pick: each gallery result overwrites the same file, the crop
     * screen is given its path, and the cropped result is decoded from it again.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * The three request codes are the keys onActivityResult switches on; a result with any other
     * code is passed straight to the superclass.
     */
    public static final int REQUEST_CODE_GALLERY      = 0x1;

    /**
     * A result with this code skips the copy step and goes straight to cropping whatever is
     * already in mFileTemp.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

    public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;

    private ImageView imgFrame;
    private TextView addPhoto1;
    private TextView addPhoto2;
    private TextView addPhoto3;
    private TextView txtCloseStyle;
    private TextView save;
    private TextView share;
    private TextView picOne;
    private TextView txtShowStyle;
    private TextView txtMix;
    private TextView picTwo;
    /**
     * Root container whose children make up the collage; the same view is drawn on screen and
     * rendered into the bitmap that share saves.
     */
    private FrameLayout lsave;
    private View vPhoto1;
    private View vPhoto2;
    private View vPhoto3;
    private FrameLayout f1;
    private FrameLayout f2;
    private FrameLayout f3;
    /**
     * Outline points for the three photo areas; each list is handed to its CustomLayout once in
     * onCreate and is not changed afterwards.
     */
    private List<Point> l;
    private List<Point> l2;
    private List<Point> l3;
    /**
     * Bitmaps currently shown in each area; onCreate fills them from demo drawables, and a
     * finished crop replaces one of them.
     */
    private Bitmap bPhoto1;
    private Bitmap bPhoto2;
    private Bitmap bPhoto3;
    /**
     * photoWidth, photoHeight and iStroke are set once in onCreate, before any outline is built,
     * because every outline point and each CustomLayout depends on them.
     */
    private int height, width, photoHeight, photoWidth, iStroke;
    private File mFileTemp;
    private RelativeLayout layoutFrame, layoutStyle;
    private ImageView imgMid;
    /**
     * Created afresh in each SaveThread constructor and dismissed in that task's onPostExecute, so
     * it refers to the dialog of the most recently started save.
     */
    ProgressDialog savingProcessing;
    /**
     * Held in a field so that the anonymous client in scanPhoto can reach its own connection to
     * scan the file and then disconnect.
     */
    MediaScannerConnection msConn;
    /**
     * Starts at 1, so a crop result that arrives before any add-photo tap fills the first area.
     */
    private int selectedPhoto = 1;

    /**
     * The steps run in a fixed order: the screen width sets the frame size, the size sets the
     * outline points, the points build the three clipped areas, and the areas are then stacked
     * into lsave.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.style_three_03);
        lsave = (FrameLayout) findViewById(R.id.layout_root);
        imgFrame =(ImageView)findViewById(R.id.img_fr);
        imgMid =(ImageView)findViewById(R.id.imgFrame);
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
        txtCloseStyle = (TextView)findViewById(R.id.txt_close_pattern);
        txtShowStyle = (TextView)findViewById(R.id.txt_style);
        txtCloseStyle.setOnClickListener(this);
        txtShowStyle.setOnClickListener(this);

        // Reads the screen size in pixels; only width feeds the frame sizes below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        LinearLayout.LayoutParams lp = ( LinearLayout.LayoutParams )lsave.getLayoutParams();
        // The frame size comes from the screen width only, using integer division. For a 1080 px
        // wide screen: photoHeight = 12*1080/10 = 1296, photoWidth = 4*1080/5 = 864, iStroke = 864/38 =
        // 22.
        photoHeight = 12*width/10;
        photoWidth = 4*width/5;
        iStroke = photoWidth/38;
        // The params object is changed in place before the first layout pass, so lsave is measured
        // at photoWidth by photoHeight without a setLayoutParams call. The cast requires lsave's parent to
        // be a LinearLayout.
        lp.width = photoWidth;
        lp.height = photoHeight;
        picOne = (TextView)findViewById(R.id.photo_1);
        picOne.setOnClickListener(this);
        picTwo = (TextView)findViewById(R.id.photo2);
        picTwo.setOnClickListener(this);
        share = (TextView)findViewById(R.id.share);
        share.setOnClickListener(this);

        // The literal matches Environment.MEDIA_MOUNTED; when external storage is mounted the temp
        // file sits in its root, otherwise in the app's private files directory.
        if ("mounted".equals(Environment.getExternalStorageState())) {

            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        Typeface myTypeface;
        // The font asset is loaded once and shared by all ten text views below.
        myTypeface = Typeface.createFromAsset(getAssets(), "font.ttf");
        addPhoto1.setTypeface(myTypeface);
        addPhoto2.setTypeface(myTypeface);
        save.setTypeface(myTypeface);
        share.setTypeface(myTypeface);
        picOne.setTypeface(myTypeface);
        picTwo.setTypeface(myTypeface);
        addPhoto3.setTypeface(myTypeface);
        txtCloseStyle.setTypeface(myTypeface);
        txtShowStyle.setTypeface(myTypeface);
        txtMix.setTypeface(myTypeface);
        // Placeholder images shown until the user picks photos; the third area reuses the first
        // area's drawable.
        bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
        bPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
        bPhoto3 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
        lsave.removeAllViews();
        // Outline points of each photo area, relative to the frame size
        l = new ArrayList<Point>();
        // Each outline holds six points: four corners, then the first two again. With photoWidth 864
        // and photoHeight 1296, this first point is (86, 712). The lists l2 and l3 follow the same
        // six-point shape.
        l.add(new Point((int)(photoWidth*0.1f),(int) (photoHeight*0.55f)));
        l.add(new Point((int)(photoWidth*0.75f),(int) (photoHeight*0.4f)));
        l.add(new Point((int)(photoWidth*0.95f),(int) (photoHeight*0.8f)));
        l.add(new Point((int)(photoWidth*0.3f), (int) (photoHeight*0.95f)));
        l.add(new Point((int)(photoWidth*0.1f),(int) (photoHeight*0.55f)));
        l.add(new Point((int)(photoWidth*0.75f),(int) (photoHeight*0.4f)));


        // In onCreate the view gets the activity itself as its context, while onActivityResult
        // later builds replacements with getBaseContext().
        vPhoto1 = new SandboxView(StyleThree04.this,bPhoto1);
        // f1 holds vPhoto1 as its only child, at index 0; onClick enables or disables that child
        // through getChildAt(0), and onActivityResult swaps it while keeping it at index 0.
        f1 = new CustomLayout(this, l,-1,iStroke);
        f1.addView(vPhoto1);

        l2 = new ArrayList<Point>();
        // With photoWidth 864 and photoHeight 1296, this first point is (77, 362), since the float
        // products are cut down to ints.
        l2.add(new Point((int)(photoWidth*0.09f),(int) (photoHeight*0.28f)));
        l2.add(new Point((int)(photoWidth*0.62f),(int) (photoHeight*0.33f)));
        l2.add(new Point((int)(photoWidth*0.53f),(int) (photoHeight*0.68f)));
        l2.add(new Point((int)(photoWidth*0.02f), (int) (photoHeight*0.63f)));
        l2.add(new Point((int)(photoWidth*0.09f),(int) (photoHeight*0.28f)));
        l2.add(new Point((int)(photoWidth*0.62f),(int) (photoHeight*0.33f)));


        vPhoto2 = new SandboxView(StyleThree04.this,bPhoto2);
        f2 = new CustomLayout(this, l2,-1,iStroke);
        f2.addView(vPhoto2);

        l3 = new ArrayList<Point>();

        // With the same 864 by 1296 frame, this first point is (388, 259).
        l3.add(new Point((int)(photoWidth*0.45f),(int) (photoHeight*0.2f)));
        l3.add(new Point((int)(photoWidth*0.85f),(int) (photoHeight*0.13f)));
        l3.add(new Point((int)(photoWidth*0.95f),(int) (photoHeight*0.38f)));
        l3.add(new Point((int)(photoWidth*0.55f), (int) (photoHeight*0.46f)));
        l3.add(new Point((int)(photoWidth*0.45f), (int) (photoHeight*0.2f)));
        l3.add(new Point((int)(photoWidth*0.85f),(int) (photoHeight*0.13f)));


        vPhoto3 = new SandboxView(StyleThree04.this,bPhoto3);
        f3 = new CustomLayout(this, l3,-1,iStroke);
        f3.addView(vPhoto3);

        // b29 is the image Mix sets for pattern 43 and ChoosePattern sets for p29;
        // first_three_02_02 is overlay 1 in Mix and fr01 in ChooseFr.
        imgFrame.setImageResource(R.drawable.b29);
        imgMid.setImageResource(R.drawable.first_three_02_02);
        lsave.removeAllViews();

        // lsave was emptied just above, so imgFrame has no parent and can be added back; adding a
        // view that still has a parent throws IllegalStateException. Children of a FrameLayout
        // draw in the order added, so the background goes first, then f3, then f2, then f1, and
        // imgMid ends on top.
        lsave.addView(imgFrame);
        lsave.addView(f3);

        lsave.addView(f2);

        lsave.addView(f1);
        lsave.addView(imgMid);

    }
    // Picks a random middle frame and a random background pattern
    public void Mix(int overlayCount, int patternCount) {
        // The cast cuts toward zero; for example a random value of 0.37 times 9 gives 3.33, so
        // overlay 3 sets first_three_02_04.
        int overlay = (int) (Math.random() * overlayCount);
        // With the same 0.37 and a count of 47, 17.39 becomes pattern 17, which sets b3.
        int pattern = (int) (Math.random() * patternCount);
        Log.d("MIX", overlay + " " + pattern);
        // Cases 0..10 use the same drawables as fr00..fr10 in ChooseFr. An overlay with no case
        // leaves the current middle image as it is.
        switch (overlay){
            case 0:{
                imgMid.setImageResource(R.drawable.first_three_01_01);
                break;
            }case 1:{
                imgMid.setImageResource(R.drawable.first_three_02_02);
                break;
            }case 2:{
                imgMid.setImageResource(R.drawable.first_three_02_03);
                break;
            }case 3:{
                imgMid.setImageResource(R.drawable.first_three_02_04);
                break;
            }case 4:{
                imgMid.setImageResource(R.drawable.first_three_02_05);
                break;
            }case 5:{
                imgMid.setImageResource(R.drawable.first_three_02_06);
                break;
            }case 6:{
                imgMid.setImageResource(R.drawable.first_three_02_07);
                break;
            }case 7:{
                imgMid.setImageResource(R.drawable.first_three_02_08);
                break;
            }case 8:{
                imgMid.setImageResource(R.drawable.first_three_02_09);
                break;
            }case 9:{
                imgMid.setImageResource(R.drawable.first_three_02_10);
                break;
            }case 10:{
                imgMid.setImageResource(R.drawable.first_three_02_11);
                break;
            }default: break;
        }
        // The pattern order follows ChoosePattern: 0..8 give g01..g09, 9..14 give a1..a6 and 15..46
        // give b1..b32, 47 patterns in all. Keep both lists in step when adding a pattern, and
        // raise the 47 passed from onClick with them.
        switch (pattern){
            // This switch has no default, so a pattern value of 47 or more leaves the current
            // background unchanged.
            case 0:{
                imgFrame.setImageResource(R.drawable.g01);
                break;
            }case 1:{
                imgFrame.setImageResource(R.drawable.g02);
                break;
            }case 2:{
                imgFrame.setImageResource(R.drawable.g03);
                break;
            }case 3:{
                imgFrame.setImageResource(R.drawable.g04);
                break;
            }case 4:{
                imgFrame.setImageResource(R.drawable.g05);
                break;
            }case 5:{
                imgFrame.setImageResource(R.drawable.g06);
                break;
            }case 6:{
                imgFrame.setImageResource(R.drawable.g07);
                break;
            }case 7:{
                imgFrame.setImageResource(R.drawable.g08);
                break;
            }case 8:{
                imgFrame.setImageResource(R.drawable.g09);
                break;
            }case 9:{
                imgFrame.setImageResource(R.drawable.a1);
                break;
            }case 10:{
                imgFrame.setImageResource(R.drawable.a2);
                break;
            }case 11:{
                imgFrame.setImageResource(R.drawable.a3);
                break;
            }case 12:{
                imgFrame.setImageResource(R.drawable.a4);
                break;
            }case 13:{
                imgFrame.setImageResource(R.drawable.a5);
                break;
            }case 14:{
                imgFrame.setImageResource(R.drawable.a6);
                break;
            }case 15:{
                imgFrame.setImageResource(R.drawable.b1);
                break;
            }case 16:{
                imgFrame.setImageResource(R.drawable.b2);
                break;
            }case 17:{
                imgFrame.setImageResource(R.drawable.b3);
                break;
            }case 18:{
                imgFrame.setImageResource(R.drawable.b4);
                break;
            }case 19:{
                imgFrame.setImageResource(R.drawable.b5);
                break;
            }case 20:{
                imgFrame.setImageResource(R.drawable.b6);
                break;
            }case 21:{
                imgFrame.setImageResource(R.drawable.b7);
                break;
            }case 22:{
                imgFrame.setImageResource(R.drawable.b8);
                break;
            }case 23:{
                imgFrame.setImageResource(R.drawable.b9);
                break;
            }case 24:{
                imgFrame.setImageResource(R.drawable.b10);
                break;
            }case 25:{
                imgFrame.setImageResource(R.drawable.b11);
                break;
            }case 26:{
                imgFrame.setImageResource(R.drawable.b12);
                break;
            }case 27:{
                imgFrame.setImageResource(R.drawable.b13);
                break;
            }case 28:{
                imgFrame.setImageResource(R.drawable.b14);
                break;
            }case 29:{
                imgFrame.setImageResource(R.drawable.b15);
                break;
            }case 30:{
                imgFrame.setImageResource(R.drawable.b16);
                break;
            }case 31:{
                imgFrame.setImageResource(R.drawable.b17);
                break;
            }case 32:{
                imgFrame.setImageResource(R.drawable.b18);
                break;
            }case 33:{
                imgFrame.setImageResource(R.drawable.b19);
                break;
            }case 34:{
                imgFrame.setImageResource(R.drawable.b20);
                break;
            }case 35:{
                imgFrame.setImageResource(R.drawable.b21);
                break;
            }case 36:{
                imgFrame.setImageResource(R.drawable.b22);
                break;
            }case 37:{
                imgFrame.setImageResource(R.drawable.b23);
                break;
            }case 38:{
                imgFrame.setImageResource(R.drawable.b24);
                break;
            }case 39:{
                imgFrame.setImageResource(R.drawable.b25);
                break;
            }case 40:{
                imgFrame.setImageResource(R.drawable.b26);
                break;
            }case 41:{
                imgFrame.setImageResource(R.drawable.b27);
                break;
            }case 42:{
                imgFrame.setImageResource(R.drawable.b28);
                break;
            }case 43:{
                imgFrame.setImageResource(R.drawable.b29);
                break;
            }case 44:{
                imgFrame.setImageResource(R.drawable.b30);
                break;
            }case 45:{
                imgFrame.setImageResource(R.drawable.b31);
                break;
            }case 46:{
                imgFrame.setImageResource(R.drawable.b32);
                break;
            }
        }
    }
    /**
     * Maps the c1..c15 ids to g01..g09 and a1..a6, and p1..p32 to b1..b32, in the same order as
     * the pattern cases in Mix; an id not listed changes nothing.
     */
    public void ChoosePattern(View v){
        switch (v.getId()){
            case R.id.c1:{
                imgFrame.setImageResource(R.drawable.g01);
                break;
            }case R.id.c2:{
                imgFrame.setImageResource(R.drawable.g02);
                break;
            }case R.id.c3:{
                imgFrame.setImageResource(R.drawable.g03);
                break;
            }case R.id.c4:{
                imgFrame.setImageResource(R.drawable.g04);
                break;
            }case R.id.c5:{
                imgFrame.setImageResource(R.drawable.g05);
                break;
            }case R.id.c6:{
                imgFrame.setImageResource(R.drawable.g06);
                break;
            }case R.id.c7:{
                imgFrame.setImageResource(R.drawable.g07);
                break;
            }case R.id.c8:{
                imgFrame.setImageResource(R.drawable.g08);
                break;
            }case R.id.c9:{
                imgFrame.setImageResource(R.drawable.g09);
                break;
            }case R.id.c10:{
                imgFrame.setImageResource(R.drawable.a1);
                break;
            }case R.id.c11:{
                imgFrame.setImageResource(R.drawable.a2);
                break;
            }case R.id.c12:{
                imgFrame.setImageResource(R.drawable.a3);
                break;
            }case R.id.c13:{
                imgFrame.setImageResource(R.drawable.a4);
                break;
            }case R.id.c14:{
                imgFrame.setImageResource(R.drawable.a5);
                break;
            }case R.id.c15:{
                imgFrame.setImageResource(R.drawable.a6);
                break;
            }case R.id.p1:{
                imgFrame.setImageResource(R.drawable.b1);
                break;
            }case R.id.p2:{
                imgFrame.setImageResource(R.drawable.b2);
                break;
            }case R.id.p3:{
                imgFrame.setImageResource(R.drawable.b3);
                break;
            }case R.id.p4:{
                imgFrame.setImageResource(R.drawable.b4);
                break;
            }case R.id.p5:{
                imgFrame.setImageResource(R.drawable.b5);
                break;
            }case R.id.p6:{
                imgFrame.setImageResource(R.drawable.b6);
                break;
            }case R.id.p7:{
                imgFrame.setImageResource(R.drawable.b7);
                break;
            }case R.id.p8:{
                imgFrame.setImageResource(R.drawable.b8);
                break;
            }case R.id.p9:{
                imgFrame.setImageResource(R.drawable.b9);
                break;
            }case R.id.p10:{
                imgFrame.setImageResource(R.drawable.b10);
                break;
            }case R.id.p11:{
                imgFrame.setImageResource(R.drawable.b11);
                break;
            }case R.id.p12:{
                imgFrame.setImageResource(R.drawable.b12);
                break;
            }case R.id.p13:{
                imgFrame.setImageResource(R.drawable.b13);
                break;
            }case R.id.p14:{
                imgFrame.setImageResource(R.drawable.b14);
                break;
            }case R.id.p15:{
                imgFrame.setImageResource(R.drawable.b15);
                break;
            }case R.id.p16:{
                imgFrame.setImageResource(R.drawable.b16);
                break;
            }case R.id.p17:{
                imgFrame.setImageResource(R.drawable.b17);
                break;
            }case R.id.p18:{
                imgFrame.setImageResource(R.drawable.b18);
                break;
            }case R.id.p19:{
                imgFrame.setImageResource(R.drawable.b19);
                break;
            }case R.id.p20:{
                imgFrame.setImageResource(R.drawable.b20);
                break;
            }case R.id.p21:{
                imgFrame.setImageResource(R.drawable.b21);
                break;
            }case R.id.p22:{
                imgFrame.setImageResource(R.drawable.b22);
                break;
            }case R.id.p23:{
                imgFrame.setImageResource(R.drawable.b23);
                break;
            }case R.id.p24:{
                imgFrame.setImageResource(R.drawable.b24);
                break;
            }case R.id.p25:{
                imgFrame.setImageResource(R.drawable.b25);
                break;
            }case R.id.p26:{
                imgFrame.setImageResource(R.drawable.b26);
                break;
            }case R.id.p27:{
                imgFrame.setImageResource(R.drawable.b27);
                break;
            }case R.id.p28:{
                imgFrame.setImageResource(R.drawable.b28);
                break;
            }case R.id.p29:{
                imgFrame.setImageResource(R.drawable.b29);
                break;
            }case R.id.p30:{
                imgFrame.setImageResource(R.drawable.b30);
                break;
            }case R.id.p31:{
                imgFrame.setImageResource(R.drawable.b31);
                break;
            }case R.id.p32:{
                imgFrame.setImageResource(R.drawable.b32);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.txt_mix_style_three:{
                // Math.random() is below 1, so Mix picks overlay in 0..overlayCount-1 and pattern
                // in 0..patternCount-1. With 9 and 47, overlay runs from 0 to 8 and pattern covers
                // all 47 pattern cases, from 0 to 46.
                Mix(9,47);
                break;
            }
            case R.id.txt_style:{
                // Each show case hides the other panel, so tapping txt_style or txt_frame leaves
                // only the requested panel visible.
                layoutFrame.setVisibility(View.GONE);
                layoutStyle.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.txt_frame:{
                layoutFrame.setVisibility(View.VISIBLE);
                layoutStyle.setVisibility(View.GONE);
                break;
            }
            case R.id.txt_close_layout:{
                layoutFrame.setVisibility(View.GONE);
                break;
            }
            case R.id.txt_close_pattern:{
                layoutStyle.setVisibility(View.GONE);
                break;
            }case R.id.photo_1:{
                // Exactly one of the three photo views is left enabled, and the scale1 animation
                // plays on its container so the whole clipped area moves together.
                f1.getChildAt(0).setEnabled(true);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(false);
                Animation blink;
                blink = AnimationUtils.loadAnimation(StyleThree04.this, R.anim.scale1);
                f1.startAnimation(blink);
                break;
            }case R.id.photo2:{

                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(true);
                f3.getChildAt(0).setEnabled(false);
                Animation blink;
                blink = AnimationUtils.loadAnimation(StyleThree04.this, R.anim.scale1);
                f2.startAnimation(blink);
                break;
            }case R.id.save: {
                // The save button does the same as selecting area 3: it enables only vPhoto3's
                // slot and animates f3, without saving anything.
                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(true);
                Animation blink;
                blink = AnimationUtils.loadAnimation(StyleThree04.this, R.anim.scale1);
                f3.startAnimation(blink);
                break;
            }case R.id.add_photo_1:{
                f1.getChildAt(0).setEnabled(true);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(false);
                // selectedPhoto records which area (1, 2 or 3) the crop result is loaded into.
                // onActivityResult reads it only after both the pick and the crop have returned.
                selectedPhoto = 1;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // These aspect and size extras go with the gallery pick request; the crop step in
                // startCropImage sets its own 3:4 ratio separately.
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                // The chosen image comes back in onActivityResult under REQUEST_CODE_GALLERY,
                // where it is copied to mFileTemp.
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            }
            case R.id.add_photo_2:{
                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(true);
                f3.getChildAt(0).setEnabled(false);
                selectedPhoto = 2;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);

                break;
            }case R.id.txt_add_photo3:{
                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(true);
                selectedPhoto = 3;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            }case R.id.share:{
                // The view is drawn into a bitmap here on the UI thread; only the JPEG encoding
                // and file write run in the background task.
                Bitmap bitmap = getBitmapFromView(lsave);
                // true tells SaveThread to open a share chooser after a successful save instead of
                // only showing a toast.
                new SaveThread(bitmap, true).execute();
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // A cancelled pick or crop returns here, leaving selectedPhoto and every area as they
        // were, and it also skips the superclass call at the end.
        if (resultCode != RESULT_OK) {

            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_GALLERY: {
                try {
                    // Any exception while opening or copying the picked image goes to the catch
                    // below, shows a toast and does not start cropping.
                    InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    // Cropping starts only after the copy has finished and both streams are
                    // closed, so the crop screen reads a complete file.
                    startCropImage();

                } catch (Exception e) {
                    try {
                        Log.e("<>", "Error while creating temp file", e);
                        // The nested try keeps a failure while showing the toast from escaping
                        // onActivityResult; it is only logged.
                        Toast.makeText(StyleThree04.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                        Log.e("<>", "Error while creating temp file", e2);
                    }

                }
                break;
            }
            case REQUEST_CODE_TAKE_PICTURE: {
                startCropImage();
                break;
            }
            case REQUEST_CODE_CROP_IMAGE: {
                // The returned path is only checked for null; the bitmap itself is read from
                // mFileTemp, the same path startCropImage handed to the crop screen.
                String path = imageReturnedIntent.getStringExtra("image-path");
                if (path == null) {

                    return;
                }

                // selectedPhoto, set by the add-photo case that began this pick, decides which
                // area gets the new image; values other than 1, 2 or 3 change nothing.
                if(selectedPhoto == 1) {

                    bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    // This local shadows the field vPhoto1, which keeps pointing at the view made
                    // in onCreate; code that needs the current view reads f1.getChildAt(0).
                    SandboxView vPhoto1 = new SandboxView(getBaseContext(), bPhoto1);
                    // The old view is removed before the new one is added, so the new view becomes
                    // child 0, which the onClick cases depend on.
                    f1.removeAllViews();
                    f1.addView(vPhoto1);
                }else if(selectedPhoto == 2){
                    bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    SandboxView vPhoto = new SandboxView(getBaseContext(), bPhoto2);
                    f2.removeAllViews();
                    f2.addView(vPhoto);
                }else if(selectedPhoto == 3){
                    bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    SandboxView vPhoto = new SandboxView(getBaseContext(), bPhoto3);
                    f3.removeAllViews();
                    f3.addView(vPhoto);
                }
                break;
            }


        }

        // Reached only after a result that did not return early above.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }
    private void startCropImage() {

        // The crop screen receives the temp file path under image-path and a 3:4 ratio; its result
        // returns under REQUEST_CODE_CROP_IMAGE.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    /**
     * Copies until read returns -1 and closes neither stream, so the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        // read may fill less than the 1024-byte buffer, so only bytesRead bytes are written; a
        // 2500-byte source could be written as 1024, 1024 and 452.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    /**
     * Called from SaveThread.doInBackground; returns the saved file's path, or an empty string on
     * any failure, and SaveThread relies on that empty string to tell the two cases apart.
     */
    public String savePhoto(Bitmap bitmap) {
        File retval = new File(Environment.getExternalStorageDirectory(),"ViMag");

        // The result of mkdir is ignored, so an existing ViMag folder is used as it is; if the
        // folder cannot be made, opening the file fails and the catch below returns "".
        retval.mkdir();
        StringBuilder mStringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        // The name joins month, day, year, hour, minute and second, each padded to two digits,
        // with no separator. Calendar.MONTH counts from 0, so month 0 and day 12 begin "0012".
        mStringBuilder.append(fromInt(calendar.get( Calendar.MONTH)))
                .append(fromInt(calendar.get(Calendar.DAY_OF_MONTH)))
                .append(fromInt(calendar.get(Calendar.YEAR)))
                .append(fromInt(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(fromInt(calendar.get(Calendar.MINUTE)))
                .append(fromInt(calendar.get(Calendar.SECOND)));
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the second FileOutputStream replaces the first file.
        File photo= new File(retval,mStringBuilder.toString()+".jpg");

        try {


                FileOutputStream fos=new FileOutputStream(photo);

                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();

                fos.close();
                // The scan runs only after the stream is closed, so the scanner sees the finished
                // file.
                scanPhoto(photo.toString());
                return photo.toString();


        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Pads single-digit values to two characters: 7 becomes "07", while 42 stays "42" and a
     * four-digit year is left as it is.
     */
    public String fromInt(int i){
        return i < 10 ? "0" + i : String.valueOf(i);
    }
    public void scanPhoto(final String imageFileName){
        // The connection is made asynchronously: onMediaScannerConnected runs once it is bound and
        // requests the scan, and onScanCompleted closes the connection afterwards.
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
    public static Bitmap getBitmapFromView(View view) {
        // Uses the view's current laid-out size, so the view must already have been measured; with
        // share this is lsave at photoWidth by photoHeight.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        // The background drawable is painted onto the canvas first; without one, drawColor(0)
        // fills the canvas with fully transparent pixels.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(0);
        // view.draw renders the view and all its children, so the pattern, the three clipped
        // photos and the overlay all land in the bitmap in their on-screen stacking order.
        view.draw(canvas);

        return returnedBitmap;
    }


    /**
     * Runs on three threads in order: the constructor on the caller's thread shows the progress
     * dialog, doInBackground writes the file, and onPostExecute on the UI thread dismisses the
     * dialog and reports the result.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private String linkSave = "";
        private boolean share;

        public SaveThread(Bitmap bitmap,boolean share){
            super();
            this.bitmap = bitmap;
            this.share = share;
            // Creating and showing the dialog here requires the task to be constructed on the UI
            // thread, which the share click handler does.
            savingProcessing = new ProgressDialog(StyleThree04.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // linkSave keeps its initial empty string unless savePhoto returns a path, so
            // onPostExecute reads "" as a failure.
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();
            // With share true and a saved path, the chooser opens; every other case ends in the
            // toast, for example share true with a failed save shows "Photo could not be saved".
            if(!linkSave.equals("") && share){
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                share.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                // The stream extra points at the JPEG just saved, built from the path savePhoto
                // returned.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                startActivity(Intent.createChooser(share, "Share via"));
            }else {
                Toast.makeText(StyleThree04.this,linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder",Toast.LENGTH_LONG).show();
            }




        }
    }
    /**
     * fr11..fr16 set overlays that Mix never picks, because the random overlay index only reaches
     * cases 0..10; an id not listed leaves imgMid unchanged.
     */
    public void ChooseFr(View v){
        switch (v.getId()){
            case R.id.fr00:{
                imgMid.setImageResource(R.drawable.first_three_01_01);
                break;
            }case R.id.fr01:{
                imgMid.setImageResource(R.drawable.first_three_02_02);
                break;
            }case R.id.fr02:{
                imgMid.setImageResource(R.drawable.first_three_02_03);
                break;
            }case R.id.fr03:{
                imgMid.setImageResource(R.drawable.first_three_02_04);
                break;
            }case R.id.fr04:{
                imgMid.setImageResource(R.drawable.first_three_02_05);
                break;
            }case R.id.fr05:{
                imgMid.setImageResource(R.drawable.first_three_02_06);
                break;
            }case R.id.fr06:{
                imgMid.setImageResource(R.drawable.first_three_02_07);
                break;
            }case R.id.fr07:{
                imgMid.setImageResource(R.drawable.first_three_02_08);
                break;
            }case R.id.fr08:{
                imgMid.setImageResource(R.drawable.first_three_02_09);
                break;
            }case R.id.fr09:{
                imgMid.setImageResource(R.drawable.first_three_02_10);
                break;
            }case R.id.fr10:{
                imgMid.setImageResource(R.drawable.first_three_02_11);
                break;
            }case R.id.fr11:{
                imgMid.setImageResource(R.drawable.first_three_01_11);
                break;
            }case R.id.fr12:{
                imgMid.setImageResource(R.drawable.first_13);
                break;
            }case R.id.fr13:{
                imgMid.setImageResource(R.drawable.first_14);
                break;
            }case R.id.fr14:{
                imgMid.setImageResource(R.drawable.first_15);
                break;
            }case R.id.fr15:{
                imgMid.setImageResource(R.drawable.first_16);
                break;
            }case R.id.fr16:{
                imgMid.setImageResource(R.drawable.first_17);
                break;
            }
            default: break;
        }
    }
}
