package com.cs.vimag;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display size in pixels, read once from the system's display metrics so it is set before any
 * screen reads it.
 */
public class ScreenSize {

	private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	public static float width = metrics.widthPixels;
	public static float height = metrics.heightPixels;
}
