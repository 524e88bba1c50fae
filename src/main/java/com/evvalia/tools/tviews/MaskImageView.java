/*
 * An abstract ImageView that draws its image only where a subclass-supplied mask bitmap is opaque
 * and reports taps through a ViewClickCallback. onDraw paints the background, then in an offscreen
 * layer the mask and, with SRC_IN, the image over it, so the image takes the mask's shape. Touches
 * go through hitTest and the press, release and cancel hooks, which subclasses override; by
 * default every touch counts as a hit.
 */
package com.evvalia.tools.tviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public abstract class MaskImageView extends ImageView {

	private Paint paint;
	/**
	 * SRC_IN keeps source pixels only where the layer already has alpha, that is, where the mask
	 * was drawn.
	 */
	private static final Xfermode maskXfermode;
	private ViewClickCallback maskClickListener = null;
	/**
	 * True while the last down or move of the current gesture passed hitTest; decides both the
	 * click and what onTouchEvent returns.
	 */
	private boolean pressed = false;

	static {
		PorterDuff.Mode m = PorterDuff.Mode.SRC_IN;
		maskXfermode = new PorterDuffXfermode(m);
	}

	public MaskImageView(Context context) {
		super(context);
		initPaint(context);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Renders the drawable into a new view-sized ARGB bitmap so it stretches to the view and the
	 * transfer mode in p applies to it as a single bitmap.
	 */
	private void drawMaskedDrawable(Canvas canvas, Drawable d, Paint p) {
		if (d != null) {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas image = new Canvas(bitmap);
			d.setBounds(0, 0, getWidth(), getHeight());
			d.draw(image);

			canvas.drawBitmap(bitmap, 0, 0, p);
		}
	}
	

	protected void onMaskPress() {
	}

	protected boolean hitTest(MotionEvent event) {
		return true;
	}

	protected void onMaskRelease() {
	}

	protected void onMaskCancel() {
	}

	protected abstract Bitmap getMaskBitmap();

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable bkDrawable = getBackground();
		if (bkDrawable != null)
			drawMaskedDrawable(canvas, bkDrawable, null);

		// The layer makes SRC_IN compare against the mask alone, not the background already on the
		// canvas; restore then blends the result over it.
		canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		Bitmap mask = getMaskBitmap();
		if (mask != null) {
			canvas.drawBitmap(mask, 0, 0, paint);
		}
		// Set only after the mask is drawn so the mask uses normal drawing, and cleared afterwards
		// because the same paint serves every draw.
		paint.setXfermode(maskXfermode);

		Drawable srcDrawable = this.getDrawable();
		drawMaskedDrawable(canvas, srcDrawable, paint);

		paint.setXfermode(null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = hitTest(event);
			if (pressed)
				onMaskPress();
			break;
		case MotionEvent.ACTION_CANCEL:
			onMaskCancel();
			break;
		case MotionEvent.ACTION_UP:
			if (pressed && maskClickListener != null)
				maskClickListener.onClick(this);
			onMaskRelease();
			pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			pressed = hitTest(event);
			break;
		}
		// A down that misses hitTest returns false, so the rest of that gesture isn't sent here; a
		// move off the target clears pressed and the up then fires no click.
		return pressed;
	}

	public void setOnMaskClickListener(ViewClickCallback listener) {
		maskClickListener = listener;
	}
}
