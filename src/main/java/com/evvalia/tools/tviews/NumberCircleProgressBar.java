package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress bar with the percentage written in its middle. The reached part of the circle
 * is drawn in the reached colour, the rest in the unreached colour.
 */
public class NumberCircleProgressBar extends View {
	private int max = 100;
	private int progress = 0;
	private int reachedBarColor = 0xFF3498DB;
	private int unreachedBarColor = 0xFFCCCCCC;
	/**
	 * 0 draws the progress as a ring; any other mode fills the reached sector.
	 */
	private int fillMode = 0;

	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF circleRect = new RectF();

	public NumberCircleProgressBar(Context context) {
		this(context, null);
	}

	public NumberCircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public int getMax() {
		return max;
	}

	/**
	 * Values outside 0..max are ignored.
	 */
	public void setProgress(int progress) {
		// Keeping progress in 0..max keeps the sweep in 0..360 degrees.
		if (progress >= 0 && progress <= max) {
			this.progress = progress;
			invalidate();
		}
	}

	public void setReachedBarColor(int color) {
		reachedBarColor = color;
		invalidate();
	}

	public void setUnreachedBarColor(int color) {
		unreachedBarColor = color;
		invalidate();
	}

	public void setFillMode(int mode) {
		fillMode = mode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Nothing is drawn when the padding leaves no room.
		if (size <= 0) {
			return;
		}
		// The radius is shortened by half the stroke so the ring stays inside: a size of 120 gives
		// a stroke of 10, a radius of 55 and an outer edge at 60.
		float stroke = size / 12;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = size / 2 - stroke / 2;
		circleRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Degrees of the reached part, starting at the top and going clockwise.
		float sweep = 360f * progress / max;

		barPaint.setStrokeWidth(stroke);
		if (fillMode == 0) {
			barPaint.setStyle(Paint.Style.STROKE);
			barPaint.setColor(unreachedBarColor);
			// Canvas angles start at 3 o'clock and go clockwise, so -90 is 12 o'clock. The
			// unreached arc starts where the reached one ends.
			canvas.drawArc(circleRect, -90 + sweep, 360 - sweep, false, barPaint);
			barPaint.setColor(reachedBarColor);
			canvas.drawArc(circleRect, -90, sweep, false, barPaint);
			textPaint.setColor(reachedBarColor);
		} else {
			barPaint.setStyle(Paint.Style.FILL);
			barPaint.setColor(unreachedBarColor);
			canvas.drawOval(circleRect, barPaint);
			barPaint.setColor(reachedBarColor);
			// useCenter true draws a slice over the unreached disc.
			canvas.drawArc(circleRect, -90, sweep, true, barPaint);
			textPaint.setColor(0xFF333333);
		}

		textPaint.setTextSize(size / 4);
		// Centres the text vertically: ascent is negative and descent positive, so their mean is
		// the offset of the text's middle from the baseline.
		float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		// Integer division rounds down: 2 of 3 gives 66%.
		canvas.drawText(progress * 100 / max + "%", cx, baseline, textPaint);
	}
}
