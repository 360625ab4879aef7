/*
 * Builds a two-photo collage screen: onCreate sizes a 2:3 area from the screen width and stacks a
 * pattern image, two polygon-shaped photo panels and an overlay image inside lsave. An add-photo
 * tap records the target panel in selectedPhoto and opens the gallery. The picked image is copied
 * to mFileTemp, handed to CropImage, and the cropped file is decoded into a new SandboxView that
 * replaces that panel's child. Pattern and overlay pictures change through ChoosePattern, ChooseFr
 * or the random Mix. Save and share render lsave to a bitmap on the UI thread and pass it to
 * SaveThread, which writes a JPEG in the background and then shows a toast or a share chooser.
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
 * Implements View.OnClickListener itself, so every button registered in onCreate goes to the
 * single onClick switch keyed by view id.
 */
public class StyleTwoSquare2 extends Activity implements View.OnClickListener {


	/**
	 * Picker panels toggled from onClick; opening either one hides the other.
	 */
	private RelativeLayout layoutFrame;
	private RelativeLayout layoutStyle;

	/**
	 * Request codes that tell apart the three results onActivityResult handles; each must stay
	 * distinct.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Scratch file shared by the whole pick flow: the gallery copy is written here, CropImage is
	 * pointed at it, and the cropped bitmap is decoded back from it.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Panel that the next crop result replaces: 1 for f1, 2 for f2, and any other value drops the
	 * result. It is set before the picker is launched.
	 */
	private int selectedPhoto = 1;
	private int height;
	/**
	 * Static, so it is shared by all instances and holds the value from the latest onCreate.
	 */
	public static int width;
	private TextView addPhoto1, addPhoto2, save, share, picOne, picTwo,
			txtShowStyle, txtFrame, txtCloseFrame, txtCloseStyle, txtMix;
	/**
	 * Root container that is both the visible collage and the view rendered to a bitmap on save
	 * and share.
	 */
	private FrameLayout lsave;
	/**
	 * Each photo view is the only child of its panel, and onClick reaches it through
	 * getChildAt(0), which depends on that.
	 */
	private FrameLayout f1;
	private SandboxView vPhoto1;
	private FrameLayout f2;
	private SandboxView vPhoto2;

	private Bitmap bPhoto1;
	private Bitmap bPhoto2;
	MediaScannerConnection msConn;
	ProgressDialog savingProcessing;
	private ImageView imgFrame;
	private ImageView imgFirst;
	/**
	 * Border width given to the first panel layouts; the final layouts are built with 0.
	 */
	private int iStroke;
    /**
     * Vertex lists for the two panel shapes; both are replaced later in onCreate with the final
     * outlines.
     */
    private List< Point > l;
    private List< Point > l2;

