/*
 * Opens every editor through the chooser and checks each job on all of them. These are the
 * pattern, demo photos and overlay on open, picking and cropping a photo, choosing a slot,
 * gestures, Mix, the pattern and frame panels, and saving or sharing a JPEG in the ViMag folder.
 * Photos are found as the first child of each CustomLayout on layout_root. Colours are compared by
 * a summed per-channel distance, so scaled or JPEG pixels still match.
 */
package com.cs.vimag;

import static com.cs.vimag.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Every job of the 20 collage editors, each opened from the chooser as the app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

	/** Each add-photo control with the control that selects the same photo. */
	static final int[][] ADD_AND_SELECT = { { R.id.add_photo_1, R.id.photo_1 },
			{ R.id.add_photo_2, R.id.photo2 }, { R.id.txt_add_photo3, R.id.save } };
	/**
	 * The colour of the picked picture; finding it on a photo or the canvas shows the added photo
	 * is drawn.
	 */
	static final int GREEN = 0xff20c040;

	/**
	 * Taps each chooser row in order and opens the editor it starts.
	 */
	static List<Activity> editors() {
		Activity chooser = open(new Intent(RuntimeEnvironment.getApplication(), ChoiceFrameActivity.class));
		ListView list = find(root(chooser), ListView.class, null);
		List<Activity> editors = new ArrayList<Activity>();
		for (int i = 0; i < list.getCount(); i++) {
			list.performItemClick(null, i, i);
			editors.add(open(next(chooser)));
		}
		// Empties the chooser's record of activities started for a result, so nothing from this
		// setup is left queued.
		while (shadowOf(chooser).getNextStartedActivityForResult() != null)
			;
		return editors;
	}

	static ViewGroup canvas(Activity editor) {
		return (ViewGroup) editor.findViewById(R.id.layout_root);
	}

	/** The photo of each slot on the canvas, in drawing order. */
	static List<SandboxView> photos(Activity editor) {
		// Only CustomLayout children count, and each one's first child must be its SandboxView.
		List<SandboxView> photos = new ArrayList<SandboxView>();
		ViewGroup canvas = canvas(editor);
		for (int i = 0; i < canvas.getChildCount(); i++)
			if (canvas.getChildAt(i) instanceof CustomLayout)
				photos.add((SandboxView) ((ViewGroup) canvas.getChildAt(i)).getChildAt(0));
		return photos;
	}

	/**
	 * Exactly one photo may be enabled; none, or two, fails the test.
	 */
	static SandboxView selected(Activity editor) {
		SandboxView selected = null;
		for (SandboxView photo : photos(editor))
			if (photo.isEnabled()) {
				assertNull(name(editor) + ": one photo at a time takes touches", selected);
				selected = photo;
			}
		assertNotNull(name(editor) + ": a photo is selected", selected);
		return selected;
	}

	/**
	 * Three-photo editors are told apart by having a txt_add_photo3 control.
	 */
	static boolean isThreePhoto(Activity editor) {
		return editor.findViewById(R.id.txt_add_photo3) != null;
	}

	/** The frame overlay, which each editor puts back on its canvas. */
	static ImageView overlay(Activity editor) {
		// The overlay's id depends on the kind: imgFrame on three-photo editors, img_first on the
		// rest.
		ImageView overlay = (ImageView) editor.findViewById(isThreePhoto(editor) ? R.id.imgFrame : R.id.img_first);
		assertNotNull(name(editor) + ": the overlay is on the canvas", overlay);
		return overlay;
	}

	static String name(Activity editor) {
		return editor.getClass().getSimpleName();
	}

	/**
	 * Draws a fresh copy from the drawable's constant state, so the shown drawable's bounds stay
	 * unchanged. Intrinsic width and height must be positive, or createBitmap throws; pixel (1,1)
	 * is read.
	 */
	static int colorOf(Drawable drawable) {
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawable = drawable.getConstantState().newDrawable();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(1, 1);
	}

	/** The row of pickers a panel scrolls. */
	static ViewGroup pickers(View panel) {
		return (ViewGroup) find(panel, android.widget.HorizontalScrollView.class, null).getChildAt(0);
	}

	/**
	 * Sums absolute differences over alpha, red, green and blue, giving 0 to 1020. For example,
	 * 0xff20c040 against 0xff22c03e gives 0 + 2 + 0 + 2 = 4.
	 */
	static int distance(int a, int b) {
		return Math.abs(Color.alpha(a) - Color.alpha(b)) + Math.abs(Color.red(a) - Color.red(b))
				+ Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}

	/** Pixels of about that colour. */
	static int count(Bitmap bitmap, int color) {
		// A pixel counts when its distance is at most 12, which allows for the small colour shifts
		// of scaling and compression.
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (distance(bitmap.getPixel(x, y), color) <= 12)
					n++;
		return n;
	}

	static int demoColor(int id) {
		// Pixel (5,5) of the decoded resource serves as the demo photo's colour.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id).getPixel(5, 5);
	}

	static File picture() throws Exception {
		// A 200x100 picture of GREEN, stored as lossless PNG so the colour survives exactly.
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(GREEN);
		File file = File.createTempFile("picked", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Clicks add, answers the gallery with file, and opens the crop screen the editor starts. */
	static Activity pickAndOpenCrop(Activity editor, int add, File file) {
		// The add control must start an ACTION_PICK for a result. The reply carries the file's
		// URI, after which the editor must start the crop screen for a result, which is opened
		// here.
		editor.findViewById(add).performClick();
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return open(shadowOf(editor).getNextStartedActivityForResult().intent);
	}

	static void returnResult(Activity editor, Activity cropper) {
		// Hands the cropper's own result code and data back to the editor, then runs the main
		// looper so posted work finishes before any checks.
		shadowOf(editor).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(),
				shadowOf(cropper).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openShowsPatternPhotosAndOverlay() {
		Set<Integer> demo = new HashSet<Integer>();
		demo.add(demoColor(R.drawable.demo_one));
		demo.add(demoColor(R.drawable.demo_two));
		for (Activity editor : editors()) {
			Bitmap shot = draw(canvas(editor));
			// The pattern's colour must appear somewhere on the canvas.
			assertTrue(name(editor), count(shot, colorOf(((ImageView) editor.findViewById(R.id.img_fr)).getDrawable())) > 0);
			assertTrue(name(editor), photos(editor).size() >= 2);
			for (SandboxView photo : photos(editor)) {
				Bitmap alone = draw(photo);
				int color = alone.getPixel(alone.getWidth() / 2, alone.getHeight() / 2);
				assertTrue(name(editor) + ": a demo photo", demo.contains(color));
				// Fewer pixels of the photo's colour on the canvas than when drawn alone show the
				// slot clips it, while more than zero shows it is not hidden.
				assertTrue(name(editor) + ": clipped to its slot", count(shot, color) < count(alone, color));
				assertTrue(name(editor) + ": the photo shows", count(shot, color) > 0);
			}
			assertTrue(name(editor), count(shot, colorOf(overlay(editor).getDrawable())) > 0);
		}
	}

	@Test
	public void addedPhotoIsCroppedAndShownInItsSlot() throws Exception {
		File file = picture();
		for (Activity editor : editors()) {
			for (int[] controls : ADD_AND_SELECT) {
				// Editors lack some add controls; on three-photo editors the third pair selects
				// with the save control.
				if (editor.findViewById(controls[0]) == null)
					continue;
				List<SandboxView> before = photos(editor);
				Activity cropper = pickAndOpenCrop(editor, controls[0], file);
				click(cropper, "Save");
				returnResult(editor, cropper);

				editor.findViewById(controls[1]).performClick();
				SandboxView added = selected(editor);
				List<SandboxView> after = photos(editor);
				// Removing the earlier photos, compared by identity, leaves the new ones; exactly
				// one must be new, and it must be the one selected.
				after.removeAll(before);
				assertEquals(name(editor) + ": only the slot picked for changes", 1, after.size());
				assertSame(name(editor), added, after.get(0));
				assertTrue(name(editor), count(draw(added), GREEN) > 0);
				assertTrue(name(editor), count(draw(canvas(editor)), GREEN) > 0);
			}
		}
	}

	@Test
	public void cancelledPickOrCropChangesNothing() throws Exception {
		File file = picture();
		for (Activity editor : editors()) {
			List<SandboxView> before = photos(editor);
			editor.findViewById(R.id.add_photo_1).performClick();
			// A cancelled pick must not start the crop screen.
			shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
					Activity.RESULT_CANCELED, null);
			assertNull(name(editor) + ": no crop after a cancelled pick", shadowOf(editor).getNextStartedActivityForResult());

			Activity cropper = pickAndOpenCrop(editor, R.id.add_photo_1, file);
			click(cropper, "Cancel");
			assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
			returnResult(editor, cropper);
			// Same photo views in the same order: a cancelled crop replaces nothing.
			assertEquals(name(editor), before, photos(editor));
		}
	}

	@Test
	public void selectingAPhotoLetsOnlyItTakeTouchesAndPulsesItsSlot() {
		for (Activity editor : editors()) {
			Set<SandboxView> chosen = new HashSet<SandboxView>();
			for (int[] controls : ADD_AND_SELECT) {
				View select = editor.findViewById(controls[1]);
				// On editors with two photos the save control saves instead of selecting, so it is
				// skipped.
				if (select == null || controls[1] == R.id.save && !isThreePhoto(editor))
					continue;
				select.performClick();
				SandboxView photo = selected(editor);
				// The chosen photo's slot, its parent CustomLayout, must have an animation set.
				assertNotNull(name(editor) + ": the slot pulses", ((View) photo.getParent()).getAnimation());
				chosen.add(photo);
			}
			// Each select control picks a different photo, and together they cover every slot.
			assertEquals(name(editor), photos(editor).size(), chosen.size());
		}
	}

	@Test
	public void touchMovesZoomsAndRotatesOnlyTheSelectedPhoto() {
		for (Activity editor : editors()) {
			View canvas = canvas(editor);
			float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
			editor.findViewById(R.id.photo_1).performClick();
			SandboxView photo = selected(editor);
			// A drag, a pinch from 120 to 60 pixels apart, and a quarter turn from horizontal to
			// vertical, each centred on the canvas.
			Runnable[] gestures = { () -> drag(canvas, x, y, 30, 20), () -> twoFingers(canvas, new float[] { x - 60, y, x + 60, y }, new float[] { x - 30, y, x + 30, y }),
					() -> twoFingers(canvas, new float[] { x - 60, y, x + 60, y }, new float[] { x, y - 60, x, y + 60 }) };
			for (Runnable gesture : gestures) {
				List<Bitmap> before = new ArrayList<Bitmap>();
				for (SandboxView each : photos(editor))
					before.add(draw(each));
				gesture.run();
				for (int i = 0; i < before.size(); i++) {
					SandboxView each = photos(editor).get(i);
					// Each photo must change exactly when it is the selected one.
					assertEquals(name(editor) + ": only the selected photo moves", each == photo,
							!before.get(i).sameAs(draw(each)));
				}
			}
		}
	}

	@Test
	public void mixChangesPatternAndOverlay() {
		for (Activity editor : editors()) {
			ImageView pattern = (ImageView) editor.findViewById(R.id.img_fr);
			ImageView overlay = overlay(editor);
			View mix = find(root(editor), View.class, "Mix");
			Set<Integer> patterns = new HashSet<Integer>(), overlays = new HashSet<Integer>();
			for (int i = 0; i < 20; i++) {
				mix.performClick();
				patterns.add(colorOf(pattern.getDrawable()));
				overlays.add(colorOf(overlay.getDrawable()));
			}
			// Twenty taps must give more than one pattern and more than one overlay colour.
			assertTrue(name(editor), patterns.size() > 1);
			assertTrue(name(editor), overlays.size() > 1);
		}
	}

	@Test
	public void patternPanelOpensPicksTheShownPatternAndCloses() {
		for (Activity editor : editors()) {
			View panel = editor.findViewById(R.id.layout_style);
			assertEquals(View.GONE, panel.getVisibility());
			editor.findViewById(R.id.txt_frame).performClick();
			click(editor, "Pattern");
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertEquals(View.GONE, editor.findViewById(R.id.layout_fr).getVisibility());

			ImageView pattern = (ImageView) editor.findViewById(R.id.img_fr);
			ViewGroup pickers = pickers(panel);
			// The pattern panel must offer 47 pickers.
			assertEquals(47, pickers.getChildCount());
			for (int i = 0; i < pickers.getChildCount(); i++) {
				ImageView picker = (ImageView) pickers.getChildAt(i);
				picker.performClick();
				// After a tap the pattern shows the same colour as the picker tapped.
				assertEquals(name(editor) + " picker " + i, colorOf(picker.getDrawable()), colorOf(pattern.getDrawable()));
			}
			editor.findViewById(R.id.txt_close_pattern).performClick();
			assertEquals(View.GONE, panel.getVisibility());
		}
	}

	@Test
	public void framePanelOpensPicksFramesAndCloses() {
		for (Activity editor : editors()) {
			View panel = editor.findViewById(R.id.layout_fr);
			assertEquals(View.GONE, panel.getVisibility());
			// Opening the pattern panel first checks that the frame control hides it when it shows
			// the frame panel.
			click(editor, "Pattern");
			editor.findViewById(R.id.txt_frame).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertEquals(View.GONE, editor.findViewById(R.id.layout_style).getVisibility());

			ImageView overlay = overlay(editor);
			ViewGroup pickers = pickers(panel);
			Set<Integer> frames = new HashSet<Integer>();
			for (int i = 0; i < pickers.getChildCount(); i++) {
				pickers.getChildAt(i).performClick();
				frames.add(colorOf(overlay.getDrawable()));
			}
			// Distinct overlay colours must number at least one fewer than the pickers, so at most
			// one tap may give a colour already seen.
			assertTrue(name(editor) + ": each picker sets a frame", frames.size() >= pickers.getChildCount() - 1);
			editor.findViewById(R.id.txt_close_layout).performClick();
			assertEquals(View.GONE, panel.getVisibility());
		}
	}

	static File savedFolder() {
		return new File(Environment.getExternalStorageDirectory(), "ViMag");
	}

	static File savedFile(File folder) {
		File[] files = folder.listFiles();
		assertNotNull(files);
		assertEquals(1, files.length);
		// Fourteen digits then .jpg; the message gives the order of the date and time fields.
		assertTrue("month, day, year, hour, minute, second, padded: " + files[0].getName(),
				files[0].getName().matches("\\d{14}\\.jpg"));
		return files[0];
	}

	/** The JPEG holds the canvas: same size, and its pixels match the canvas on a grid. */
	static void assertHoldsCanvas(Activity editor, File jpeg) {
		// Sampling every third pixel both ways, a 100x100 canvas gives 34 x 34 = 1156 samples. The
		// mean distance must stay below 16 to allow for JPEG loss.
		Bitmap saved = BitmapFactory.decodeFile(jpeg.getPath());
		Bitmap shot = draw(canvas(editor));
		assertEquals(shot.getWidth(), saved.getWidth());
		assertEquals(shot.getHeight(), saved.getHeight());
		long sum = 0, n = 0;
		for (int y = 0; y < shot.getHeight(); y += 3)
			for (int x = 0; x < shot.getWidth(); x += 3, n++)
				sum += distance(shot.getPixel(x, y), saved.getPixel(x, y));
		assertTrue(name(editor) + ": mean pixel difference " + sum / n, sum / n < 16);
	}

	@Test
	public void saveWritesTheCanvasAsJpegAndSaysSo() {
		File folder = savedFolder();
		for (Activity editor : editors()) {
			// On three-photo editors the save control selects a photo, so saving is tested only on
			// the others.
			if (isThreePhoto(editor))
				continue;
			// Emptied before each save, so savedFile finds exactly the one new file.
			deleteAll(folder);
			editor.findViewById(R.id.save).performClick();
			waitFor("the saved toast", () -> "Photo is saved to ViMag folder".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			assertHoldsCanvas(editor, savedFile(folder));
		}
	}

	@Test
	public void shareSavesTheCanvasThenOffersIt() {
		File folder = savedFolder();
		for (Activity editor : editors()) {
			deleteAll(folder);
			editor.findViewById(R.id.share).performClick();
			// A one-slot array lets the lambda store the intent it found.
			Intent[] started = new Intent[1];
			waitFor("the share chooser", () -> (started[0] = next(editor)) != null);
			assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
			Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			File file = savedFile(folder);
			// The shared stream must be the URI of the file just saved.
			assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertHoldsCanvas(editor, file);
		}
	}

	@Test
	public void aSaveThatCannotWriteSaysSoAndSharesNothing() throws Exception {
		File folder = savedFolder();
		deleteAll(folder);
		// Putting a plain file where the folder goes makes every save into it fail.
		folder.delete();
		folder.getParentFile().mkdirs();
		assertTrue("a file where the folder goes", folder.createNewFile());
		try {
			for (Activity editor : editors()) {
				editor.findViewById(R.id.share).performClick();
				waitFor("the failure toast", () -> "Photo could not be saved".equals(ShadowToast.getTextOfLatestToast()));
				ShadowToast.reset();
				assertNull(name(editor) + ": nothing to share", next(editor));
			}
		} finally {
			// Removes that file even when a check fails, so later tests can create the folder.
			folder.delete();
		}
	}

	static void deleteAll(File folder) {
		File[] files = folder.listFiles();
		// Deletes only direct entries; a missing folder gives null from listFiles, and the loop
		// then does nothing.
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}
}
