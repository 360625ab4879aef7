/*
 * Draws CustomLayout and SandboxView at 100 by 100 pixels and checks single pixels against traced
 * geometry. The views are checked for clipping and outlining of a triangular slot, covering and
 * centring of a photo, and one-finger drag, two-finger twist and pinch. A disabled photo must let
 * the touch pass to the photo beneath it.
 */
package com.cs.vimag;

import static com.cs.vimag.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the editors' canvas rests on: slots clip their photo, photos follow the fingers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewsTest {

	final Context context = RuntimeEnvironment.getApplication();

	static void layout(View view) {
		// An EXACTLY 100 spec both ways, laid out at the origin, makes view coordinates equal to
		// pixel coordinates in the drawn bitmap.
		int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		view.measure(size, size);
		view.layout(0, 0, 100, 100);
	}

	/** A photo whose left half is red and right half blue. */
	static Bitmap redBlue() {
		// For a 100x100 view the cover scale is max(100/40, 100/20) = 5, so the photo is drawn
		// 200x100, spanning x from -50 to 150; red ends at x = 50, so x = 45 is red and x = 55 is
		// blue.
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 20; y++)
				photo.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
		return photo;
	}

	CustomLayout slot(int stroke) {
		// A right triangle at (10,10) whose long side runs from (90,10) to (10,90), the line x + y
		// = 100. So (30,30) lies inside, (80,80) and (3,50) lie outside, and (50,10) and (50,50)
		// lie on edges, where the stroke shows.
		List<Point> triangle = Arrays.asList(new Point(10, 10), new Point(90, 10), new Point(10, 90));
		CustomLayout slot = new CustomLayout(context, triangle, Color.RED, stroke);
		View photo = new View(context);
		photo.setBackgroundColor(Color.BLUE);
		slot.addView(photo);
		layout(slot);
		return slot;
	}

	@Test
	public void slotShowsItsChildOnlyInsideThePolygonAndOutlinesIt() {
		Bitmap bordered = draw(slot(6));
		assertEquals(Color.BLUE, bordered.getPixel(30, 30));
		assertEquals(Color.TRANSPARENT, bordered.getPixel(80, 80));
		assertEquals(Color.TRANSPARENT, bordered.getPixel(3, 50));
		assertEquals(Color.RED, bordered.getPixel(50, 10));
		assertEquals(Color.RED, bordered.getPixel(50, 50));

		Bitmap plain = draw(slot(0));
		assertEquals(Color.BLUE, plain.getPixel(50, 40));
		// With stroke 0 no outline is drawn, so the top edge is not red.
		assertNotEquals(Color.RED, plain.getPixel(50, 10));
		assertEquals(Color.TRANSPARENT, plain.getPixel(80, 80));
	}

	@Test
	public void photoCoversTheViewCentredAndNoPhotoDrawsNothing() {
		SandboxView photo = new SandboxView(context, redBlue());
		layout(photo);
		Bitmap shown = draw(photo);
		for (int[] corner : new int[][] { { 0, 0 }, { 99, 0 }, { 0, 99 }, { 99, 99 } })
			assertEquals(255, Color.alpha(shown.getPixel(corner[0], corner[1])));
		assertEquals(Color.RED, shown.getPixel(45, 50));
		assertEquals(Color.BLUE, shown.getPixel(55, 50));

		SandboxView empty = new SandboxView(context, null);
		layout(empty);
		// A null bitmap draws nothing, leaving the bitmap equal to a blank one.
		assertTrue(draw(empty).sameAs(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void fingersMoveTwistAndPinchThePhoto() {
		SandboxView photo = new SandboxView(context, redBlue());
		layout(photo);
		// A 10-pixel drag to the right moves the red edge from x = 50 to 60, so x = 57 turns red.
		drag(photo, 50, 50, 10, 0);
		assertEquals("moved right", Color.RED, draw(photo).getPixel(57, 50));

		drag(photo, 50, 50, -10, 0);
		// The fingers at (30,50) and (70,50) swap places: the spread stays at 40 and the midpoint
		// at 50, while the direction turns by 180 degrees. Left and right swap about the centre.
		twoFingers(photo, new float[] { 30, 50, 70, 50 }, new float[] { 70, 50, 30, 50 });
		Bitmap turned = draw(photo);
		assertEquals("half a turn", Color.BLUE, turned.getPixel(45, 50));
		assertEquals(Color.RED, turned.getPixel(55, 50));

		// The spread drops from 40 to 20, halving the scale: the photo becomes 100x50, spanning y
		// from 25 to 75, so (50,10) is empty. The half turn still holds, so red is now on the
		// right.
		twoFingers(photo, new float[] { 30, 50, 70, 50 }, new float[] { 40, 50, 60, 50 });
		Bitmap smaller = draw(photo);
		assertEquals("zoomed out to half", Color.TRANSPARENT, smaller.getPixel(50, 10));
		assertEquals(Color.RED, smaller.getPixel(60, 50));
	}

	@Test
	public void disabledPhotoLetsTheTouchThroughToThePhotoBelow() {
		FrameLayout canvas = new FrameLayout(context);
		SandboxView below = new SandboxView(context, redBlue());
		SandboxView above = new SandboxView(context, redBlue());
		canvas.addView(below);
		canvas.addView(above);
		layout(canvas);
		above.setEnabled(false);
		Bitmap belowBefore = draw(below), aboveBefore = draw(above);

		// The disabled top photo returns false from onTouchEvent, so the FrameLayout offers the
		// touch to the photo below it.
		drag(canvas, 50, 50, 20, 20);
		assertFalse(draw(below).sameAs(belowBefore));
		assertTrue(draw(above).sameAs(aboveBefore));

		above.setEnabled(true);
		belowBefore = draw(below);
		// Once enabled, the top photo consumes the touch and the photo below stays still.
		drag(canvas, 50, 50, 20, 20);
		assertTrue(draw(below).sameAs(belowBefore));
		assertFalse(draw(above).sameAs(aboveBefore));
	}
}
