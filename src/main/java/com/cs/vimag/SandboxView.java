package com.cs.vimag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a photo scaled to cover the view and centred. One finger drags it, two fingers pinch to
 * zoom and twist to rotate. While disabled it takes no touch, so the touch goes to the view below.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	// what the fingers have done: offset from the centre, zoom and turn in degrees
	private float dx, dy, scale = 1f, angle;
	// the fingers at the last event: their middle, spread and direction (spread 0: one finger)
	private float lastX, lastY, lastSpread, lastAngle;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		float cover = Math.max((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(cover * scale, cover * scale);
		matrix.postRotate(angle);
		matrix.postTranslate(getWidth() / 2f + dx, getHeight() / 2f + dy);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			track(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			track(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			float x = lastX, y = lastY, spread = lastSpread, turn = lastAngle;
			track(event, -1);
			dx += lastX - x;
			dy += lastY - y;
			if (spread > 0 && lastSpread > 0) {
				scale *= lastSpread / spread;
				angle += lastAngle - turn;
			}
			invalidate();
			break;
		}
		return true;
	}

	/** Records the first two fingers still down, leaving out the one at index skip. */
	private void track(MotionEvent event, int skip) {
		int a = -1, b = -1;
		for (int i = 0; i < event.getPointerCount() && b < 0; i++) {
			if (i == skip)
				continue;
			if (a < 0)
				a = i;
			else
				b = i;
		}
		if (b < 0) {
			lastX = event.getX(a);
			lastY = event.getY(a);
			lastSpread = 0;
			return;
		}
		float ox = event.getX(b) - event.getX(a), oy = event.getY(b) - event.getY(a);
		lastX = (event.getX(a) + event.getX(b)) / 2;
		lastY = (event.getY(a) + event.getY(b)) / 2;
		lastSpread = (float) Math.hypot(ox, oy);
		lastAngle = (float) Math.toDegrees(Math.atan2(oy, ox));
	}
}
