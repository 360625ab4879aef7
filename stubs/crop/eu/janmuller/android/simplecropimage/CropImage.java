/*
 * Stand-in for the third-party crop screen (no registry serves it), written for this app from
 * how its editors call it. It shows the picture cut to the largest centred aspectX:aspectY
 * rectangle; Save writes that crop back to image-path as a JPEG and returns RESULT_OK with
 * image-path, Cancel (or a picture it cannot read) returns RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	private String path;
	private Bitmap crop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		path = intent.getStringExtra(IMAGE_PATH);
		Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
		if (picture == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int w = picture.getWidth(), h = picture.getHeight();
		int ax = intent.getIntExtra(ASPECT_X, 0), ay = intent.getIntExtra(ASPECT_Y, 0);
		if (ax > 0 && ay > 0) {
			if ((long) w * ay > (long) h * ax)
				w = h * ax / ay;
			else
				h = w * ay / ax;
		}
		crop = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2,
				(picture.getHeight() - h) / 2, w, h);

		ImageView preview = new ImageView(this);
		preview.setImageBitmap(crop);
		preview.setScaleType(intent.getBooleanExtra(SCALE, false) ? ImageView.ScaleType.FIT_CENTER
				: ImageView.ScaleType.CENTER);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, -2, 1));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private void save() {
		try {
			FileOutputStream out = new FileOutputStream(path);
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
