/*
 * Fetches bitmaps by URL on a pool of three worker threads, keeps each decoded bitmap in a
 * URL-keyed map, and sets it on an ImageView from the main thread. DisplayImage first records
 * which URL the view now wants, then shows the cached bitmap, or null, at once. A worker's result
 * reaches the view only if that view still wants the same URL when the main thread runs the
 * delivery, so a recycled row never shows an older request's image.
 */
package com.renronex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL off the UI thread and keeps them in memory. A view gets a bitmap only if
 * it still wants that URL, since list rows are recycled.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let discarded views be collected; each entry holds only the latest URL asked for
	 * that view.
	 */
	private final Map<ImageView, String> wanted = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		wanted.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		// Setting null on a cache miss clears the image a recycled row was showing while the new
		// load runs.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null)
			return;
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null)
					return;
				// Cached before the hand-off, so a later DisplayImage for this URL finds it even
				// if this view has moved on.
				cache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread at delivery time, after any later
						// DisplayImage for the same view has replaced its entry.
						if (url.equals(wanted.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("ImageLoader", "Can't load " + url, e);
			return null;
		}
	}
}
