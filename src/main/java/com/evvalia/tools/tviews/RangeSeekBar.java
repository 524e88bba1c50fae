/*
 * Works in three spaces: absolute values of the bounds, normalized values held in the two fields,
 * and screen x inset by half a thumb at each end so the thumbs stay inside the view. A down picks
 * pressedThumb, moves and the up drag it through the clamping setters, and only the up reports to
 * the listener; a cancel drops the press without reporting. Drawing reads the normalized values
 * each time.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs that select a range between an absolute minimum and maximum. The thumbs
 * are kept as normalized values, 0 at the minimum and 1 at the maximum, and the minimum thumb
 * never passes the maximum one. The listener gets the selected range, in the number type of the
 * bounds, when a drag ends.
 */
public class RangeSeekBar extends View {
	private static final float THUMB_WIDTH_DP = 16;
	private static final float THUMB_HEIGHT_DP = 32;
	private static final float LINE_HEIGHT_DP = 4;

	private final double absoluteMinValue;
	private final double absoluteMaxValue;
	private final NumberType numberType;

	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;

	private RangeThumb pressedThumb = null;
	private RangeChangeListener listener = null;
	private Drawable centerDrawable = null;

	private final float thumbHalfWidth;
	private final float thumbHeight;
	private final float lineHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public RangeSeekBar(Number absoluteMinValue, Number absoluteMaxValue, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The number type comes from the minimum bound alone; the maximum is only read as a
		// double.
		this.numberType = NumberType.fromNumber(absoluteMinValue);
		this.absoluteMinValue = absoluteMinValue.doubleValue();
		this.absoluteMaxValue = absoluteMaxValue.doubleValue();
		thumbHalfWidth = dpToPx(THUMB_WIDTH_DP) / 2;
		thumbHeight = dpToPx(THUMB_HEIGHT_DP);
		lineHeight = dpToPx(LINE_HEIGHT_DP);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setOnRangeSeekBarChangeListener(RangeChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Drawn between the two thumbs.
	 */
	public void setCenterDrawable(Drawable drawable) {
		this.centerDrawable = drawable;
		invalidate();
	}

	/**
	 * Clamped to 0..1 and to at most the maximum thumb.
	 */
	public void setNormalizedMinValue(double value) {
		// The inner min against the max thumb stops the thumbs crossing: with the max thumb at
		// 0.6, asking 0.8 gives 0.6 and asking -0.2 gives 0.
		normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
		invalidate();
	}

	/**
	 * Clamped to 0..1 and to at least the minimum thumb.
	 */
	public void setNormalizedMaxValue(double value) {
		// Mirror of the minimum: with the min thumb at 0.3, asking 0.1 gives 0.3 and asking 1.5
		// gives 1.
		normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
		invalidate();
	}

	private Number normalizedToValue(double normalized) {
		// Linear: bounds 10 to 50 and 0.25 give 10 + 0.25 * 40 = 20, then passed to the number
		// type.
		return numberType.toNumber(absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue));
	}

	private float normalizedToScreen(double normalized) {
		// The track runs from thumbHalfWidth to width minus thumbHalfWidth; width 300 and half
		// width 16 map 0.5 to 16 + 0.5 * 268 = 150.
		return (float) (thumbHalfWidth + normalized * (getWidth() - 2 * thumbHalfWidth));
	}

	private double screenToNormalized(float screenX) {
		int width = getWidth();
		// Before layout, or when the view is no wider than one thumb, the divisor would be zero or
		// negative, so 0 is returned.
		if (width <= 2 * thumbHalfWidth) {
			return 0d;
		}
		double result = (screenX - thumbHalfWidth) / (width - 2 * thumbHalfWidth);
		return Math.min(1d, Math.max(0d, result));
	}

	/**
	 * The thumb under the touch, or null. Where both thumbs are under it (they meet), the half of
	 * the bar that was touched decides.
	 */
	private RangeThumb thumbAt(float touchX) {
		boolean minHit = Math.abs(touchX - normalizedToScreen(normalizedMinValue)) <= thumbHalfWidth;
		boolean maxHit = Math.abs(touchX - normalizedToScreen(normalizedMaxValue)) <= thumbHalfWidth;
		if (minHit && maxHit) {
			// If the thumbs meet at the right end the max thumb cannot go further right, so MIN is
			// picked there, and MAX at the left end, so the chosen thumb can always move away.
			return (touchX / getWidth() > 0.5f) ? RangeThumb.MIN : RangeThumb.MAX;
		} else if (minHit) {
			return RangeThumb.MIN;
		} else if (maxHit) {
			return RangeThumb.MAX;
		}
		// A touch off both thumbs returns null, and the down is then left to the default view
		// handling.
		return null;
	}

	private void trackTouchEvent(MotionEvent event) {
		if (RangeThumb.MIN == pressedThumb) {
			setNormalizedMinValue(screenToNormalized(event.getX()));
		} else if (RangeThumb.MAX == pressedThumb) {
			setNormalizedMaxValue(screenToNormalized(event.getX()));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressedThumb = thumbAt(event.getX());
			if (pressedThumb == null) {
				return super.onTouchEvent(event);
			}
			setPressed(true);
			invalidate();
			// A list or scroll view around the bar must not take the drag over.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The down also moves the thumb to the touch point, so a touch near the edge of a
			// thumb makes it jump by up to half its width.
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != null) {
				trackTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressedThumb != null) {
				trackTouchEvent(event);
				// The thumb is released before the listener is called; the reported values come
				// from the already clamped normalized values.
				pressedThumb = null;
				setPressed(false);
				invalidate();
				if (listener != null) {
					listener.onRangeChanged(this, normalizedToValue(normalizedMinValue), normalizedToValue(normalizedMaxValue));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel keeps the position the drag reached but reports nothing.
			pressedThumb = null;
			setPressed(false);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is 200 px when the parent gives no limit, else the offered size; the height is
		// the thumb height, shrunk to the offered size when that is bounded.
		int width = 200;
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) thumbHeight;
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);

		// the whole line
		rect.set(thumbHalfWidth, centerY - lineHeight / 2, getWidth() - thumbHalfWidth, centerY + lineHeight / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF9E9E9E);
		canvas.drawRect(rect, paint);

		// the selected part
		if (centerDrawable != null) {
			// The drawable spans from one thumb centre to the other over the full height, in place
			// of the coloured segment.
			centerDrawable.setBounds((int) minX, 0, (int) maxX, getHeight());
			centerDrawable.draw(canvas);
		} else {
			rect.left = minX;
			rect.right = maxX;
			paint.setColor(0xFF3498DB);
			canvas.drawRect(rect, paint);
		}

		drawThumb(canvas, minX, RangeThumb.MIN == pressedThumb);
		drawThumb(canvas, maxX, RangeThumb.MAX == pressedThumb);
	}

	private void drawThumb(Canvas canvas, float screenX, boolean pressed) {
		rect.set(screenX - thumbHalfWidth, 0, screenX + thumbHalfWidth, getHeight());
		paint.setColor(pressed ? 0xFF2E7D32 : 0xFFFFFFFF);
		canvas.drawRoundRect(rect, thumbHalfWidth / 2, thumbHalfWidth / 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF616161);
		canvas.drawRoundRect(rect, thumbHalfWidth / 2, thumbHalfWidth / 2, paint);
		// The next drawThumb call fills without setting a style, so FILL is restored here.
		paint.setStyle(Paint.Style.FILL);
	}
}
