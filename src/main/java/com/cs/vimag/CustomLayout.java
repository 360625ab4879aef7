package com.cs.vimag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A layer over the whole collage that shows its children only inside the closed polygon through
 * the given points (collage pixels), outlined in color when stroke is above 0.
 */
public class CustomLayout extends FrameLayout {

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int stroke;

	public CustomLayout(Context context, List<Point> points, int color,
			int stroke) {
		super(context);
		this.stroke = stroke;
		for (int i = 0; i < points.size(); i++) {
			Point p = points.get(i);
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		path.close();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(path);
		super.dispatchDraw(canvas);
		canvas.restore();
		if (stroke > 0)
			canvas.drawPath(path, paint);
	}
}
