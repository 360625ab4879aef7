/*
 * Builds a three-photo collage screen. onCreate sizes a canvas from the screen width and stacks
 * its layers in order: a frame image, three polygon slot layouts that each hold one photo view,
 * and a middle overlay image on top. Tapping a slot button enables that slot's photo view and may
 * launch a gallery pick. The pick is copied into mFileTemp and cropped, and the crop result
 * replaces the photo in the slot that selectedPhoto recorded before the pick. Mix, ChoosePattern
 * and ChooseFr swap the frame and overlay drawables. Share renders the canvas to a bitmap, which
 * SaveThread writes as a JPEG off the main thread before offering a share chooser.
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

public class StyleThree06 extends Activity implements View.OnClickListener {
    private int height;
    private int width;
    private TextView picOne;
    private TextView picTwo;
    private TextView save;
    private TextView share;
    private TextView addPhoto1;
    private TextView addPhoto2;
    private TextView addPhoto3;
    private TextView txtMix;
    private FrameLayout lsave;
    /**
     * Corner lists for the three slot layouts, filled once in onCreate and passed to each
     * CustomLayout constructor.
     */
    private List<Point> l;
    private List<Point> l2;
    private List<Point> l3;
    
    
    private ImageView imgFrame;
    private ImageView imgMid;
    /**
     * Slot number, 1 to 3, that the next crop result replaces. It starts at 1, and each add-photo
     * button sets it just before launching the picker.
     */
    private int selectedPhoto = 1;

    private View vPhoto1;
    private View vPhoto2;
    private View vPhoto3;

    /**
     * Current photo bitmaps for the three slots. They start as demo drawables and are replaced by
     * decoded crop results in onActivityResult.
     */
    private Bitmap bPhoto1;
    private Bitmap bPhoto2;
    private Bitmap bPhoto3;
    /**
     * Slot containers added to lsave. Their child at index 0 is always the photo view, and onClick
     * enables or disables that child by index.
     */
    private FrameLayout f1;
    private FrameLayout f2;
    private FrameLayout f3;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * These three request codes tell the results apart in onActivityResult, so they must stay
     * distinct.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;

    // temp
    private File mFileTemp;
    /**
     * The canvas size in pixels, derived from the screen width in onCreate and written into
     * lsave's layout params.
     */
    private int photoHeight;
    private int photoWidth;
    /**
     * Stroke width passed to every slot layout, one thirty-eighth of photoWidth.
     */
    private int iStroke;
    /**
     * Set by each SaveThread constructor and dismissed in that task's onPostExecute, so one save's
     * dialog is shared between the two methods.
     */
    ProgressDialog savingProcessing;
    /**
     * Held as a field because the anonymous scanner client in scanPhoto reaches the connection
     * through it in both callbacks.
     */
    MediaScannerConnection msConn;
       
    /**
     * The frame panel and the style panel. onClick shows one and hides the other, or closes one of
     * them.
     */
    private RelativeLayout layoutFrame;
    private RelativeLayout layoutStyle;
    private TextView txtCloseStyle,txtShowStyle;
    
    
	/**
	 * Sets up the whole screen in one pass: it binds views and listeners, sizes the canvas, picks
	 * the temp file location, applies the asset font, then builds the three slots and stacks them
	 * over the frame.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.style_three_03);
        lsave = (FrameLayout) findViewById(R.id.layout_root);
        imgFrame=(ImageView)findViewById(R.id.img_fr);
        imgMid=(ImageView)findViewById(R.id.imgFrame);
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(this);
        addPhoto1 = (TextView) findViewById(R.id.add_photo_1);
        addPhoto1.setOnClickListener(this);
        addPhoto2 = (TextView) findViewById(R.id.add_photo_2);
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
        // The cast requires lsave's parent to be a LinearLayout. Under any other parent this line
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) lsave.getLayoutParams();
        // The canvas is sized from screen width alone, at 4:5 of the width by 6:5 of the width.
        // For a 1080 px wide screen that gives photoWidth = 864, photoHeight = 1296 and iStroke = 864 / 38
        // = 22, using integer division throughout.
        photoHeight = width * 12 / 10;
        photoWidth = width * 4 / 5;
        iStroke = photoWidth / 38;
        layoutParams.width = photoWidth;
        layoutParams.height = photoHeight;
        picOne = (TextView) findViewById(R.id.photo_1);
        picOne.setOnClickListener(this);
        picTwo = (TextView) findViewById(R.id.photo2);
        picTwo.setOnClickListener(this);
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(this);


        // When external storage is not mounted, the temp photo goes to the app's private files
        // directory instead. The gallery copy and the crop both use this one path.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // set font cho cac textview
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
        addPhoto1.setTypeface(typeface);
        addPhoto2.setTypeface(typeface);
        save.setTypeface(typeface);
        share.setTypeface(typeface);
        picOne.setTypeface(typeface);
        picTwo.setTypeface(typeface);
        addPhoto3.setTypeface(typeface);
        txtCloseStyle.setTypeface(typeface);
        txtShowStyle.setTypeface(typeface);
        txtMix.setTypeface(typeface);
        // khoi tao bitmap
        bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
        bPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
        bPhoto3 =BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);
       
        // The canvas is cleared and then rebuilt below, so only the frame image, the three
        // clipped slots and imgMid remain as its children.
        lsave.removeAllViews();
        l = new ArrayList<Point>();
        // Points are fractions of the canvas, truncated to int. With photoWidth 864 and photoHeight 1296,
        // this first point is (172, 129) and the third is (734, 907). Each list holds four
        // corners, then repeats the first two, giving six entries for four corners.
        l.add(new Point((int)(photoWidth*0.2f ), (int) (photoHeight*0.1f)));
        l.add(new Point((int)(photoWidth*0.85f), (int) (photoHeight*0.1f)));
        l.add(new Point((int)(photoWidth*0.85f), (int) (photoHeight*0.7f)));
        l.add(new Point((int)(photoWidth*0.2f), (int) (photoHeight*0.7f)));
        l.add(new Point((int)(photoWidth*0.2f), (int) (photoHeight*0.1f)));
        l.add(new Point((int)(photoWidth*0.85f), (int) (photoHeight*0.1f)));
        // The photo view becomes child 0 of f1, and CustomLayout also receives the corner list,
        // white and iStroke. The two later slots repeat this pattern with their own lists.
        vPhoto1 = new SandboxView(StyleThree06.this, bPhoto1);
        f1 = new CustomLayout(StyleThree06.this, l, Color.WHITE, iStroke);
        f1.addView(vPhoto1);
        l2 = new ArrayList<Point>();
        // Slot 2 is a tilted quad in the lower left. With photoWidth 864 its first corner is at x
        // = 864 * 0.09 = 77, truncated.
        l2.add(new Point((int)(photoWidth*0.09f), (int) (photoHeight*0.48f)));
        l2.add(new Point((int)(photoWidth*0.62f), (int) (photoHeight*0.53f)));
        l2.add(new Point((int)(photoWidth*0.53f), (int) (photoHeight*0.88f)));
        l2.add(new Point((int)(photoWidth*0.02f), (int) (photoHeight*0.83f)));
        l2.add(new Point((int)(photoWidth*0.09f), (int) (photoHeight*0.48f)));
        l2.add(new Point((int)(photoWidth*0.62f), (int) (photoHeight*0.53f)));
        vPhoto2 = new SandboxView(StyleThree06.this, bPhoto2);
        f2 = new CustomLayout(StyleThree06.this, l2, Color.WHITE, iStroke);
        f2.addView(vPhoto2);
        l3 = new ArrayList<Point>();
        // Slot 3 is a tilted quad in the lower right, and its left edge starts at the height where
        // slot 1 ends.
        l3.add(new Point((int)(photoWidth*0.47f), (int) (photoHeight*0.7f)));
        l3.add(new Point((int)(photoWidth*0.87f), (int) (photoHeight*0.63f)));
        l3.add(new Point((int)(photoWidth*0.97f), (int) (photoHeight*0.88f)));
        l3.add(new Point((int)(photoWidth*0.57f), (int) (photoHeight*0.96f)));
        l3.add(new Point((int)(photoWidth*0.47f), (int) (photoHeight*0.7f)));
        l3.add(new Point((int)(photoWidth*0.87f), (int) (photoHeight*0.63f)));
        vPhoto3 = new SandboxView(StyleThree06.this, bPhoto3);
        f3 = new CustomLayout(StyleThree06.this, l3, Color.WHITE, iStroke);
        f3.addView(vPhoto3);
        
        
        // These starting drawables match case 31 of Mix's frame switch and case 1 of its overlay
        // switch.
        imgFrame.setImageResource(R.drawable.b17);
        imgMid.setImageResource(R.drawable.first_three_02_02);
        lsave.removeAllViews();
        // Children draw in the order they are added. The frame image goes first so it sits
        // underneath, f3 draws over the other slots where polygons overlap, and imgMid covers
        // them all.
        lsave.addView(imgFrame);
        lsave.addView(f1);
        lsave.addView(f2);    
        lsave.addView(f3);
        lsave.addView(imgMid);
    }
    
    
    /**
     * Mix picks a random middle image from the first overlayCount choices and a random frame from
     * the first patternCount choices. Both bounds are exclusive.
     */
    public void Mix(int overlayCount, int patternCount) {
    	 // Math.random() is in [0, 1), so overlay runs from 0 to overlayCount - 1 and pattern from 0
    	 // to patternCount - 1.
    	 // Values with no matching case leave that image unchanged.
    	 int overlay = (int) (Math.random() * overlayCount);
    	 int pattern = (int) (Math.random() * patternCount);
    	 // Logs both random indices under the tag MIX, which lets a chosen pair be reproduced by
    	 // hand.
    	 Log.d("MIX", overlay + " " + pattern);
    	 // Overlay cases 0 to 10 map to first_three_01_01 and then first_three_02_02 through
    	 // first_three_02_11, the same order as fr00 to fr10 in ChooseFr.
    	 switch (overlay)
    	 { case 0:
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
    	 
    	 // Frame indices fall in three runs: 0 to 8 give g01 to g09, 9 to 14 give a1 to a6, and 15
    	 // to 46 give b1 to b32. For example, Math.random() returning 0.44 with patternCount 47
    	 // gives (int) 20.68 = 20, which selects b6.
    	 switch (pattern)
    	 {
    	 
    	 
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
     * Sets the frame image from the id of the tapped view, and its single View parameter fits an
     * android:onClick handler. Ids p1 to p32 give b1 to b32, matching Mix index 14 + N, and c1 to
     * c15 give g01 to g09 and then a1 to a6, matching Mix index N - 1. An id not listed leaves the
     * frame unchanged.
     */
    public void ChoosePattern(View view)
    {
    	switch(view.getId())
    	{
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
    	
    	}
    	
    }

   
    

	/*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches every button on the screen by view id. Panel buttons toggle the frame and
        // style panels, slot buttons choose which slot's photo view is enabled, add-photo buttons
        // also start a gallery pick, mix randomizes the images, and share saves and shares the
        // canvas. Any other id is ignored.
        switch (v.getId()) {
		case R.id.txt_frame:
		{
			// Opening one panel always hides the other, so both are never visible at once from
			// here.
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		}
        case R.id.txt_style:

        {
            layoutStyle.setVisibility(View.VISIBLE);
            layoutFrame.setVisibility(View.GONE);
            break;
        }
        case R.id.txt_close_pattern:
        {
            layoutStyle.setVisibility(View.GONE);
            break;
        }
        
        case R.id.txt_close_layout:

        {
            layoutFrame.setVisibility(View.GONE);
            break;
        }
        
		case R.id.photo_1:
		{
			// Only slot 1's photo view is enabled and the other two are disabled, then the scale1
			// animation plays on f1 to mark the choice.
			f1.getChildAt(0).setEnabled(true);
			f2.getChildAt(0).setEnabled(false);
			f3.getChildAt(0).setEnabled(false);
			
		    Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
		    f1.startAnimation(animation);
			break;
		}
		case R.id.photo2:
		{
			// Same as photo_1, but slot 2 is enabled and animated.
			f1.getChildAt(0).setEnabled(false);
			f2.getChildAt(0).setEnabled(true);
			f3.getChildAt(0).setEnabled(false);
			
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(animation);
			
			break;
		}
            case R.id.save: {
    			// The save id does the same for slot 3, enabling only its photo view and animating
    			// f3. Nothing is written to storage in this branch.
    			f1.getChildAt(0).setEnabled(false);
    			f2.getChildAt(0).setEnabled(false);
    			f3.getChildAt(0).setEnabled(true);
    			
    			Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale1);
    			f3.startAnimation(animation);
                break;
            }
            case R.id.txt_mix_style_three: {
   			// With these bounds, overlay falls in 0..8 and pattern in 0..46, the full range of the
   			// frame switch.
   			Mix(9,47);
       			
                break;
            }
            case R.id.share: {
                // The canvas is rendered on the main thread, and only the file write runs in
                // SaveThread. With share set to true, a successful write ends in a share chooser
                // rather than a toast.
                Bitmap bitmap = getBitmapFromView(lsave);
                new SaveThread(bitmap, true).execute();

                break;
            }
            case R.id.add_photo_1: {
    			// The three add-photo branches differ only in the slot they enable and the value
    			// of selectedPhoto. That value must be set here, before startActivityForResult,
    			// because the crop result is routed by it.
    			f1.getChildAt(0).setEnabled(true);
    			f2.getChildAt(0).setEnabled(false);
    			f3.getChildAt(0).setEnabled(false);
                selectedPhoto = 1;
                // The pick targets external MediaStore images. The 3:4 crop is enforced later in
                // startCropImage, whatever the picker does with these extras.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            }
            case R.id.add_photo_2: {
    			f1.getChildAt(0).setEnabled(false);
    			f2.getChildAt(0).setEnabled(true);
    			f3.getChildAt(0).setEnabled(false);
                selectedPhoto = 2;
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            }
            case R.id.txt_add_photo3: {
    			f1.getChildAt(0).setEnabled(false);
    			f2.getChildAt(0).setEnabled(false);
    			f3.getChildAt(0).setEnabled(true);
                selectedPhoto = 3;
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                break;
            }
            default:
                break;
        }
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A canceled or failed result returns before the switch, so neither the copy nor the crop
        // runs. super.onActivityResult is skipped in that case as well.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The gallery result is copied into mFileTemp and then cropped. The take-picture code goes
        // straight to the crop, and the crop result replaces a slot's photo.
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {
                    // Any failure opening or copying the chosen image is caught and logged, and
                    // the user sees a toast. startCropImage is then not reached, so the slot keeps
                    // its old photo.
                    InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {
                    Log.e("<>", "Error while creating temp file", e);
                    Toast.makeText(StyleThree06.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:
                String path = imageReturnedIntent.getStringExtra("image-path");
                // A crop result without an image-path extra returns without touching any slot, and
                // super is not called.
                if (path == null) {
                    return;
                }
                // selectedPhoto is the only record of which slot started the pick. It survives the
                // gallery-then-crop round trip only as an instance field, and it must be set
                // before the picker is launched.
                if (selectedPhoto == 1) {
                    // The bitmap is decoded from mFileTemp, the same path handed to the crop
                    // screen; the returned path is only checked for null. removeAllViews runs
                    // before addView so that the new SandboxView becomes child 0, which onClick's
                    // getChildAt(0) relies on.
                    bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    SandboxView vPhoto1 = new SandboxView(getBaseContext(), bPhoto1);
                    f1.removeAllViews();
                    f1.addView(vPhoto1);

                } else if (selectedPhoto == 2) {
                    // Same replacement for slot 2, using bPhoto2 and f2.
                    bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    SandboxView vPhoto2 = new SandboxView(getBaseContext(), bPhoto2);
                    f2.removeAllViews();
                    f2.addView(vPhoto2);
                }
                else if (selectedPhoto == 3){
                    // Same replacement for slot 3. Any selectedPhoto outside 1 to 3 falls through
                    // every branch and changes no slot.
                    bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    SandboxView vPhoto3 = new SandboxView(getBaseContext(), bPhoto3);
                    f3.removeAllViews();
                    f3.addView(vPhoto3);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }


    /**
     * Opens CropImage on the temp file with scaling on and a 3:4 aspect ratio. Its result comes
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
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, writing only the len
     * bytes actually read. A 2500-byte image goes out as 1024, 1024 and 452. Neither stream is
     * closed here, so closing is the caller's job.
     */
    public static void copyStream(InputStream inputStream, OutputStream fileOutputStream) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf)) != -1) {
            fileOutputStream.write(buf, 0, len);
        }
    }

    /**
     * Saves one bitmap to storage in the background and then either confirms the save or opens a
     * share sheet. The task must be constructed on the main thread, because its constructor
     * creates and shows the progress dialog.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;
        /**
         * Empty means no file was written. savePhoto returns an empty string on failure, and
         * onPostExecute tests for that.
         */
        private String linkSave = "";

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            savingProcessing = new ProgressDialog(StyleThree06.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();

        }

        /**
         * Runs on a background thread, so the save itself touches no views. The result is passed
         * to onPostExecute through linkSave, not through the return value.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            linkSave = savePhoto(bitmap);
            return null;
        }

        /**
         * Runs on the main thread and always dismisses the dialog first. A failed save, or a save
         * without sharing, shows a toast whose text depends on linkSave; otherwise an ACTION_SEND
         * chooser is opened for the saved file.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            savingProcessing.dismiss();
            if (linkSave.equals("") || !share) {
                Toast.makeText(StyleThree06.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                share.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                // The stream extra is a file URI built from the absolute path that savePhoto
                // returned.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                startActivity(Intent.createChooser(share, "Share via"));
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a ViMag folder at the external storage root. It
     * returns the file's path on success, or an empty string after any exception. mkdir's result
     * is not checked, so a folder that already exists is simply reused.
     */
    public String savePhoto(Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStorageDirectory(), "ViMag");
        myDir.mkdir();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and the fields are padded to two digits and joined with no
        // separator. Two saves in the same second share a name, and the later FileOutputStream
        // replaces the earlier file.
        String fullName = fromInt(c.get(Calendar.MONTH))
                + fromInt(c.get(Calendar.DAY_OF_MONTH))
                + fromInt(c.get(Calendar.YEAR))
                + fromInt(c.get(Calendar.HOUR_OF_DAY))
                + fromInt(c.get(Calendar.MINUTE))
                + fromInt(c.get(Calendar.SECOND));
        // The name is 14 digits when the year has four: two each for month, day, hour, minute and
        // second, plus the year.
        File file = new File(myDir, fullName + ".jpg");

        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scan is requested only after the file has been flushed and closed, and
            // only on the success path.
            scanPhoto(file.toString());
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes "07". Values of 10 and above are
     * returned unchanged, so 12 stays "12" and the year keeps all its digits.
     */
    public String fromInt(int val) {
        return val < 10 ? "0" + val : String.valueOf(val);
    }

    /**
     * Connecting is asynchronous. scanFile is issued only from onMediaScannerConnected, and the
     * connection is dropped in onScanCompleted once that one file is done.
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
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out: a width or height of zero makes createBitmap throw. An 864 by 1296 canvas needs
     * 864 * 1296 * 4 = 4,478,976 bytes.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background drawable, if there is one, is drawn before the view so that it ends up
        // underneath. Drawing a transparent color leaves a view without a background fully
        // transparent.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    
    /**
     * Sets the middle overlay image from the id of the tapped view. Ids fr00 to fr10 give the same
     * eleven images as Mix's overlay cases 0 to 10, while fr11 to fr16 give images that only this
     * method can select. Any other id leaves the overlay unchanged.
     */
    public void ChooseFr(View view)
    {
    	switch(view.getId())
    	{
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
