/*
 * Builds and edits a two-photo collage on screen, then saves it as a JPEG or shares it. onCreate
 * sizes a 2:3 box from the screen width and stacks four layers in it: a background pattern image,
 * two CustomLayout frames each holding a SandboxView photo, and an overlay image on top. Adding a
 * photo runs a gallery pick, then a crop, and both steps pass the image through the shared
 * tempFile. Patterns and overlays come from picker buttons or from Mix at random. Save and share
 * draw the box into a bitmap, write it on an AsyncTask, hand the file to the media scanner, and
 * can then open a share chooser.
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

/**
 * A single onClick serves every button by switching on the view id, while ChoosePattern and
 * ChooseFr handle the picker items.
 */
public class StyleTwoSquare3 extends Activity implements View.OnClickListener {

	private FrameLayout frame2, frame1;

	/**
	 * These start as the two demo drawables. After a crop they are replaced by the image decoded
	 * from tempFile, and onCreate reuses the same bitmaps when it rebuilds the photo views.
	 */
	private Bitmap bitmapPhoto1, bitmapPhoto2;
	private TextView save, addPhoto1, addPhoto2, share, picOne, picTwo,
			txtShowStyle, txtFrame, txtCloseFrame, txtCloseStyle, txtMix;
	private RelativeLayout layoutFrame, layoutStyle;
	private ImageView imgFrame, imgFirst;
	private FrameLayout rootLayout;

	private List<Point> points1;
	private List<Point> points2;

	/**
	 * Integer division of photoWidth by 38. Only the zigzag frames built first use it; the
	 * rectangle frames that stay on screen pass 0 instead.
	 */
	private int iStroke;
	private int height, photoHeight, photoWidth;

