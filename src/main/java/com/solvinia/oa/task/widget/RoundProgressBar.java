/*
 * Draws a grey ring with a green arc over it, sized from the view's dimensions, and the percent
 * centered inside. setProgress clamps the value and triggers a redraw.
 */
package com.solvinia.oa.task.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 100) and shows the percent in its middle. */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// The value is clamped to 0..100, so 150 draws a full ring and -5 an empty one.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a square view 120 pixels wide, the stroke is 10 and the radius is 60 - 10 = 50, so
		// the stroke's outer edge sits at 55, inside the bounds.
		float stroke = getWidth() / 12f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(0xff3cb371);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// An angle of -90 starts the arc at twelve o'clock, and 25 percent sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", cx, cy + radius / 6, paint);
	}
}
