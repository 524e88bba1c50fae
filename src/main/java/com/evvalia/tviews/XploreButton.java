/*
 * A Button that, after its normal drawing, outlines itself in white as a hexagon with pointed left
 * and right ends. The side insets are derived from the height, so the ends keep the same angle at
 * any width.
 */
package com.evvalia.tviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.Button;

public class XploreButton extends Button {

	public XploreButton(Context context) {
		super(context);
		init();
	}

	public XploreButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public XploreButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
    	//do nothing
    }
    
	private void drawBorder(Canvas canvas, Paint paint) {
		int width = this.getWidth();
		int height = this.getHeight() - 1;
		// The offset is (h/2)/tan 60°, about 0.289 h, so each slanted edge rises at 60°; with a
		// view height of 101, h is 100 and the offset is about 28.9 px. Subtracting 1 from the
		// height keeps the bottom edge inside the view.
		float xOffset = (float)(height / 2. / Math.tan(Math.PI / 3.));
		float x1 = xOffset;
		float y1 = 0;
		float x2 = width - xOffset;
		float y2 = 0;
		float x3 = width - xOffset;
		float y3 = height;
		float x4 = xOffset;
		float y4 = height;
		float x5 = 0;
		// height / 2 is integer division, so odd heights round the side points down.
		float y5 = height / 2;
		canvas.drawLine(x5, y5, x1, y1, paint);
		canvas.drawLine(x1, y1, x2, y2, paint);
		canvas.drawLine(x2, y2, width, height / 2, paint);
		canvas.drawLine(width, height / 2, x3, y3, paint);
		canvas.drawLine(x3, y3, x4, y4, paint);
		canvas.drawLine(x4, y4, x5, y5, paint);
	}
	
	/**
	 * Builds the same outline as a closed Path, but from the full height.
	 */
	private Path createButtonPath() {
		int width = this.getWidth();
		int height = this.getHeight();
		float xOffset = (float)(height / 2. / Math.tan(Math.PI / 3.));
		float x1 = xOffset;
		float y1 = 0;
		float x2 = width - xOffset;
		float y2 = 0;
		float x3 = width - xOffset;
		float y3 = height;
		float x4 = xOffset;
		float y4 = height;
		float x5 = 0;
		float y5 = height / 2;
		Path path = new Path();
		path.moveTo(x5, y5);
		path.lineTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(width, height / 2);
		path.lineTo(x3, y3);
		path.lineTo(x4, y4);
		path.close();
		return path;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The lines go into an offscreen layer, which restore composites back over the button's
		// own drawing.
		canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		drawBorder(canvas, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
}