	/**
	 * Starts at 1 and is changed only by the add-photo buttons. The crop result reads it to decide
	 * which frame gets the new image.
	 */
	private int selectedPhoto = 1;
	/**
	 * These codes tell onActivityResult which step returned. A gallery pick leads to a crop
	 * request, and only the crop result changes a frame.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * One staging file is shared by both photo slots. Each gallery pick truncates and rewrites it,
	 * but an earlier slot keeps its own already decoded bitmap.
	 */
	private File tempFile;
	private SandboxView viewPhoto1, viewPhoto2;
	/**
	 * Static, so it holds the screen width written by the most recent onCreate of this class.
	 */
	public static int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_two_square_3);

		// add listener
		rootLayout = (FrameLayout) findViewById(R.id.layout_root);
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
		txtMix = (TextView) findViewById(R.id.txt_mix_style_two);
		txtMix.setOnClickListener(this);
		txtFrame = (TextView) findViewById(R.id.txt_frame);
		txtFrame.setOnClickListener(this);
		txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
		txtCloseFrame.setOnClickListener(this);
		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtCloseStyle.setOnClickListener(this);

		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);

		// Every collage size and point below comes from widthPixels; height is read but plays no
		// part in the sizes.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		// layout collage

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
		// The cast needs rootLayout's parent to be a LinearLayout. The params object is edited in
		// place during onCreate, before the first layout pass. The collage is 4/5 of the screen
		// width wide and 1.2 screen photoWidth tall, a 2:3 box. With width 1080, photoHeight is 1296,
		// photoWidth is 864 and iStroke is 864 / 38 = 22.
		photoHeight = width * 12 / 10;
		photoWidth = width * 4 / 5;
		iStroke = photoWidth / 38;
		params.width = photoWidth;
		params.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);
		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		// Outlines the top half: top-left, top-right, down the right edge to mid-height, then back
		// to the left edge in tenth-of-width steps whose y alternates between 0.9 and 1.0 of half
		// the height. With 864 by 1296 the x values run 777, 691 and so on, and y alternates 583
		// and 648.
		points1 = new ArrayList<Point>();
		points1.add(new Point(0, 0));
		points1.add(new Point(photoWidth, 0));
		points1.add(new Point(photoWidth, (int) (photoHeight * 0.5f)));
		points1.add(new Point(photoWidth * 9 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(photoWidth * 8 / 10, (int) (photoHeight * 0.5f * 1.0f)));
		points1.add(new Point(photoWidth * 7 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(photoWidth * 6 / 10, (int) (photoHeight * 0.5f * 1.0f)));
		points1.add(new Point(photoWidth * 5 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(photoWidth * 4 / 10, (int) (photoHeight * 0.5f * 1.0f)));
		points1.add(new Point(photoWidth * 3 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(photoWidth * 2 / 10, (int) (photoHeight * 0.5f * 1.0f)));
		points1.add(new Point(photoWidth * 1 / 10, (int) (photoHeight * 0.5f * 0.9f)));
		points1.add(new Point(photoWidth * 0 / 10, (int) (photoHeight * 0.5f * 1.0f)));

		bitmapPhoto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_one);
		viewPhoto1 = new SandboxView(this, bitmapPhoto1);
		frame1 = new CustomLayout(this, points1, -1, iStroke);
		frame1.addView(viewPhoto1);
		rootLayout.addView(frame1);

		// Mirrors the top outline from the bottom corners, with its zigzag based on 0.51 of the
		// height instead of 0.5. With height 1296 the y values alternate 594 and 660, leaving a
		// band between the two halves.
		points2 = new ArrayList<Point>();
		points2.add(new Point(0, photoHeight));
		points2.add(new Point(photoWidth, photoHeight));
		points2.add(new Point(photoWidth, (int) (photoHeight * 0.51f)));
		points2.add(new Point(photoWidth * 9 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(photoWidth * 8 / 10, (int) (photoHeight * 0.51f * 1.0f)));
		points2.add(new Point(photoWidth * 7 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(photoWidth * 6 / 10, (int) (photoHeight * 0.51f * 1.0f)));
		points2.add(new Point(photoWidth * 5 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(photoWidth * 4 / 10, (int) (photoHeight * 0.51f * 1.0f)));
		points2.add(new Point(photoWidth * 3 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(photoWidth * 2 / 10, (int) (photoHeight * 0.51f * 1.0f)));
		points2.add(new Point(photoWidth * 1 / 10, (int) (photoHeight * 0.51f * 0.9f)));
		points2.add(new Point(photoWidth * 0 / 10, (int) (photoHeight * 0.51f * 1.0f)));

		bitmapPhoto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.demo_two);
		viewPhoto2 = new SandboxView(this, bitmapPhoto2);
		frame2 = new CustomLayout(this, points2, -1, iStroke);
		frame2.addView(viewPhoto2);
		rootLayout.addView(frame2);

		// The staging file goes in the external storage root when that storage is mounted, and in
		// the app's private files directory otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			tempFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// One Typeface loaded from the assets folder is applied to every TextView field of this
		// activity.
		Typeface type = Typeface.createFromAsset(getAssets(), "font.ttf");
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

		// This removes every child of rootLayout, including the two zigzag frames added above. The
		// starting images b2 and first_6_01 match Mix's pattern case 16 and overlay case 0.
		rootLayout.removeAllViews();
		imgFrame.setImageResource(R.drawable.b2);
		imgFirst.setImageResource(R.drawable.first_6_01);

		// With photoWidth 864 and photoHeight 1296, this rectangle runs from (0, 64) to (691, 622); the
		// int casts truncate the float products.
		points1 = new ArrayList<Point>();
		points1.add(new Point((int) (photoWidth * 0.0f), (int) (photoHeight * 0.05f)));

		points1.add(new Point((int) (photoWidth * 0.8f), (int) (photoHeight * 0.05f)));
		points1.add(new Point((int) (photoWidth * 0.8f), (int) (photoHeight * 0.48f)));
		points1.add(new Point((int) (photoWidth * 0.0f), (int) (photoHeight * 0.48f)));

		viewPhoto1 = new SandboxView(this, bitmapPhoto1);
		frame1 = new CustomLayout(this, points1, -1, 0);
		frame1.addView(viewPhoto1);

		// With 864 by 1296 this rectangle runs from (172, 673) to (864, 1231). It overlaps the
		// first rectangle horizontally between x 172 and 691, and sits 51 pixels below it (622 to
		// 673).
		points2 = new ArrayList<Point>();
		points2.add(new Point((int) (photoWidth * 0.2f), (int) (photoHeight * 0.52f)));

		points2.add(new Point((int) (photoWidth * 1.0f), (int) (photoHeight * 0.52f)));
		points2.add(new Point((int) (photoWidth * 1.0f), (int) (photoHeight * 0.95f)));
		points2.add(new Point((int) (photoWidth * 0.2f), (int) (photoHeight * 0.95f)));
		viewPhoto2 = new SandboxView(this, bitmapPhoto2);
		// A FrameLayout draws its children in the order they are added. imgFrame therefore ends up
		// at the back, the two photo frames in the middle, and imgFirst, added last, on top.
		rootLayout.addView(imgFrame);
		frame2 = new CustomLayout(this, points2, -1, 0);
		frame2.addView(viewPhoto2);

		rootLayout.addView(frame1);
		rootLayout.addView(frame2);
		rootLayout.addView(imgFirst);

	}

	/**
	 * Math.random() returns a value in [0, 1), so overlay runs from 0 to overlayCount-1 and pattern
	 * from 0 to patternCount-1. Mix(6, 47) therefore picks one of the first six overlays and any of
	 * the 47 patterns. The case values must stay aligned with the tables in ChooseFr and
	 * ChoosePattern.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// This switch lists 17 overlay cases. A value with no matching case (possible if
		// overlayCount is above 17 or patternCount above 47) leaves that image as it was.
		switch (overlay) {
		case 0:
			imgFirst.setImageResource(R.drawable.first_6_01);
			break;
		case 1:
			imgFirst.setImageResource(R.drawable.first_6_02);
			break;
		case 2:
			imgFirst.setImageResource(R.drawable.first_6_03);
			break;
		case 3:
			imgFirst.setImageResource(R.drawable.first_6_04);
			break;
		case 4:
			imgFirst.setImageResource(R.drawable.first_6_05);
			break;
		case 5:
			imgFirst.setImageResource(R.drawable.first_6_06);
			break;
		case 6:
			imgFirst.setImageResource(R.drawable.first_07);
			break;
		case 7:
			imgFirst.setImageResource(R.drawable.first_08);
			break;
		case 8:
			imgFirst.setImageResource(R.drawable.first_09);
			break;
		case 9:
			imgFirst.setImageResource(R.drawable.first_10);
			break;
		case 10:
			imgFirst.setImageResource(R.drawable.first_11);
			break;
		case 11:
			imgFirst.setImageResource(R.drawable.first_12);
			break;
		case 12:
			imgFirst.setImageResource(R.drawable.first_13);
			break;
		case 13:
			imgFirst.setImageResource(R.drawable.first_14);
			break;
		case 14:
			imgFirst.setImageResource(R.drawable.first_15);
			break;
		case 15:
			imgFirst.setImageResource(R.drawable.first_16);
			break;
		case 16:
			imgFirst.setImageResource(R.drawable.first_17);
			break;

		}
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

	@Override
	public void onClick(View v) {
		// Ids that no case matches fall through to default and do nothing.
		switch (v.getId()) {
		// Opening one panel hides the other, so these clicks leave at most one of layoutFrame and
		// layoutStyle visible.
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_show_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		// selectedPhoto records which frame the picked image goes to once the crop returns.
		case R.id.add_photo_1:
			// Exactly one photo view ends up enabled. getChildAt(0) relies on each frame holding
			// one child, which onCreate and the crop-result branch both keep true.
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;

			// The aspect and output extras go only with the pick request. The crop step gets its
			// own 3:4 aspect in startCropImage and no output size.
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

			Intent intent2 = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.putExtra("aspectX", 3);
			intent2.putExtra("aspectY", 4);
			intent2.putExtra("outputX", 1200);
			intent2.putExtra("outputY", 1800);
			startActivityForResult(intent2, REQUEST_CODE_GALLERY);
			break;
		// This selects and animates a frame without changing selectedPhoto, so a later crop result
		// still goes to the slot chosen by the last add-photo click.
		case R.id.photo_1:
			frame1.getChildAt(0).setEnabled(true);
			frame2.getChildAt(0).setEnabled(false);
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame1.startAnimation(anim1);

			break;
		case R.id.photo2:
			frame1.getChildAt(0).setEnabled(false);
			frame2.getChildAt(0).setEnabled(true);
			Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.scale1);
			frame2.startAnimation(anim2);

			break;
		case R.id.share:
			// The snapshot is drawn on the UI thread before the task starts, so edits made while
			// it is being written do not change the saved image.
			Bitmap bitmapShare = getBitmapFromView(rootLayout);
			new SaveThread(bitmapShare, true).execute();
			break;
		case R.id.save:
			Bitmap bitmapSave = getBitmapFromView(rootLayout);
			new SaveThread(bitmapSave, false).execute();
			break;
		case R.id.txt_mix_style_two:
			Mix(6, 47);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed result returns before super.onActivityResult and leaves
		// selectedPhoto and tempFile unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {

				// Copying the picked content into tempFile gives the crop activity a plain file
				// path to read. If opening or copying throws, a toast is shown and no crop starts.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						tempFile);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {

				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleTwoSquare3.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
			}

			break;
		// This result skips the copy step and crops whatever tempFile already holds.
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			String path = data.getStringExtra("image-path");
			if (path == null) {

				return;
			}

			// The crop result's path only gates this branch. The image itself is always decoded
			// from tempFile, so the crop step has to leave its output in that same file. An
			// selectedPhoto of 1 or 2 picks the target frame; any other value drops the result.
			if (selectedPhoto == 1) {
				bitmapPhoto1 = (BitmapFactory.decodeFile(tempFile.getPath()));
				SandboxView view = new SandboxView(this, bitmapPhoto1);
				frame1.removeAllViews();
				frame1.addView(view);
			} else if (selectedPhoto == 2) {

				bitmapPhoto2 = (BitmapFactory.decodeFile(tempFile.getPath()));

				SandboxView view = new SandboxView(this, bitmapPhoto2);
				frame2.removeAllViews();
				frame2.addView(view);

			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The crop activity receives tempFile's path as its input image, with scaling on and a 3:4
	 * aspect ratio, and returns under REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

	}

	/**
	 * Reads up to 1024 bytes at a time until read returns -1, and writes only the bytesRead bytes,
	 * so the last partial chunk is not padded. A 2500-byte source with full reads is written as
	 * 1024, 1024 and 452. Neither stream is closed here; the caller closes both.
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
	 * Called from SaveThread.doInBackground, so it runs off the UI thread. The result of mkdir is
	 * ignored; if the folder cannot be made, the FileOutputStream below throws and the method
	 * returns "".
	 */
	public String savePhoto(Bitmap bmp) {
		File savePath = new File(Environment.getExternalStorageDirectory(),
				"ViMag");
		// Create the folder if it does not exist.
		savePath.mkdir();
		Calendar calendar = Calendar.getInstance();
		StringBuilder filename = new StringBuilder();
		// Calendar.MONTH is zero-based, and each field is padded to two digits with no separator,
		// so the name is a plain run of digits.
		filename.append(fromInt(calendar.get(Calendar.MONTH)));
		filename.append(fromInt(calendar.get(Calendar.DAY_OF_MONTH)));
		filename.append(fromInt(calendar.get(Calendar.YEAR)));
		filename.append(fromInt(calendar.get(Calendar.HOUR_OF_DAY)));
		filename.append(fromInt(calendar.get(Calendar.MINUTE)));
		filename.append(fromInt(calendar.get(Calendar.SECOND)));
		// the File to save to
		File imageFile = new File(savePath, filename.toString() + ".jpg");
		try {

			// The name has second resolution and FileOutputStream truncates an existing file. Two
			// saves in the same second therefore share one name, and the later one replaces the
			// earlier.
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);

			// JPEG keeps no alpha channel, so any transparent area of the ARGB snapshot loses its
			// transparency; 100 is the highest quality setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			// The scan is requested only after the stream is flushed and closed, so the scanner
			// sees the complete file.
			scanPhoto(imageFile.toString());

			// The absolute path means success. The "" returned after a caught exception is the
			// failure value that SaveThread checks.
			return imageFile.toString();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return "";
	}

	/**
	 * Pads single digits with a leading zero: 7 becomes "07" and 12 stays "12". A four-digit year
	 * passes through unchanged.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * One dialog field per activity: each SaveThread constructor creates and shows it, and that
	 * task's onPostExecute dismisses it. msConn holds the scanner connection that scanPhoto's
	 * callbacks use.
	 */
	ProgressDialog savingProcessing;
	MediaScannerConnection msConn;

	/**
	 * Runs in three steps: the constructor shows the dialog on the calling thread; doInBackground
	 * stores savePhoto's result in linkSave on a worker thread; onPostExecute closes the dialog
	 * and then shares or shows a toast on the UI thread. linkSave starts as "", which counts as
	 * failure.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private boolean share;
		private String linkSave = "";

		public SaveThread(Bitmap bitmap, boolean share) {
			this.bitmap = bitmap;
			this.share = share;
			savingProcessing = new ProgressDialog(StyleTwoSquare3.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();

		}

		/**
		 * Only the file write happens off the UI thread; the bitmap passed in was drawn before
		 * execute.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			linkSave = savePhoto(bitmap);

			return null;
		}

		/**
		 * A share is opened only when the save succeeded and share is true. Otherwise a toast
		 * appears: a failed share reports that the photo could not be saved, and a successful
		 * plain save names the folder.
		 */
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			savingProcessing.dismiss();
			if (!linkSave.equals("") && share) {
				// share photo
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				share.putExtra(Intent.EXTRA_TEXT,
						"Here is the share content body");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(linkSave)));
				startActivity(Intent.createChooser(share, "Share via"));

			} else {

				Toast.makeText(StyleTwoSquare3.this,
						linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// scan to show photo is saved on device
	public void scanPhoto(final String imageFileName) {
		// connect() is asynchronous, and scanFile is only allowed once connected, so the scan is
		// started from onMediaScannerConnected. onScanCompleted then disconnects. Both callbacks
		// read the msConn field rather than a local copy.
		msConn = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					public void onMediaScannerConnected() {
						msConn.scanFile(imageFileName, null);
						Log.i("msClient obj  in Photo Utility",
								"connection established");
					}

					public void onScanCompleted(String path, Uri uri) {
						msConn.disconnect();
						Log.i("msClient obj in Photo Utility", "scan completed");
					}
				});
		msConn.connect();
	}

	/**
	 * The bitmap takes the view's current size, so the view must already be laid out; createBitmap
	 * throws on a zero width or height. At 864 by 1296 in ARGB_8888 it uses 4,478,976 bytes. The
	 * background drawable is painted first and the view's own drawing goes over it.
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
	 * The public void (View) signature is the form a layout's android:onClick attribute binds to.
	 * c1–c15 map to g01–g09 and then a1–a6, and p1–p32 map to b1–b32, the same order as Mix's
	 * pattern cases 0–46 (c10 matches case 9). An unknown id leaves the image unchanged.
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
	 * fr00–fr16 map in order to Mix's overlay cases 0–16: the first six use first_6_01–06 and fr06
	 * onward use first_07–first_17. An unknown id changes nothing.
	 */
	public void ChooseFr(View v) {
		switch (v.getId()) {
		case R.id.fr00:
			imgFirst.setImageResource(R.drawable.first_6_01);
			break;
		case R.id.fr01:
			imgFirst.setImageResource(R.drawable.first_6_02);
			break;
		case R.id.fr02:
			imgFirst.setImageResource(R.drawable.first_6_03);
			break;
		case R.id.fr03:
			imgFirst.setImageResource(R.drawable.first_6_04);
			break;
		case R.id.fr04:
			imgFirst.setImageResource(R.drawable.first_6_05);
			break;
		case R.id.fr05:
			imgFirst.setImageResource(R.drawable.first_6_06);
			break;
		case R.id.fr06:
			imgFirst.setImageResource(R.drawable.first_07);
			break;
		case R.id.fr07:
			imgFirst.setImageResource(R.drawable.first_08);
			break;
		case R.id.fr08:
			imgFirst.setImageResource(R.drawable.first_09);
			break;
		case R.id.fr09:
			imgFirst.setImageResource(R.drawable.first_10);
			break;
		case R.id.fr10:
			imgFirst.setImageResource(R.drawable.first_11);
			break;
		case R.id.fr11:
			imgFirst.setImageResource(R.drawable.first_12);
			break;
		case R.id.fr12:
			imgFirst.setImageResource(R.drawable.first_13);
			break;
		case R.id.fr13:
			imgFirst.setImageResource(R.drawable.first_14);
			break;
		case R.id.fr14:
			imgFirst.setImageResource(R.drawable.first_15);
			break;
		case R.id.fr15:
			imgFirst.setImageResource(R.drawable.first_16);
			break;
		case R.id.fr16:
			imgFirst.setImageResource(R.drawable.first_17);
			break;

		}
	}
}
