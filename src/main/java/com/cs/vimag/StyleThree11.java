/*
 * Builds a three-photo collage screen: a full-frame pattern image sits underneath, three slanted
 * photo regions are stacked over it, and an overlay image is drawn on top. To fill a region, the
 * user taps an add button, which records the region in selectedPhoto and opens the gallery.
 * onActivityResult copies the picked image into mFileTemp, sends that file to CropImage at a 3:4
 * ratio, then decodes the cropped file into the chosen region. The pattern and overlay images
 * change through ChoosePattern, ChooseFr or a random Mix. Sharing draws the whole collage into a
 * bitmap, and SaveThread writes it as a JPEG in the background, asks the media scanner to index
 * it, then opens a share chooser or shows a toast.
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
 * One click listener serves every button wired in onCreate, and onClick dispatches on the view id.
 * All state lives in the fields below and is shared by onCreate, onClick and onActivityResult.
 */
public class StyleThree11 extends Activity implements View.OnClickListener {

    /**
     * Outline of the middle photo region, in pixels relative to the collage frame. It holds six
     * points, and the last two repeat the first two.
     */
    private List<Point> l2;
    private List<Point> l3;
    /**
     * These hold the views made in onCreate only. onActivityResult builds its replacement views in
     * locals of the same names, so after a crop the current view is reached through
     * f1.getChildAt(0) and the like, not through these fields.
     */
    private View vPhoto1;
    private View vPhoto2;
    private View vPhoto3;
    private TextView picOne;
    private TextView picTwo;
    private TextView addPhoto3;
    /**
     * Each frame keeps exactly one child at index 0, which is the photo view. onClick enables or
     * disables that child, so the one-child rule must hold wherever a frame's children change.
     */
    private FrameLayout f1;
    private FrameLayout f2;
    private FrameLayout f3;

    /**
     * Stroke unit derived from the frame width in onCreate. Half of it is passed to each
     * CustomLayout.
     */
    private int iStroke;
    private int height;
    private int width;
    private int photoHeight;
    private int photoWidth;
    private FrameLayout lsave;
    private ImageView imgMid;
    private ImageView imgFrame;
    private TextView addPhoto1;
    private TextView addPhoto2;
    /**
     * Tells the crop result which region to fill (1, 2 or 3). An add button sets it before the
     * gallery opens, and it starts at 1.
     */
    private int selectedPhoto = 1;

    /**
     * Each starts as a bundled demo drawable and is replaced by the decoded cropped file after a
     * successful crop.
     */
    private Bitmap bPhoto1;
    private Bitmap bPhoto2;
    private Bitmap bPhoto3;

