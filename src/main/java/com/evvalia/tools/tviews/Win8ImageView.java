/*
 * Image view that reacts to presses with a scale or a 3D tilt. On ACTION_DOWN it records the touch
 * offset from the center and checks whether the touch lies in the middle third on both axes.
 * Middle touches send STATE_START to centerHandler. Edge touches send it to edgeHandler, or to
 * centerHandler when reverseFlip is set. ACTION_UP and ACTION_CANCEL send STATE_STOP, and the
 * matrix helpers work from the padded size measured on first draw.
 */
package com.evvalia.tools.tviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class Win8ImageView extends ImageView {
	public static final int STATE_START = 1;
	public static final int STATE_MOVE = 2;
	public static final int STATE_ROTATE = 3;
	public static final int STATE_STOP = 6;
	public static final int MODE_START = 1;
	public static final int MODE_MOVE = 2;
	public static final int MODE_ROTATE = 3;
	public static final int MODE_STOP = 6;
	
	float scale = 0.95f;
	private int viewWidth;
	private int viewHeight;
	private Camera camera;
	boolean flipStarted = false;
	boolean canFlip = true;
	boolean moved = false;
	private boolean touchEnabled = true;
	private int degree = 10;
	boolean horizontal = false;
	private boolean inCenter = false;
    private boolean reverseFlip = false;
	private boolean needsInit = true;
	@SuppressLint("HandlerLeak")
	Handler edgeHandler;
	/**
	 * Center minus the touch point from the last ACTION_DOWN, so positive means left of or above
	 * center. rotateMatrix reads these to pick the hinge edge and the tilt sign.
	 */
	float offsetX = 0.0F, offsetY = 0.0F;
    View.OnClickListener clickListener = null;
	Handler centerHandler;
	private boolean antiAlias = true;
	
	public Win8ImageView(Context context) {
		super(context);
		edgeHandler = new Win8RotateHandler(this);
		centerHandler = new Win8ScaleHandler(this);
		camera = new Camera();
	}
	
	public Win8ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		edgeHandler = new Win8RotateHandler(this);
		centerHandler = new Win8ScaleHandler(this);
		camera = new Camera();
	}
	
	final synchronized void scaleMatrix(Matrix mx, float scale) {
		int movex = (int) (viewWidth * 0.5f);
		int movey = (int) (viewHeight * 0.5f);
		mx.postScale(scale, scale, movex, movey);
		setImageMatrix(mx);
	}
	
	/**
	 * Camera rotations turn about the origin, so the pre- and post-translations move the pivot to
	 * the edge opposite the touch. A touch left of center hinges on the right edge at (viewWidth,
	 * h), and one above center hinges on the bottom edge. A touch right of center uses the left
	 * edge, and one below uses the top edge. Only the first matching case applies.
	 */
	final synchronized void rotateMatrix(Matrix m, float degreeX, float degreeY) {
		float offsetx = 0F;
		float offsety = 0F;
		// should correct the rotate direction
		degreeX = offsetY > 0 ? degreeX : -degreeX;
		// should correct rotate direction
		degreeY = offsetX < 0F ? degreeY : -degreeY;
		int w = (int) (viewWidth * 0.5f);
		int h = (int) (viewHeight * 0.5f);
		
		camera.save();
		camera.rotateX(degreeX);
		camera.rotateY(degreeY);
		camera.getMatrix(m);
		camera.restore();
		// restrict rotate centre
		if (offsetX > 0F && degreeY != 0f) {
			offsetx = -viewWidth;
			offsety = -h;
			m.preTranslate(offsetx, offsety);
			m.postTranslate(viewWidth, h);
		} else if (offsetY > 0F && degreeX != 0f) {
			offsetx = -w;
			offsety = -viewHeight;
			m.preTranslate(offsetx, offsety);
			m.postTranslate(w, viewHeight);
		} else if (offsetX < 0F && degreeY != 0F) {
			offsetx = 0;
			offsety = -h;
			m.preTranslate(offsetx, offsety);
			m.postTranslate(0, h);
		} else if (offsetY < 0F && degreeX != 0F) {
			offsetx = -w;
			offsety = 0;
			m.preTranslate(offsetx, offsety);
			m.postTranslate(w, 0);
		}
		
		setImageMatrix(m);
	}

    /**
     * The drawable must be a BitmapDrawable; anything else throws ClassCastException, and having
     * no drawable throws NullPointerException.
     */
    public void initSize() {
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        ((BitmapDrawable) getDrawable()).setAntiAlias(antiAlias);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are read on the first draw, once layout has given the view its width and height;
        // before that getWidth returns 0.
        if(needsInit) {
            needsInit = false;
            initSize();
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Returns true even while touch is disabled, so events stay consumed by this view.
		if (!touchEnabled) {
			return true;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			float touchx = event.getX();
			float touchy = event.getY();
			// Uses integer halves and thirds. On a 300 x 300 view a touch at (150, 150) is in the
			// center. A touch at (20, 150) gives offsetX 130, offsetY 0 and horizontal true, and
			// counts as an edge press.
			offsetX = viewWidth / 2 - touchx;
			offsetY = viewHeight / 2 - touchy;
			horizontal = Math.abs(offsetX) > Math.abs(offsetY);
			inCenter = touchx > viewWidth / 3 && touchx < viewWidth * 2 / 3
					&& touchy > viewHeight / 3 && touchy < viewHeight * 2 / 3;
			moved = false;
			if(inCenter) {
				// flipStarted is set here and is not cleared in this class, so later center
				// presses send nothing while it stays set.
				if(canFlip && !flipStarted) {
					flipStarted = true;
					centerHandler.sendEmptyMessage(STATE_START);
				}
			} else {
                if(reverseFlip) {
                    centerHandler.sendEmptyMessage(STATE_START);
                } else {
                    edgeHandler.sendEmptyMessage(STATE_START);
                }
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchx = event.getX();
			touchy = event.getY();
			if(touchx > viewWidth || touchy > viewHeight || touchx < 0F 
					|| touchy < 0F) {
				moved = true;
			} else {
				moved = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			moved = true;
			// fall through
		case MotionEvent.ACTION_UP:
			// A center release stops only if a flip began; an edge release always sends STATE_STOP
			// to edgeHandler.
			if(inCenter) {
				if(flipStarted) {
					centerHandler.sendEmptyMessage(STATE_STOP);
				}
			} else {
				edgeHandler.sendEmptyMessage(STATE_STOP);
			}
			break;
		default:
			break;
		}
		return true;
	}

	public float getScale() {
		return scale;
	}

	public int getDegree() {
		return degree;
	}

	public void setScale(float s) {
		this.scale = s;
	}

    public void setDegree(int d) {
        this.degree = d;
    }

    public void setTouchEnabled(boolean enable) {
        this.touchEnabled = enable;
    }

    //===== click listener=====
    @Override
    public void setOnClickListener(View.OnClickListener ocl) {
        // Stores the listener without passing it to View, so View's own click handling never calls
        // it.
        this.clickListener = ocl;
    }
}
