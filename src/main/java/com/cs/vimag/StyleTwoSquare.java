/*
 * Builds a collage screen in which two photos, each clipped to a fixed polygon, sit between a
 * backdrop pattern image and a foreground overlay image, all stacked in one FrameLayout sized from
 * the screen width. An add-photo button records the target frame, opens the gallery, copies the
 * picked picture into a temp file and sends it through a crop screen; the cropped file is then
 * decoded into that frame. The backdrop and overlay change through ChoosePattern and ChooseFr by
 * view id, or at random through Mix. Save and share render the FrameLayout to a bitmap and write
 * it as a JPEG in an AsyncTask, and the file is passed to the media scanner; afterwards the app
 * either shows a toast or opens a share chooser. onCreate must run first, because it sets the
 * sizes, frames and temp file that every other method uses.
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
 * This Activity is the click listener for every control wired in onCreate; ChooseFr and
 * ChoosePattern are separate public handlers that take the clicked View.
 */
public class StyleTwoSquare extends Activity implements View.OnClickListener {
	private ImageView imgFirst;
	/**
	 * Screen width in pixels, set in onCreate. It is static, so it holds the value from the most
	 * recent onCreate of any instance, and every size below is derived from it.
	 */
	public static int width;
	private int height;
	private FrameLayout saveLayout;
	/**
	 * Which frame a cropped picture goes to: 1 for frame1, 2 for frame2. The add-photo buttons set
	 * it before the gallery opens, and onActivityResult reads it when the crop result comes back.
	 */
	private int selectedPhoto = 1;
	/**
	 * Polygon containers that each hold one photo view as child 0; onClick and onActivityResult
	 * rely on that single-child layout.
	 */
	private FrameLayout frame1, frame2;
	private ImageView imgFrame;
    /**
     * Current bitmaps of the two photos. onCreate starts them with demo drawables, and each crop
     * result replaces one of them.
     */
    private Bitmap bPhoto1;
    private Bitmap bPhoto2;
	private RelativeLayout layoutFrame, layoutStyle;
	/**
	 * These request codes tell apart the three kinds of result handled in onActivityResult.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private SandboxView photoView1;
	private SandboxView photoView2;
	/**
	 * Scratch file shared by the gallery copy, the crop screen and the decode; each new pick
	 * overwrites it.
	 */
	private File mFileTemp;
	/**
	 * Kept in a field because the scanner callbacks read the connection through this field rather
	 * than through a local.
	 */
	MediaScannerConnection msConn;
	/**
	 * Progress dialog that each SaveThread shows from its constructor and dismisses in
	 * onPostExecute.
	 */
	ProgressDialog savingProcessing;
    private int photoWidth;
	private int photoHeight, strokeWidth;
	/**
	 * Polygon vertices in pixels of the output box, one list per photo.
	 */
	private List<Point> points1, points2;
	private TextView addPhoto1, addPhoto2, share, save, picOne, picTwo;
    private TextView txtFrame, txtShowStyle, txtCloseFrame, txtCloseStyle, txtMix;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_two_square);
		saveLayout = (FrameLayout) findViewById(R.id.layout_root);
        imgFrame = (ImageView) findViewById(R.id.img_fr);
        imgFirst = (ImageView) findViewById(R.id.img_first);
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		addPhoto1 = (TextView) findViewById(R.id.add_photo_1);
		addPhoto1.setOnClickListener(this);
		addPhoto2 = (TextView) findViewById(R.id.add_photo_2);
		addPhoto2.setOnClickListener(this);
        txtShowStyle = (TextView) findViewById(R.id.txt_show_style);
        txtShowStyle.setOnClickListener(this);
        txtFrame = (TextView) findViewById(R.id.txt_frame);
        txtFrame.setOnClickListener(this);
        txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
        txtCloseFrame.setOnClickListener(this);
        txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
        txtCloseStyle.setOnClickListener(this);
		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);
		txtMix = (TextView) findViewById(R.id.txt_mix_style_two_square);
		txtMix.setOnClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// The params object is changed in place below, with no later setLayoutParams call; the new
		// size still applies because the view has not yet had its first layout pass inside
		// onCreate.
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) saveLayout
				.getLayoutParams();

        // The output box is 4/5 of the screen width wide and 6/5 of the screen width tall, a 2:3
        // portrait box sized from width alone, so screen height never changes it. With width 1080,
        // photoWidth = 864 and photoHeight = 1296. Integer division truncates, so odd photoWidth give a ratio
        // only close to 2:3.
        photoHeight = width* 12 / 10;
			photoWidth = width* 4 / 5;


		// Border thickness for the first pair of frames: 864 / 38 = 22 px by integer division.
		// Only the zigzag frames use it; the polygon frames built later pass 0.
		strokeWidth = photoWidth / 38;
		layoutParam.width = photoWidth;
		layoutParam.height = photoHeight;
		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// Upper region: the full top edge, then a zigzag bottom edge that alternates between half
		// height and 0.9 of half height every tenth of the width, running right to left back to x
		// = 0. With photoHeight 1296 the teeth sit at y = 648 and y = 583.
		points1 = new ArrayList<Point>();
		points1.add(new Point(0, 0));
		points1.add(new Point(photoWidth, 0));
		points1.add(new Point(photoWidth, (int) (photoHeight * 0.5f)));
		points1.add(new Point(9 * photoWidth / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(8 * photoWidth / 10, (int) (photoHeight * 0.5f * 1f)));
		points1.add(new Point(7 * photoWidth / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(6 * photoWidth / 10, (int) (photoHeight * 0.5f * 1f)));
		points1.add(new Point(5 * photoWidth / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(4 * photoWidth / 10, (int) (photoHeight * 0.5f * 1f)));
		points1.add(new Point(3 * photoWidth / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(2 * photoWidth / 10, (int) (photoHeight * 0.5f * 1f)));
		points1.add(new Point(1 * photoWidth / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(0 * photoWidth / 10, (int) (photoHeight * 0.5f * 1f)));
		// Demo pictures fill both frames until the user picks real ones, and these same bitmaps
		// are reused by the second layout further down.
		bPhoto1 = BitmapFactory.decodeResource(this.getResources(),R.drawable.demo_one);
		photoView1 = new SandboxView(this, bPhoto1);
		// The zigzag frames are added to saveLayout here, but they are removed again further down,
		// before the screen is first drawn.
		frame1 = new CustomLayout(this, points1, -1, strokeWidth);
		frame1.addView(photoView1);
		saveLayout.addView(frame1);

		points2 = new ArrayList<Point>();
		points2.add(new Point(0, photoHeight));
		points2.add(new Point(photoWidth, photoHeight));
		// The lower region mirrors the upper one but uses 0.51 instead of 0.5, so it starts lower:
		// with photoHeight 1296 its teeth are at 660 and 594, leaving a band of about 12 px between
		// the two regions.
		points2.add(new Point(photoWidth, (int) (photoHeight * 0.51f)));
		points2.add(new Point(9 * photoWidth / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(8 * photoWidth / 10, (int) (photoHeight * 0.51f * 1f)));
		points2.add(new Point(7 * photoWidth / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(6 * photoWidth / 10, (int) (photoHeight * 0.51f * 1f)));
		points2.add(new Point(5 * photoWidth / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(4 * photoWidth / 10, (int) (photoHeight * 0.51f * 1f)));
		points2.add(new Point(3 * photoWidth / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(2 * photoWidth / 10, (int) (photoHeight * 0.51f * 1f)));
		points2.add(new Point(1 * photoWidth / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(0 * photoWidth / 10, (int) (photoHeight * 0.51f * 1f)));
		bPhoto2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.demo_two);
		photoView2 = new SandboxView(this, bPhoto2);
		frame2 = new CustomLayout(this, points2, -1, strokeWidth);
		frame2.addView(photoView2);
		saveLayout.addView(frame2);
		
		// The temp file lives in the external storage root when that storage is mounted, and in
		// the app's private files directory otherwise; the crop screen receives this path.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
        // Loads font.ttf from the assets folder once and applies it to every text control on the
        // screen.
        Typeface type = Typeface.createFromAsset(getAssets(),"font.ttf");
        txtCloseFrame.setTypeface(type);
        txtFrame.setTypeface(type);
        addPhoto1.setTypeface(type);
        addPhoto2.setTypeface(type);
        save.setTypeface(type);
        share.setTypeface(type);
        picOne.setTypeface(type);
        picTwo.setTypeface(type);
        txtShowStyle.setTypeface(type);
        txtCloseStyle.setTypeface(type);
        txtMix.setTypeface(type);

        // Replace the initial zigzag split with the styled frame layout
        saveLayout.removeAllViews();
        // The backdrop starts as b2 and the overlay as first_4_01, the same images that Mix gives
        // for pattern 16 and overlay 0.
        imgFrame.setImageResource(R.drawable.b2);
        imgFirst.setImageResource(R.drawable.first_4_01);
        points1 = new ArrayList<Point>();
        // Polygon for the upper photo as fractions of photoWidth and photoHeight; at 864 x 1296 the first
        // corner is (293, 0) and the third (128, 602).
        points1.add(new Point((int) (photoWidth * 0.34f), 0));
        points1.add(new Point((int) (photoWidth * 0.035f), (int) (photoHeight * 0.038f)));
        points1.add(new Point((int) (photoWidth * 0.149f), (int) (photoHeight * 0.465f)));
        points1.add(new Point((int) (photoWidth * 1f), (int) (photoHeight * 0.365f)));
        points1.add(new Point((int) (photoWidth * 1f), (int) (photoHeight * 0f)));
        // These new photo views wrap the same bitmaps; the earlier views stay inside the discarded
        // zigzag frames.
        photoView1 = new SandboxView(this, bPhoto1);
        // Stroke width is 0 here, unlike the zigzag frames.
        frame1 = new CustomLayout(this, points1, -1, 0);
        frame1.addView(photoView1);
        // Lower polygon: at 864 x 1296 it starts at (0, 810), rises to (273, 686) and ends at (0,
        // 1296). Its highest point, y = 686, lies below the upper polygon's lowest point, y = 602,
        // so the two regions never overlap and the backdrop shows between them.
        points2 = new ArrayList<Point>();
        points2.add(new Point((int) (photoWidth * 0f), (int) (photoHeight * 0.625f)));
        points2.add(new Point((int) (photoWidth * 0.06f), (int) (photoHeight * 0.575f)));
        points2.add(new Point((int) (photoWidth * .316f), (int) (photoHeight * .53f)));
        points2.add(new Point((int) (photoWidth * .572f), (int) (photoHeight * 0.594f)));
        points2.add(new Point((int) (photoWidth * .732f), (int) (photoHeight * .754f)));
        points2.add(new Point((int) (photoWidth * .715f), (int) (photoHeight * .925f)));
        points2.add(new Point((int) (photoWidth * .627f), (int) (photoHeight * 1f)));
        points2.add(new Point((int) (photoWidth * 0f), (int) (photoHeight * 1f)));

        photoView2 = new SandboxView(this, bPhoto2);
        // FrameLayout draws its children in insertion order, so imgFrame goes first as the
        // backdrop, the two photo frames sit on top of it, and imgFirst, added last, covers
        // everything. addView throws if a view still has a parent, so this sequence depends on
        // imgFrame and imgFirst being detached at this point.
        saveLayout.addView(imgFrame);
        frame2 = new CustomLayout(this, points2, -1, 0);
        frame2.addView(photoView2);
        saveLayout.addView(frame1);
        saveLayout.addView(frame2);
        saveLayout.addView(imgFirst);
	}
	
	@Override
	public void onClick(View v) {
		// Every handled id is wired in onCreate; an id with no case does nothing.
		switch (v.getId()) {
			case R.id.photo_1:
				// Exactly one photo view ends up enabled: the one in the frame just chosen.
				// getChildAt(0) returns null on an empty frame, so each frame must keep its single
				// child.
				frame1.getChildAt(0).setEnabled(true);
				frame2.getChildAt(0).setEnabled(false);
				Animation animScale1 = AnimationUtils.loadAnimation(this,
						R.anim.scale1);
				frame1.startAnimation(animScale1);
				break;
			case R.id.photo2:
				frame1.getChildAt(0).setEnabled(false);
				frame2.getChildAt(0).setEnabled(true);
				Animation animScale2 = AnimationUtils.loadAnimation(this,
						R.anim.scale1);
				frame2.startAnimation(animScale2);
				break;
			// The add buttons do the same enabling, and they also record the target frame in
			// selectedPhoto before the picker opens, because the picked image comes back later
			// through onActivityResult.
			case R.id.add_photo_1:
				frame1.getChildAt(0).setEnabled(true);
				frame2.getChildAt(0).setEnabled(false);
				selectedPhoto = 1;
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// These sizing extras go only to the picker; cropping later uses the 3:4 settings
				// in startCropImage, which passes no output size.
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 4);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 450);
				startActivityForResult(intent, REQUEST_CODE_GALLERY);
				break;
			case R.id.add_photo_2:
				frame1.getChildAt(0).setEnabled(false);
				frame2.getChildAt(0).setEnabled(true);
				selectedPhoto = 2;
				Intent intent2 = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent2.putExtra("aspectX", 3);
				intent2.putExtra("aspectY", 4);
				intent2.putExtra("outputX", 1200);
				intent2.putExtra("outputY", 1800);
				startActivityForResult(intent2, REQUEST_CODE_GALLERY);
				break;
			case R.id.save:
				// The bitmap is captured on the UI thread at the layout's current on-screen size;
				// only the file writing runs in SaveThread.
				Bitmap mBitmap = getBitmapFromView(saveLayout);
				new SaveThread(mBitmap, false).execute();
				break;
			// Share follows the same path, and its true flag tells onPostExecute to open a chooser
			// after saving.
			case R.id.share:
				Bitmap mBitmap1 = getBitmapFromView(saveLayout);
				new SaveThread(mBitmap1, true).execute();
				break;
            // The frame panel and the style panel are exclusive: showing one hides the other, and
            // each close button hides only its own panel.
            case R.id.txt_frame:
                layoutFrame.setVisibility(View.VISIBLE);
                layoutStyle.setVisibility(View.GONE);
                break;
            case R.id.txt_show_style:
                layoutStyle.setVisibility(View.VISIBLE);
                layoutFrame.setVisibility(View.GONE);
                break;
            case R.id.txt_mix_style_two_square:
                // 11 and 47 match the number of cases in the two switches of Mix.
                Mix(11, 47);
                break;
			case R.id.txt_close_layout:
                layoutFrame.setVisibility(View.GONE);
                break;
			case R.id.txt_close_pattern:
                layoutStyle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the overlay and the pattern independently and uniformly. Math.random returns a value
     * in [0, 1), so (int)(r * n) falls in 0..n-1; with r = 0.5, overlayCount 11 gives 5
     * (first_4_06) and patternCount 47 gives 23 (b9). An index with no case leaves that image
     * unchanged.
     */
    public void Mix(int overlayCount, int patternCount) {
        int overlay = (int) (Math.random() * overlayCount);
        int pattern = (int) (Math.random() * patternCount);
        Log.d("MIX", overlay + " " + pattern);
        // The cases follow ChooseFr's order: index k gives the same drawable as the (k+1)-th id
        // there, fr00 to fr10.
        switch (overlay){
            case 0:
                imgFirst.setImageResource(R.drawable.first_4_01);
                break;
            case 1:
                imgFirst.setImageResource(R.drawable.first_4_02);
                break;
            case 2:
                imgFirst.setImageResource(R.drawable.first_4_03);
                break;
            case 3:
                imgFirst.setImageResource(R.drawable.first_4_04);
                break;
            case 4:
                imgFirst.setImageResource(R.drawable.first_4_05);
                break;
            case 5:
                imgFirst.setImageResource(R.drawable.first_4_06);
                break;
            case 6:
                imgFirst.setImageResource(R.drawable.first_4_07);
                break;
            case 7:
                imgFirst.setImageResource(R.drawable.first_4_08);
                break;
            case 8:
                imgFirst.setImageResource(R.drawable.first_4_09);
                break;
            case 9:
                imgFirst.setImageResource(R.drawable.first_4_10);
                break;
            case 10:
                imgFirst.setImageResource(R.drawable.first_4_11);
                break;
        }
        // Indices 0 to 14 follow ChoosePattern's c1 to c15, and indices 15 to 46 follow p1 to p32,
        // so pattern 15 is the same as choosing p1.
        switch (pattern){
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns here without calling super.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			// A camera result goes straight to cropping, since the crop screen works on mFileTemp.
			case REQUEST_CODE_TAKE_PICTURE:
				startCropImage();
				break;
			case REQUEST_CODE_GALLERY:
				// The picked content is copied into mFileTemp because startCropImage hands the
				// crop screen a file path, not a content Uri.
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {
					try {
						Log.e("<>", "Error while creating temp file", e);
						Toast.makeText(StyleTwoSquare.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
					} catch (Exception ex) {
						Log.e("<>", "Error while creating temp file", ex);
					}
				}
				break;
			case REQUEST_CODE_CROP_IMAGE:
				// The crop screen reports back through the image-path extra; a null value ends the
				// handling with no change.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				// The photo is decoded from mFileTemp, the path handed to the crop screen, and not
				// from the returned string. selectedPhoto picks the frame, and any value other
				// than 1 or 2 drops the result.
				if (selectedPhoto == 1) {
					bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
					SandboxView v1 = new SandboxView(this, bPhoto1);
					// Clearing the frame first keeps the new view as its only child, which
					// getChildAt(0) in onClick relies on.
					frame1.removeAllViews();
					frame1.addView(v1);
				} else if (selectedPhoto == 2) {
					bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
					SandboxView v1 = new SandboxView(this, bPhoto2);
					frame2.removeAllViews();
					frame2.addView(v1);
				}
				break;
		}
		// Reached only for results that pass both early returns.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Opens the crop screen on mFileTemp with a 3:4 aspect and scaling turned on; its result comes
	 * back as REQUEST_CODE_CROP_IMAGE.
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
	 * Copies in 1024-byte chunks until read returns -1 at end of stream; an empty input writes
	 * nothing. Neither stream is closed here, so callers close both, as the gallery branch does.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while (true) {
			bytesRead = input.read(buffer);
			if (bytesRead == -1) {
				break;
			}
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into ViMag under the external storage root and
	 * returns the file path. On any failure it returns an empty string, which SaveThread treats as
	 * not saved.
	 */
	public String savePhoto(Bitmap bitmap) {
		String linkToEditProfile = "";
		File direct = new File(Environment.getExternalStorageDirectory(),
				"ViMag");
		// mkdir does nothing when the folder already exists. A folder that cannot be made shows up
		// as an exception when the stream opens below, and that case returns the empty string.
		direct.mkdir();
		Calendar cal = Calendar.getInstance();
		StringBuilder name = new StringBuilder();
		// Parts are padded to two digits and joined without separators, and Calendar.MONTH counts
		// from 0. Two saves within one second share a name; FileOutputStream then overwrites the
		// earlier file.
		name.append(fromInt(cal.get(Calendar.MONTH)));
		name.append(fromInt(cal.get(Calendar.DAY_OF_MONTH)));
		name.append(fromInt(cal.get(Calendar.YEAR)));
		name.append(fromInt(cal.get(Calendar.HOUR_OF_DAY)));
		name.append(fromInt(cal.get(Calendar.MINUTE)));
		name.append(fromInt(cal.get(Calendar.SECOND)));

		File file = new File(direct, name.toString() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The scan starts only after the stream is closed, so the scanner reads the complete
			// file.
			scanPhoto(file.toString());
			// The path is set last, so any earlier exception leaves the result empty.
			linkToEditProfile = file.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linkToEditProfile;
	}

	/**
	 * Pads a value to two digits with a leading zero: 7 gives "07", 12 gives "12", and a
	 * four-digit year passes through unchanged.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * Connects to the media scanner asynchronously. Once connected, it scans the file with a null
	 * MIME type, leaving the type to the scanner, and it disconnects when the scan reports
	 * completion.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleTwoSquare.this,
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
	 * Runs savePhoto off the UI thread. The constructor runs on the caller's thread and shows the
	 * progress dialog before execute starts the work.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;
		/**
		 * Stays empty until savePhoto returns a path; onPostExecute reads it as the success
		 * signal.
		 */
		private String linkSave = "";
		private boolean share;

		public SaveThread(Bitmap bitmap, boolean share) {
			super();
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleTwoSquare.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread, so no views are touched here.
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			if (!linkSave.equals("") && share) {
				// Inside this block the name share means the Intent. The condition above read the
				// boolean field before this local was declared.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				share.putExtra(Intent.EXTRA_TEXT,
						"Here is the share content body");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(share, "Share via"));
			} else {
				Toast.makeText(StyleTwoSquare.this,
						linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Draws the view's background and then the view itself onto a new ARGB_8888 bitmap of the
	 * view's current size; at 864 x 1296 that is 864 * 1296 * 4 = 4,478,976 bytes. A view not yet
	 * laid out has width 0, and createBitmap throws for a zero size.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Maps the clicked view's id to an overlay drawable for imgFirst: fr00 to fr10 give first_4_01
	 * to first_4_11 in order, and any other id changes nothing.
	 */
	public void ChooseFr(View v) {
		switch (v.getId()) {
			case R.id.fr00:
				imgFirst.setImageResource(R.drawable.first_4_01);
				break;case R.id.fr01:
				imgFirst.setImageResource(R.drawable.first_4_02);
				break;
			case R.id.fr02:
				imgFirst.setImageResource(R.drawable.first_4_03);
				break;case R.id.fr03:
				imgFirst.setImageResource(R.drawable.first_4_04);
				break;
			case R.id.fr04:
				imgFirst.setImageResource(R.drawable.first_4_05);
				break;case R.id.fr05:
				imgFirst.setImageResource(R.drawable.first_4_06);
				break;
			case R.id.fr06:
				imgFirst.setImageResource(R.drawable.first_4_07);
				break;case R.id.fr07:
				imgFirst.setImageResource(R.drawable.first_4_08);
				break;
			case R.id.fr08:
				imgFirst.setImageResource(R.drawable.first_4_09);
				break;case R.id.fr09:
				imgFirst.setImageResource(R.drawable.first_4_10);
				break;
			case R.id.fr10:
				imgFirst.setImageResource(R.drawable.first_4_11);
				break;
			default:
				break;
		}
	}

	/**
	 * Maps the clicked view's id to the backdrop drawable in imgFrame: c1 to c9 give g01 to g09,
	 * c10 to c15 give a1 to a6, and p1 to p32 give b1 to b32. Unknown ids change nothing.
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
}
