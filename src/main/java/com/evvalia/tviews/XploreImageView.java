/*
 * An image view whose mask is a white, filled hexagon with pointed top and bottom, centred in the
 * largest square that fits the view. createHexagonPath computes the six corners, and getMaskBitmap
 * paints the resulting path into a view-sized bitmap.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.evvalia.tools.tviews.MaskImageView;

public class XploreImageView extends MaskImageView {

	/**
	 * Corners of the most recently computed hexagon, overwritten on each path build.
	 */
	private PointF[] vertices = new PointF[6];
	
	public XploreImageView(Context context) {
		super(context);
	}
	
	public XploreImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XploreImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Path createHexagonPath() {
		int width = this.getWidth();
		int height = this.getHeight();
		float x = 0;
		float y = 0;
		float size = width;
		// The square's side is the smaller dimension and the longer axis is centred; for example,
		// 300x200 gives size 200 and an x offset of 50.
		if (height > width) {
			y = (height - width) / 2.f;
			size = width;
		} else {
			y = 0;
			size = height;
			x = (width - height) / 2.f;
		}
		// With size 200, padding is 15 and y0 = 85 × tan 30° ≈ 49.1, so the corners run from (15,
		// 49.1) through the top at (100, 0).
		float padding = size / 2.f * 0.15f;
		float x0 = padding;
		float y0 = (float)((size / 2.f - padding) * Math.tan(Math.PI / 6.));
		float x1 = size / 2.f;
		float y1 = 0;
		float x2 = size - padding;
		float y2 = y0;
		float x3 = x2;
		float y3 = size - y0;
		float x4 = x1;
		float y4 = size;
		float x5 = padding;
		float y5 = size - y0;
		vertices[0] = new PointF(x0 + x, y0 + y);
		vertices[1] = new PointF(x1 + x, y1 + y);
		vertices[2] = new PointF(x2 + x, y2 + y);
		vertices[3] = new PointF(x3 + x, y3 + y);
		vertices[4] = new PointF(x4 + x, y4 + y);
		vertices[5] = new PointF(x5 + x, y5 + y);
		Path path = new Path();
		path.moveTo(vertices[0].x, vertices[0].y);
		for (int i = 1; i < vertices.length; i++) {
			path.lineTo(vertices[i].x, vertices[i].y);
		}
		path.close();
		return path;
	}
	
	@Override
	protected Bitmap getMaskBitmap() {
		// The bitmap matches the view size, so this needs a laid-out view with non-zero width and
		// height; everything outside the hexagon stays transparent.
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        final Path path = createHexagonPath();
        canvas.drawPath(path, paint);
        return output;
	}
	

}