    private List<Point> l;
    private TextView save;
    private TextView share;
    /**
     * A single temp file serves every pick: the gallery copy is written here, and the cropper
     * receives this path. A new pick overwrites the previous image.
     */
    private File mFileTemp;
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell the gallery
     * result from the crop result.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    private TextView txtMix;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Setup order matters. setContentView must come before any findViewById, and the frame size
     * must be known before the region outlines are computed from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.style_three11);
        // lsave is the collage container. Its size is set below, and share later draws it into a
        // bitmap.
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

        layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
        layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);
        txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
        txtShowStyle = (TextView) findViewById(R.id.txt_style);
        txtCloseStyle.setOnClickListener(this);
        txtShowStyle.setOnClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // The cast requires lsave's parent to be a LinearLayout, or it throws ClassCastException.
        // The params are changed in place before the first layout pass, so the new width and
        // height take effect without a setLayoutParams call.
        LinearLayout.LayoutParams pFrame = (LinearLayout.LayoutParams) lsave.getLayoutParams();
        // The frame is 4/5 of the screen width and 1.2 times the screen width tall. For example,
        // width 1080 gives photoWidth 864 and photoHeight 1296.
        photoHeight = width * 12 / 10;
        photoWidth = width * 4 / 5;
        // Integer division truncates, so a photoWidth of 864 gives 864 / 38 = 22, and each region
        // gets (int) (22 * 0.5) = 11.
        iStroke = photoWidth / 38;
        pFrame.width = photoWidth;
        pFrame.height = photoHeight;
        /* Find tags in xml */

        picOne = (TextView) findViewById(R.id.photo_1);
        picOne.setOnClickListener(this);
        picTwo = (TextView) findViewById(R.id.photo2);
        picTwo.setOnClickListener(this);
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(this);
        // The temp file goes to the root of external storage when it is mounted, and to the app's
        // private files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // One typeface loaded from the app assets is applied to every text button, so font.ttf
        // must exist in assets.
        Typeface type = Typeface.createFromAsset(getAssets(), "font.ttf");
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

        // Outline of the top photo area
        l = new ArrayList<Point>();
        // Corners are fractions of the frame size, truncated to int. With photoWidth 864 and photoHeight
        // 1296, 0.04 * 864 = 34 and 0.03 * 1296 = 38.
        l.add(new Point((int) (0.04 * photoWidth), (int) (0.03f * photoHeight)));
        l.add(new Point((int) (0.96 * photoWidth), (int) (0.03f * photoHeight)));
        l.add(new Point((int) (0.96 * photoWidth), (int) (0.324f * photoHeight)));
        // The bottom edge slants: with a frame height of 1296, the right corner sits at 0.324 *
        // 1296 = 419 and the left at 0.4 * 1296 = 518.
        l.add(new Point((int) (0.04 * photoWidth), (int) (0.4f * photoHeight)));

        // The list closes by repeating its first two points, giving six entries, and l2 and l3
        // follow the same pattern.
        l.add(new Point((int) (0.04 * photoWidth), (int) (0.03f * photoHeight)));
        l.add(new Point((int) (0.96 * photoWidth), (int) (0.03f * photoHeight)));

        bPhoto1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.demo_one);

        // Region one wraps the demo bitmap in a SandboxView, inside a CustomLayout built from the
        // outline l, a white colour and half the stroke unit.
        vPhoto1 = new SandboxView(this, bPhoto1);
        f1 = new CustomLayout(this, l, Color.WHITE, (int) (iStroke * 0.5));
        f1.addView(vPhoto1);
        l2 = new ArrayList<Point>();
        // With an 864 by 1296 frame, the top edge runs from (34, 557) to (829, 458) and the bottom
        // from (829, 907) to (34, 777). That leaves a 39-pixel gap below region one on both sides:
        // 518 to 557 on the left and 419 to 458 on the right.
        l2.add(new Point((int) (0.04 * photoWidth), (int) (0.43f * photoHeight)));
        l2.add(new Point((int) (0.96 * photoWidth), (int) (0.354f * photoHeight)));
        l2.add(new Point((int) (0.96 * photoWidth), (int) (0.7f * photoHeight)));
        l2.add(new Point((int) (0.04 * photoWidth), (int) (0.6f * photoHeight)));

        l2.add(new Point((int) (0.04 * photoWidth), (int) (0.43f * photoHeight)));
        l2.add(new Point((int) (0.96 * photoWidth), (int) (0.354f * photoHeight)));

        bPhoto2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.demo_two);

        vPhoto2 = new SandboxView(this, bPhoto2);
        f2 = new CustomLayout(this, l2, Color.WHITE, (int) (iStroke * 0.5));
        f2.addView(vPhoto2);

        l3 = new ArrayList<Point>();
        // The top edge runs from (34, 816) to (829, 946), again 39 pixels below region two on each
        // side (777 to 816 and 907 to 946), and the bottom is flat at 0.97 * 1296 = 1257.
        l3.add(new Point((int) (0.04 * photoWidth), (int) (0.63f * photoHeight)));
        l3.add(new Point((int) (0.96 * photoWidth), (int) (0.73f * photoHeight)));
        l3.add(new Point((int) (0.96 * photoWidth), (int) (0.97f * photoHeight)));
        l3.add(new Point((int) (0.04 * photoWidth), (int) (0.97f * photoHeight)));

        l3.add(new Point((int) (0.04 * photoWidth), (int) (0.63f * photoHeight)));
        l3.add(new Point((int) (0.96 * photoWidth), (int) (0.73f * photoHeight)));

        // Region three reuses the demo_one drawable, so regions one and three start with the same
        // picture.
        bPhoto3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.demo_one);

        vPhoto3 = new SandboxView(this, bPhoto3);
        f3 = new CustomLayout(this, l3, Color.WHITE, (int) (iStroke * 0.5));
        f3.addView(vPhoto3);

        // The starting images are the same as those Mix picks for pattern index 35 (b21) and
        // overlay index 5 (first_three_03_06).
        imgFrame.setImageResource(R.drawable.b21);
        imgMid.setImageResource(R.drawable.first_three_03_06);

        // addView throws for a view that already has a parent. If imgFrame and imgMid were
        // inflated directly inside lsave, this clear detaches them so they can be added again in
        // the stacking order below.
        lsave.removeAllViews();
        // Children draw in the order added, so the frame image added first lies beneath the three
        // photo regions, and imgMid added last lies over them.
        lsave.addView(imgFrame);
        lsave.addView(f1);
        lsave.addView(f2);
        lsave.addView(f3);
        lsave.addView(imgMid);
    }

    /**
     * Picks a random overlay for imgMid and a random pattern for imgFrame on each call. An index
     * that has no case leaves that image unchanged.
     */
    public void Mix(int overlayCount, int patternCount) {
        // (int) (Math.random() * n) yields 0 to n - 1. With overlayCount 9 only cases 0 to 8 can be
        // chosen.
        int overlay = (int) (Math.random() * overlayCount);
        int pattern = (int) (Math.random() * patternCount);
        Log.d("MIX", overlay + " " + pattern);
        // For example, Math.random() returning 0.7 with overlayCount 9 gives (int) 6.3 = 6, which
        // selects first_three_03_07.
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
        // Index order matches ChoosePattern: 0 to 8 are g01 to g09, 9 to 14 are a1 to a6, and 15
        // to 46 are b1 to b32. That is 47 entries, the patternCount passed from the mix button.
        switch (pattern) {
            // For example, Math.random() returning 0.5 with patternCount 47 gives (int) 23.5 = 23,
            // which selects b9.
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
     * Sets the pattern image from the id of the tapped view. Ids p1 to p32 map to b1 to b32, c1 to
     * c9 map to g01 to g09, and c10 to c15 map to a1 to a6. Any other id leaves the pattern
     * unchanged.
     */
    public void ChoosePattern(View v) {
        switch (v.getId()) {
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

    @Override
    public void onClick(View v) {
        // Each photo-select branch enables only the chosen frame's photo view and disables the
        // other two. All three frames must already hold a child, or getChildAt(0) returns null.
        switch (v.getId()) {
            case R.id.photo_1: {
                f1.getChildAt(0).setEnabled(true);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(false);
                // The scale1 animation is loaded anew on each tap and played on the whole frame,
                // not only on its photo view.
                Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale1);
                f1.startAnimation(myFadeInAnimation);
            }
            break;
            case R.id.photo2: {
                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(true);
                f3.getChildAt(0).setEnabled(false);
                Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale1);
                f2.startAnimation(myFadeInAnimation);
            }
            break;
            case R.id.txt_add_photo3: {
                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(true);
                selectedPhoto = 3;
                // The aspect and output extras ride on the gallery pick intent. The 3:4 crop that
                // is applied comes from startCropImage after the result returns.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
            break;
            case R.id.share: {
                // The collage is drawn into a bitmap here on the main thread. Only the file write
                // moves to the background task.
                Bitmap btm = getBitmapFromView(lsave);
                new SaveThread(btm, true).execute();
            }
            break;
            case R.id.save: {
                f1.getChildAt(0).setEnabled(false);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(true);
                Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale1);
                f3.startAnimation(myFadeInAnimation);
            }
            break;
            case R.id.add_photo_1: {
                f1.getChildAt(0).setEnabled(true);
                f2.getChildAt(0).setEnabled(false);
                f3.getChildAt(0).setEnabled(false);
                selectedPhoto = 1;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                intent.putExtra("aspectX", 3);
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
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 1800);
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
            break;
            // The style and frame panels are exclusive: showing one hides the other, while the
            // close buttons hide only their own panel.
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
            case R.id.txt_close_layout:
                layoutFrame.setVisibility(View.GONE);
                break;
            case R.id.txt_mix_style_three:
                // These counts set the random ranges in Mix: 9 overlay choices and all 47 pattern
                // cases.
                Mix(9, 47);
                break;

        }
    }


    private RelativeLayout layoutFrame;
    private RelativeLayout layoutStyle;
    private TextView txtCloseStyle, txtShowStyle;

    /**
     * Handles results from both the gallery and the crop screen. A gallery result leads to a new
     * crop request, and the crop result finally updates a region.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results return here, before super.onActivityResult is reached.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_GALLERY:

                try {

                    // The picked content URI is copied into mFileTemp because startCropImage hands
                    // the cropper a file path, not a URI.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    // Cropping starts only after the copy succeeds. Any exception while opening or
                    // copying shows a toast, and no crop is launched.
                    startCropImage();

                } catch (Exception e) {

                    Log.e("<>", "Error while creating temp file", e);
                    Toast.makeText(StyleThree11.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:

                // The take-picture result is cropped straight from mFileTemp, with no copy step.
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:

                // If the crop result carries no image path, the method returns without touching
                // any region.
                String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {

                    return;
                }
                // The cropped image is decoded from mFileTemp, the same path passed in
                // startCropImage. A selectedPhoto outside 1 to 3 changes nothing.
                if (selectedPhoto == 1) {
                    bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());

                    SandboxView vPhoto1 = new SandboxView(this.getBaseContext(), bPhoto1);
                    // Clearing the frame before adding keeps exactly one child, so onClick's
                    // getChildAt(0) reaches the new view.
                    f1.removeAllViews();
                    f1.addView(vPhoto1);
                } else if (selectedPhoto == 2) {
                    bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());

                    SandboxView vPhoto2 = new SandboxView(this.getBaseContext(), bPhoto2);
                    f2.removeAllViews();
                    f2.addView(vPhoto2);
                } else if (selectedPhoto == 3) {
                    bPhoto3 = BitmapFactory.decodeFile(mFileTemp.getPath());

                    SandboxView vPhoto3 = new SandboxView(this.getBaseContext(), bPhoto3);
                    f3.removeAllViews();
                    f3.addView(vPhoto3);
                }


                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the crop screen on the temp file with scaling enabled and a 3:4 ratio. Its result
     * comes back as REQUEST_CODE_CROP_IMAGE.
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
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes read each
     * time. A 2500-byte input is written as 1024, 1024 and 452 bytes, and an empty input writes
     * nothing. Neither stream is closed here, so the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while (true) {
            bytesRead = input.read(buffer);
            if (bytesRead == -1) break;
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Runs from SaveThread.doInBackground and returns the saved file's path, or an empty string if
     * any step throws. The caller treats the empty string as failure.
     */
    public String savePhoto(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "ViMag");
        // mkdir's result is ignored: it returns false when the folder already exists, and a real
        // failure shows up instead as an exception from FileOutputStream below.
        appDir.mkdir();
        String photoName;
        Calendar c = Calendar.getInstance();
        // The name is month, day, year, hour, minute and second, each padded to two digits, with no
        // separators. Calendar.MONTH is zero-based, so the first month contributes "00".
        photoName = fromInt(c.get(Calendar.MONTH))
                + fromInt(c.get(Calendar.DATE))
                + fromInt(c.get(Calendar.YEAR))
                + fromInt(c.get(Calendar.HOUR_OF_DAY))
                + fromInt(c.get(Calendar.MINUTE))
                + fromInt(c.get(Calendar.SECOND));
        File file = new File(appDir, photoName.toString() + ".jpg");
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            Bitmap pictureBitmap = bmp; // obtaining the Bitmap
            // The JPEG is written at quality 100, the highest the compress call accepts.
            pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The media scan is requested before the path is returned, so the file can show up in
            // the device's media library.
            scanPhoto(file.toString());
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Pads values below 10 with a leading zero: 7 becomes "07", while 12 stays "12" and a
     * four-digit year is unchanged.
     */
    public String fromInt(int val) {
        return val < 10 ? "0" + val : String.valueOf(val);
    }

    /**
     * The connection is stored in a field so the anonymous client below can reach it from its
     * callbacks.
     */
    MediaScannerConnection msConn;

    /**
     * connect() returns at once. The scan starts only in onMediaScannerConnected, and the
     * connection is released in onScanCompleted.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(StyleThree11.this,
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
     * Shared with SaveThread: each new task creates and shows a fresh dialog here, and
     * onPostExecute dismisses whichever dialog this field holds at that point.
     */
    ProgressDialog savingProcessing;

    /**
     * Saves a bitmap off the main thread, then either opens a share chooser or shows a toast.
     * doInBackground runs savePhoto on a worker thread, and onPostExecute runs back on the main
     * thread.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;
        private String linkSave = "";

        /**
         * Shows the progress dialog right away, so the task must be constructed on the main
         * thread, as onClick does.
         */
        public SaveThread(Bitmap b, boolean share) {
            this.bitmap = b;
            this.share = share;
            savingProcessing = new ProgressDialog(StyleThree11.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // linkSave stays an empty string when savePhoto fails, and onPostExecute relies on
            // that to pick its message.
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            savingProcessing.dismiss();
            // The chooser opens only when a path came back and sharing was asked for. Every other
            // outcome shows a toast saying whether the photo was saved.
            if (!linkSave.equals("") && share) {
                // Inside this branch, the local Intent named share shadows the boolean field with
                // the same name.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                share.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                startActivity(Intent.createChooser(share, "Share via"));
            } else {
                Toast.makeText(StyleThree11.this, linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG).show();

            }

        }

    }

    /**
     * The view must already be laid out with a nonzero width and height, since createBitmap
     * rejects zero sizes. An ARGB_8888 bitmap uses 4 bytes per pixel, so an 864 by 1296 collage
     * needs 864 * 1296 * 4 = 4,478,976 bytes.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then clear the canvas to transparent
            canvas.drawColor(Color.TRANSPARENT);
        // draw the view on the canvas
        view.draw(canvas);


        // return the bitmap
        return returnedBitmap;
    }

    /**
     * Sets the overlay image from the tapped view's id. Ids fr00 to fr10 give the same overlays as
     * Mix cases 0 to 10. Ids fr11 to fr16 give overlays that only this method can select. Any
     * other id leaves the overlay unchanged.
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

}