    /**
     * Collage size in pixels. Both values come from the screen width, so the shape is always 2:3
     * (0.8 by 1.2 times the width).
     */
    private int photoHeight;
    private int photoWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_two_square_2);

		lsave = (FrameLayout) findViewById(R.id.layout_root);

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

		txtMix = (TextView) findViewById(R.id.txt_mix);
		txtMix.setOnClickListener(this);

		txtCloseFrame = (TextView) findViewById(R.id.txt_close_layout);
		txtCloseFrame.setOnClickListener(this);

		txtCloseStyle = (TextView) findViewById(R.id.txt_close_pattern);
		txtCloseStyle.setOnClickListener(this);

		
		layoutFrame = (RelativeLayout) findViewById(R.id.layout_fr);
		layoutStyle = (RelativeLayout) findViewById(R.id.layout_style);

		// Pixel size of the default display; only the width feeds the collage size.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		
		// The cast requires lsave's parent to be a LinearLayout. The params object is changed in
		// place before the first layout pass, so the new size applies without another
		// setLayoutParams call.
		LinearLayout.LayoutParams p0 = (LinearLayout.LayoutParams) lsave
				.getLayoutParams();

		// Integer math multiplies before dividing, so the fraction is not lost. A 1080 px wide
		// screen gives photoHeight = 12960/10 = 1296 and photoWidth = 864.
		photoHeight = width * 12/10;
		photoWidth = width * 4/5;
		

		// On an 864 px wide collage this is 864/38 = 22 px after integer division.
		iStroke = photoWidth/38;
		
		p0.width = photoWidth;
		p0.height = photoHeight;

		picOne = (TextView) findViewById(R.id.photo_1);
		picOne.setOnClickListener(this);

		picTwo = (TextView) findViewById(R.id.photo2);
		picTwo.setOnClickListener(this);

		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		
		/// xet point tao layout
		
		
		l= new ArrayList< Point >();
        // Outline of the upper panel, listed in drawing order: top edge, down the right side, then
        // a zigzag back to the left edge. The zigzag alternates between half the height and 90% of
        // it, e.g. y = 648 and 583 for photoHeight 1296.
        l.add( new Point (0,0));
        l.add( new Point (photoWidth,0));
        l.add( new Point (photoWidth,(int)( photoHeight*.5f)));
        l.add( new Point (photoWidth*9/10,(int)( photoHeight*.5f*.9f)));
        l.add( new Point (photoWidth*8/10,(int)( photoHeight*.5f*1)));
        l.add( new Point (photoWidth*7/10,(int)( photoHeight*.5f*.9f)));
        l.add( new Point (photoWidth*6/10,(int)( photoHeight*.5f*1))); 
        l.add( new Point (photoWidth*5/10,(int)( photoHeight*.5f*.9f)));
        l.add( new Point (photoWidth*4/10,(int)( photoHeight*.5f*1)));
        l.add( new Point (photoWidth*3/10,(int)( photoHeight*.5f*.9f)));
        l.add( new Point (photoWidth*2/10,(int)( photoHeight*.5f*1)));
        l.add( new Point (photoWidth*1/10,(int)( photoHeight*.5f*.9f)));
        l.add( new Point (photoWidth*0/10,(int)( photoHeight*.5f*1)));
        
 		   
        // The demo bitmaps are decoded once and reused by the panels that are rebuilt after
        // removeAllViews.
        bPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_one);

		// Each panel is a CustomLayout built from a vertex list, a white color and a stroke width,
		// with one SandboxView as its child.
		vPhoto1 = new SandboxView(this, bPhoto1);
		f1 = new CustomLayout(this, l, Color.WHITE, iStroke);
		f1.addView(vPhoto1);
		lsave.addView(f1);
		
		l2= new ArrayList< Point >();
        // The same zigzag mirrored from the bottom edge, placed at 51% of the height so the two
        // panels leave a small gap, e.g. y = 660 and 594 for photoHeight 1296.
        l2.add( new Point (0,photoHeight));
        l2.add( new Point (photoWidth,photoHeight));
        l2.add( new Point (photoWidth,(int)( photoHeight*.51f)));
        l2.add( new Point (photoWidth*9/10,(int)( photoHeight*.51f*.9f)));
        l2.add( new Point (photoWidth*8/10,(int)( photoHeight*.51f*1f)));
        l2.add( new Point (photoWidth*7/10,(int)( photoHeight*.51f*.9f)));
        l2.add( new Point (photoWidth*6/10,(int)( photoHeight*.51f*1)));
        l2.add( new Point (photoWidth*5/10,(int)( photoHeight*.51f*.9f)));
        l2.add( new Point (photoWidth*4/10,(int)( photoHeight*.51f*1)));
        l2.add( new Point (photoWidth*3/10,(int)( photoHeight*.51f*.9f)));
        l2.add( new Point (photoWidth*2/10,(int)( photoHeight*.51f*1)));
        l2.add( new Point (photoWidth*1/10,(int)( photoHeight*.51f*.9f)));
        l2.add( new Point (photoWidth*0/10,(int)( photoHeight*.51f*1)));
        
		
		

		bPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_two);
		
		vPhoto2 = new SandboxView(this, bPhoto2);
		f2 = new CustomLayout(this, l2, Color.WHITE, iStroke);
		f2.addView(vPhoto2);
		lsave.addView(f2);

		// Keeps the scratch file on external storage when it is mounted, and otherwise in the
		// app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		// One typeface loaded from the assets folder is shared by every text button.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCloseFrame.setTypeface(tf);
		txtFrame.setTypeface(tf);
		addPhoto1.setTypeface(tf);
		addPhoto2.setTypeface(tf);
		save.setTypeface(tf);
		share.setTypeface(tf);
		picOne.setTypeface(tf);
		picTwo.setTypeface(tf);
		txtShowStyle.setTypeface(tf);
		txtCloseStyle.setTypeface(tf);
		txtMix.setTypeface(tf);
		
		
		
		// Empties lsave, so only the views added below are shown and saved. Their add order sets
		// the drawing order from back to front: the pattern image, panel f1, panel f2, then the
		// overlay imgFirst.
		lsave.removeAllViews();
        
        
        
        // Starting pattern and overlay; they match the c14 and fr00 choices and Mix indices 13 and
        // 0.
        imgFrame.setImageResource(R.drawable.a5);
        imgFirst.setImageResource(R.drawable.first_5_01);
        
        
        
         // Upper panel outline as fractions of the collage size. On an 864 by 1296 collage the
         // points are (293,0), (30,49), (128,602), (864,473) and (864,0), each truncated by the
         // int cast.
         l= new ArrayList< Point >();
        l.add( new Point ((int)(photoWidth  * .34f ),(int)( photoHeight  * .0f )));
        l.add( new Point ((int)(photoWidth * .035f ),(int)( photoHeight * .038f )));
        l.add( new Point ((int)(photoWidth * .149f  ),(int)( photoHeight * .465f )));
        l.add( new Point ((int)(photoWidth * 1f  ),(int)( photoHeight * .365f ))); 
        l.add( new Point ((int)(photoWidth * 1f  ),(int)( photoHeight * 0f )));
      
       
        // New photo views are needed because the earlier ones still belong to the detached panels,
        // and a view that has a parent cannot be added to another.
        vPhoto1 = new SandboxView(this, bPhoto1);
		// Stroke 0 here, unlike the iStroke given to the earlier panels.
		f1 = new CustomLayout(this, l, Color.WHITE, 0);
		f1.addView(vPhoto1);
		
		
		// Lower panel outline. On 864 by 1296 it is (0,655), (669,855), (527,1296) and (0,1296).
		l2 = new ArrayList< Point >();
		l2.add(new Point((int) (photoWidth * .0F), (int) (photoHeight * .506F)));
		l2.add(new Point((int) (photoWidth * .775F), (int) (photoHeight * .66f)));
		l2.add(new Point((int) (photoWidth * .610f),
				(int) (photoHeight * 1F)));
		l2.add(new Point((int) (photoWidth * .000f),
				(int) (photoHeight * 1f)));
		      		

		vPhoto2 = new SandboxView(this, bPhoto2);

		// Added first, so the pattern image draws behind both panels.
		lsave.addView(imgFrame);
		f2 = new CustomLayout(this, l2, Color.WHITE, 0);
		f2.addView(vPhoto2);
		lsave.addView(f1);
		
		
		lsave.addView(f2);
        
        // Added last, so the overlay draws above both photos.
        lsave.addView(imgFirst);


	}

	@Override
	public void onClick(View v) {
		Animation anim = null;
		switch (v.getId()) {
		// Enables only the first panel's photo view and records panel 1 as the crop target before
		// the gallery picker opens.
		case R.id.add_photo_1:
			f1.getChildAt(0).setEnabled(true);
	        f2.getChildAt(0).setEnabled(false);
			selectedPhoto = 1;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// These extras travel with the pick request. The crop step in startCropImage sets its
			// own 3:4 aspect.
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 450);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);

			break;
		// Same flow, aimed at the second panel.
		case R.id.add_photo_2:
			f1.getChildAt(0).setEnabled(false);
	        f2.getChildAt(0).setEnabled(true);
			selectedPhoto = 2;
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1800);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);

			break;
		// Showing one picker panel hides the other; each close button hides only its own panel.
		case R.id.txt_show_style:
			layoutStyle.setVisibility(View.VISIBLE);
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_frame:
			layoutFrame.setVisibility(View.VISIBLE);
			layoutStyle.setVisibility(View.GONE);
			break;
		case R.id.txt_close_layout:
			layoutFrame.setVisibility(View.GONE);
			break;
		case R.id.txt_close_pattern:
			layoutStyle.setVisibility(View.GONE);
			break;
		// The bitmap is rendered here on the UI thread, where views are drawn; only the file write
		// moves to SaveThread.
		case R.id.save:
			Bitmap b = StyleTwoSquare2.getBitmapFromView(lsave);
			SaveThread save = new SaveThread(b, false);
			save.execute();
			break;
		// Same as save, but with share set so the saved file is offered to a chooser afterwards.
		case R.id.share:
			b = StyleTwoSquare2.getBitmapFromView(lsave);
			save = new SaveThread(b, true);
			save.execute();
			break;
		// Selects a panel without picking a new photo and plays the scale1 animation on that
		// panel.
		case R.id.photo_1:
			f1.getChildAt(0).setEnabled(true);
	        f2.getChildAt(0).setEnabled(false);
			
			anim = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f1.startAnimation(anim);
			break;
		case R.id.photo2:
			f1.getChildAt(0).setEnabled(false);
	        f2.getChildAt(0).setEnabled(true);
			anim = AnimationUtils.loadAnimation(this, R.anim.scale1);
			f2.startAnimation(anim);
			break;
		// The bounds 8 and 47 are the sizes of Mix's overlay and pattern tables.
		case R.id.txt_mix:
			Mix(8, 47);
			break;
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before super.onActivityResult is reached.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {

				// The picked content is copied into mFileTemp because the crop activity is handed
				// a file path, not a content Uri. On any failure the error is logged and shown,
				// and cropping is not started.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				// Opening the stream replaces any earlier content of mFileTemp.
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {

				Log.e("<>", "Error while creating temp file", e);
				Toast.makeText(StyleTwoSquare2.this, "Can't open this picture", Toast.LENGTH_SHORT).show();

			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// The returned path serves only as a presence check; the bitmap is decoded from
			// mFileTemp, where the crop was pointed.
			String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}

			if (selectedPhoto == 1) {
				bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v = new SandboxView(StyleTwoSquare2.this, bPhoto1);
				// The new SandboxView replaces the panel's only child, so getChildAt(0) in onClick
				// still finds the photo view.
				f1.removeAllViews();
				f1.addView(v);

			} else if (selectedPhoto == 2) {
				bPhoto2 = BitmapFactory.decodeFile(mFileTemp.getPath());
				SandboxView v = new SandboxView(StyleTwoSquare2.this, bPhoto2);
				f2.removeAllViews();
				f2.addView(v);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens CropImage on mFileTemp with scaling on and a 3:4 aspect. Its result comes back as
	 * REQUEST_CODE_CROP_IMAGE, which reads the same file.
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
	 * Copies until read returns -1 and writes only bytesRead bytes, since a read may fill only
	 * part of the buffer. For example, 2500 bytes read in full chunks go out as 1024, 1024 and
	 * 452. Empty input writes nothing, and neither stream is closed here.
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
	 * Writes the bitmap as a JPEG at quality 100 into a ViMag folder on external storage, asks the
	 * media scanner to index it and returns its path. It returns an empty string if any step
	 * throws, which SaveThread treats as failure. It runs on SaveThread's background thread.
	 */
	public String savePhoto(Bitmap imageData) {
		String link = "";
		File f = new File(Environment.getExternalStorageDirectory(), "ViMag");
		// The result of mkdir is not checked, so an existing folder is fine. If the folder cannot
		// be made, opening the file throws and the empty link is returned.
		f.mkdir();
		// file name from month, day, year, hour, minute and second

		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based and each part is zero-padded, so minute 7 adds "07". Two
		// saves within the same second produce the same name, and the second
		// overwrites the first.
		String monthOfYear = fromInt(c.get(Calendar.MONTH));
		String dayOfMonth = fromInt(c.get(Calendar.DAY_OF_MONTH));
		String year = fromInt(c.get(Calendar.YEAR));
		String hour = fromInt(c.get(Calendar.HOUR_OF_DAY));
		String min = fromInt(c.get(Calendar.MINUTE));
		String sec = fromInt(c.get(Calendar.SECOND));
		String sDate = monthOfYear + dayOfMonth + year + hour + min + sec;

		File f2 = new File(f, sDate + ".jpg");

		try {

			// Creates the file, or overwrites an existing file with the same name.
			FileOutputStream out = new FileOutputStream(f2);
			imageData.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			scanPhoto(f2.toString());
			// Set only after the write and the scan request both succeed.
			link = f2.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return link;
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12". Four-digit years pass through unchanged.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	/**
	 * Connects to the media scanner, requests a scan of the file once connected and disconnects
	 * when the scan completes. Both callbacks act on whichever connection is stored in the msConn
	 * field.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(StyleTwoSquare2.this,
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

	// get bitmap from view
	public static Bitmap getBitmapFromView(View view) {
		// The bitmap takes the view's current pixel size, so the view must already be laid out; a
		// width or height of 0 makes createBitmap throw. For lsave on a 1080 px screen the bitmap
		// is 864 by 1296.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		// Draws the view and all its children (pattern, both panels and overlay) onto the bitmap.
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Saves one bitmap off the UI thread and reports the result. It must be created and executed
	 * on the UI thread, because the constructor shows a progress dialog and onPostExecute shows
	 * toasts or starts an activity. The dialog is kept in the activity field savingProcessing, so
	 * onPostExecute dismisses the one stored most recently.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		private boolean share;
		/**
		 * Empty until doInBackground finishes; if it is still empty after that, the save failed.
		 */
		private String linkSave = "";
		Bitmap bitmap;

		public SaveThread(Bitmap b, boolean share) {
			bitmap = b;
			this.share = share;

			savingProcessing = new ProgressDialog(StyleTwoSquare2.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = StyleTwoSquare2.this.savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// There are three outcomes. An empty link gives the failure toast, even when sharing.
			// A saved file without share gives the saved toast. A saved file with share opens the
			// chooser. The duration value 1 equals Toast.LENGTH_LONG.
			if (linkSave.equals("") || !share) {
				Toast.makeText(StyleTwoSquare2.this,
						linkSave.equals("") ? "Photo could not be saved" : "Photo is saved to ViMag folder", 1).show();
				
			} else {
				if (share) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/*");

					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
					sharingIntent.putExtra(Intent.EXTRA_TEXT,
							"Here is the share content body");

					// The stream is a file Uri pointing at the JPEG just written.
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(linkSave)));
					startActivity(Intent
							.createChooser(sharingIntent, "Share via"));
				}
			}

		}
	}

	

	/**
	 * Sets the pattern image behind the panels from the tapped view's id. p1 to p32 pick b1 to
	 * b32, c1 to c9 pick g01 to g09, and c10 to c15 pick a1 to a6. Any other id leaves the image
	 * unchanged. Mix draws from the same 47 images.
	 */
	public void ChoosePattern(View view) {
		switch (view.getId()) {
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

	/**
	 * Sets the overlay drawn above the panels. fr00 to fr07 pick first_5_01 to first_5_08, the
	 * same eight images that Mix's overlay indices 0 to 7 select. Any other id changes nothing.
	 */
	public void ChooseFr(View view) {
		switch (view.getId()) {
		case R.id.fr00:
			imgFirst.setImageResource(R.drawable.first_5_01);
			
			break;
		case R.id.fr01:
			imgFirst.setImageResource(R.drawable.first_5_02);
			
			break;
		case R.id.fr02:
			imgFirst.setImageResource(R.drawable.first_5_03);
			
			break;
		case R.id.fr03:
			imgFirst.setImageResource(R.drawable.first_5_04);
			
			break;
		case R.id.fr04:
			imgFirst.setImageResource(R.drawable.first_5_05);
			
			break;
		case R.id.fr05:
			imgFirst.setImageResource(R.drawable.first_5_06);
			
			break;
		case R.id.fr06:
			imgFirst.setImageResource(R.drawable.first_5_07);
			
			break;
		case R.id.fr07:
			imgFirst.setImageResource(R.drawable.first_5_08);
			
			break;
		}
		
		
	}
	/**
	 * Math.random returns a value in [0, 1), so overlay falls in 0..overlayCount-1 and pattern in
	 * 0..patternCount-1. With Mix(8, 47) every value hits a case. A larger bound would yield
	 * indices with no case, and those leave the image unchanged.
	 */
	public void Mix(int overlayCount, int patternCount) {
		int overlay = (int) (Math.random() * overlayCount);
		int pattern = (int) (Math.random() * patternCount);
		Log.d("MIX", overlay + " " + pattern);
		// Overlay index n selects the image numbered n+1. For example, a random value of 0.5 gives
		// (int)(0.5*8) = 4, which picks first_5_05.
		switch (overlay) {
		case 0:
			imgFirst.setImageResource(R.drawable.first_5_01);
			
			break;
		case 1:
			imgFirst.setImageResource(R.drawable.first_5_02);
			
			break;
		case 2:
			imgFirst.setImageResource(R.drawable.first_5_03);
			
			break;
		case 3:
			imgFirst.setImageResource(R.drawable.first_5_04);
			
			break;
		case 4:
			imgFirst.setImageResource(R.drawable.first_5_05);
			
			break;
		case 5:
			imgFirst.setImageResource(R.drawable.first_5_06);
			
			break;
		case 6:
			imgFirst.setImageResource(R.drawable.first_5_07);
			
			break;
		case 7:
			imgFirst.setImageResource(R.drawable.first_5_08);
			
			break;
		}
		// Pattern indices 0 to 8 pick g01 to g09, 9 to 14 pick a1 to a6, and 15 to 46 pick b1 to
		// b32. For example, 0.5*47 = 23.5 truncates to 23, which picks b9.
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
	
	

}
