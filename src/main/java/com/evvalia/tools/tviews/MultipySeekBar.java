/*
 * Horizontal seek bar that draws its track as segments sized by the ratios array, separated by
 * divider strips, plus a thumb placed by progress out of max. onTouchEvent starts tracking, and
 * updateProgressFromTouch converts the finger x into a progress value. updateProgress then clamps
 * that value to 0..max, redraws and notifies the MultipySeekBarListener. In right-to-left layout
 * with reversed set, both the touch mapping and the thumb position are mirrored.
 */
package com.evvalia.tools.tviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewConfiguration;

import com.evvalia.ttools.R;

@SuppressLint("NewApi")
public class MultipySeekBar extends View {
	private int max;
	private float downX;
	private boolean dragging;
	private float[] ratios;
	
	private int touchSlop;
	private int progress;
	/**
	 * Added to the computed progress for touches inside the track, before truncation; touches
	 * clamped at either end ignore it.
	 */
	float startOffset;
	private boolean progressLocked = false;
    boolean reversed = false;
    private int reserved;
    private Drawable thumb;
    private Drawable bgDrawable;
    private int dividerWidth;
    /**
     * When false, onTouchEvent returns false so the touch goes to other handlers.
     */
    boolean touchEnabled = true;
    private Drawable dividerDrawable;
	
