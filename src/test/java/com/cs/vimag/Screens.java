package com.cs.vimag;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Moves through the app the way the system does: by the intents its screens start. */
final class Screens {

	/** Starts the activity an intent names and brings it to the screen. */
	static Activity open(Intent intent) {
		assertNotNull("no screen was started", intent);
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The app's start: the manifest's launch intent. */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The first view whose class is type or that shows text, depth first. */
	static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null
				|| view instanceof TextView && text.equals(((TextView) view).getText().toString())))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	static void click(Activity activity, String text) {
		TextView view = find(root(activity), TextView.class, text);
		assertNotNull("no control " + text, view);
		view.performClick();
	}

	/** Runs the main thread's work until done holds, for at most ten seconds. */
	static void waitFor(String what, BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