	public MultipySeekBar(Context context) {
		this(context, null);
	}
	public MultipySeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MultipySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ratios = null;
		this.bgDrawable = null;
		this.dividerDrawable = null;
		// Width in pixels of the divider strip, cut from the right end of each segment except the
		// last.
		dividerWidth = 5;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initDefaults();
	}
	
	private void initDefaults() {
		max = 100;
		progress = 0;
		progressLocked = false;
		thumb = getResources().getDrawable(R.drawable.video_thumb);
		bgDrawable = new ColorDrawable(0xffa2c922);
		dividerDrawable = new ColorDrawable(Color.WHITE);
		ratios = new float[]{1};
	}
	
	/**
	 * Walks up the ancestors. If any ViewGroup delays its children's pressed state, as scrolling
	 * containers do, ACTION_DOWN only records x, and tracking waits for a move past the touch
	 * slop.
	 */
	private boolean shouldDelayPress() {
		ViewParent p = getParent();
		while(p != null && p instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) p;
			if (vg.shouldDelayChildPressedState()) {
				return true;
			}
			p = p.getParent();
		}
		return false;
	}
	
	private boolean isRtl() {
		return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
	
	/**
	 * Stops ancestors from intercepting the rest of this gesture once a drag begins.
	 */
	private void requestParentNoIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
	
	void startTracking() {
		dragging = true;
		if (null != listener) {
			listener.onStartTrackingTouch(this);
		}
	}
	
	/** Clamps and stores the progress, notifying the listener when it changes. */
	synchronized void updateProgress(int progress, boolean fromUser) {
		System.out.println("setProgress, progress = " + progress + ", fromUser = " + fromUser);
		// While progressLocked is set, every value is ignored. With max 100, -5 becomes 0 and 150
		// becomes 100. A value equal to the current one causes no redraw and no callback.
		if (!progressLocked) {
			if (progress < 0) {
				progress = 0;
			}
			if (progress > getMax()) {
				progress = getMax();
			}
			if (progress != this.progress) {
				this.progress = progress;
				invalidate();
				notifyProgress(progress, fromUser);
			}
		}
	}
	
	void stopTracking() {
		dragging = false;
		if (null != listener) {
			listener.onStopTrackingTouch(this);
		}
	}
	
	public synchronized int getMax() {
		return max;
	}
	
	public synchronized int getProgress() {
		return progress;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDividers(canvas);
		drawThumb(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int thumbw = thumb == null ? 0 : thumb.getIntrinsicWidth();
		int thumbh = thumb == null ? 0 : thumb.getIntrinsicHeight();
		// getIntrinsicWidth returns -1 for drawables without an intrinsic size, so Math.max keeps
		// the wanted size at least the padding. resolveSizeAndState then fits the
		// thumb-plus-padding size to the parent's spec.
		int dw = Math.max(thumbw, 0);
		int dh = Math.max(thumbh, 0);
		dw += getPaddingLeft() + getPaddingRight();
		dh += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0),  
		         resolveSizeAndState(dh, heightMeasureSpec, 0));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			if (shouldDelayPress()) {
				downX = event.getX();
				break;
			}
			setPressed(true);
			if (thumb != null) {
				invalidate(thumb.getBounds());
			}
			// Tracking starts at once and the touch point becomes the progress, so a press jumps
			// the thumb to the finger.
			startTracking();
			updateProgressFromTouch(event);
			requestParentNoIntercept();
			break;
		case MotionEvent.ACTION_MOVE :
			if (dragging) {
				updateProgressFromTouch(event);
			} else {
				// Tracking starts once horizontal movement exceeds the system touch slop.
				if (Math.abs(event.getX() - downX) > touchSlop) {
					setPressed(true);
					if (thumb != null) {
						invalidate(thumb.getBounds());
					}
					startTracking();
					updateProgressFromTouch(event);
					requestParentNoIntercept();
				}
			}
			break;
		case MotionEvent.ACTION_UP :
			if (dragging) {
				updateProgressFromTouch(event);
				stopTracking();
				setPressed(false);
			} else {
				// A tap with no drag still reports a start, one update and a stop, so listeners
				// see a matched start and stop.
				startTracking();
				updateProgressFromTouch(event);
				stopTracking();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL :
			if (dragging) {
				stopTracking();
				setPressed(false);
			}
			invalidate();
			break;
		}
		return true;
	}
	
	private void updateProgressFromTouch(MotionEvent event) {
		float ofactor = 0f;
		float factor = 1.0f;
		final int width = getWidth();
    	final float left = getPaddingLeft();
    	final float right = getPaddingRight();
    	int tx = (int) event.getX();
    	// Mirrored mapping: the finger's distance from the right padded edge becomes the fraction,
    	// so touching the right end gives 0.
    	if (isRtl() && reversed) {
    		if (tx > (width - right)) {
    			factor = 0f;
    		} else if (tx < left) {
    			factor = 1f;
    		} else {
    			factor = (width - right - tx) / (width - left - right);
    			ofactor = startOffset;
    		}
    	} else {
    		// if finger is left of the track.
    		if (tx < left) {
    			factor = 0f;
    		// if finger is right of the track.
    		} else if (tx > (width - right)) {
    			factor = 1f;
    		} else {
    			// Divides by the padded track, e.g. width 200 with padding 10 and tx 100
    			// gives 0.5.
    			factor = (tx - left) / (width - left - right);
    			ofactor = startOffset;
    		}
    	}
    	// The fraction is scaled to max and truncated by the cast. With max 100 and startOffset 0,
    	// a fraction of 0.5 becomes 50 and 0.999 becomes 99.
    	factor = ofactor + factor * getMax();
    	adjustLayout(tx, (int) event.getY());
    	updateProgress((int) factor, true);
	}
	
	private void adjustLayout(float x, float y) {
		
	}
	
	private void drawThumb(Canvas canvas) {
		if (thumb != null) {
			int tleft = 0;
			int w = thumb.getIntrinsicWidth();
			int h = thumb.getIntrinsicHeight();
			// In mirrored mode the thumb is placed at max minus progress, so progress 30 of 100
			// draws at 70.
			int p = (isRtl() && reversed) ? getMax() - progress : progress;
			// Multiplies before dividing so integer math keeps its precision, then subtracts half
			// the thumb width to center it. A track of 180, max 100, progress 50, thumb width 20
			// and left padding 10 give 90 - 10 + 10 = 90.
			tleft = p * (getWidth() - getPaddingLeft() - getPaddingRight()) / getMax() - (w / 2 );
			tleft += getPaddingLeft();
			int top = getPaddingTop();
			
			canvas.save();
			thumb.setBounds(tleft, top, w + tleft, h + top);
			thumb.draw(canvas);
			canvas.restore();
		}
	}
	
	/** Sends the progress change to the listener. */
	private synchronized void notifyProgress(int p, boolean fromUser) {
		if (listener != null) {
			listener.onProgressChanged(this, p, fromUser);
		}
	}
	
	/**
	 * Each segment is the track width times its ratio over the ratio sum, truncated. Every segment
	 * but the last is background, minus dividerWidth pixels, followed by the divider. For example,
	 * ratios {1, 2} on a 300 px track give background 0..95, divider 95..100 and a last segment
	 * 100..300, all shifted by the left padding.
	 */
	private void drawDividers(Canvas canvas) {
		canvas.save();
		int count = ratios.length;
		int piece = 0;
		int offset = 0;
		int width1 = getWidth() - getPaddingLeft() - getPaddingRight();
		int left1 = 0;
		float sum = 0;
		for(int ratio = 0; ratio < count; ratio ++) {
			sum += ratios[ratio];
		}
		for(int ratio = 0; ratio < (count - 1); ratio ++) {
			piece = (int) (width1 * ratios[ratio] / sum) ;
			left1 = getPaddingLeft() + offset; 
			bgDrawable.setBounds(left1,
					getPaddingTop(), left1 + piece - dividerWidth,
					getHeight() - getPaddingBottom());
			bgDrawable.draw(canvas);
			dividerDrawable.setBounds(left1 + piece - dividerWidth, getPaddingTop(), left1 + piece,
					getHeight() - getPaddingBottom());
			dividerDrawable.draw(canvas);
			offset += piece;
		}
		left1 = offset + getPaddingLeft();
		piece = (int) (width1 * ratios[count - 1] / sum);
		bgDrawable.setBounds(left1, getPaddingTop(), left1 + piece, 
				getHeight() - getPaddingBottom());
		bgDrawable.draw(canvas);
		canvas.restore();
	}
	
	public void setBgDrawable(Drawable bgDrawable) {
		this.bgDrawable = bgDrawable;
	}
	public void setDividerDrawable(Drawable dividerDrawable) {
		this.dividerDrawable = dividerDrawable;
	}
	/**
	 * The array is kept by reference and must hold at least one value, since drawDividers reads
	 * its last element.
	 */
	public void setRatio(float[] ratios) {
		this.ratios = ratios;
		invalidate();
	}
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
	}
	
	private MultipySeekBarListener listener = null;
	
	public void setOnSeekBarChangeListener(MultipySeekBarListener listener) {
		this.listener = listener;
	}
	public synchronized void setProgress(int progress) {
		updateProgress(progress, false);
	}
	
}
