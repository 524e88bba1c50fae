/*
 * A ProgressBar with a range of 0..100 that paints the latest progress value and a percent sign
 * over the bar. setProgress caches the number, and onDraw renders it after the bar using the Paint
 * built in initPaint or one supplied through setPaint.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

/**
 * 将progressbar修改为显示百分比的形式
 */
public class DownloadProgress extends ProgressBar {

	private Paint paint = null;
	
	private static final int MAX_PROGRESS = 100;
	
	private int progress = 0;
	
	public DownloadProgress(Context context) {
		this(context, null);
		setMax(MAX_PROGRESS);
		initPaint();
	}

	public DownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(MAX_PROGRESS);
		initPaint();
	}

	public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(MAX_PROGRESS);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		// Text size comes from a dimension resource in pixels, so it follows screen density.
		paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_normal));
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger.logDebug("download progress", "onDraw");
		// setPaint(null) turns the text off while the bar itself still draws.
		if (null == paint) {
			return ;
		}
		Logger.logDebug("download progress", "onDraw progress = " + progress);
		String text = progress + "%";
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
	
		// Subtracting the text bounds' centre from the view's centre centres the text on both
		// axes; centerY is negative for glyphs above the baseline, which pushes the baseline down.
		canvas.drawText(text, getWidth()/2 - rect.centerX(), getHeight()/2 - rect.centerY(), paint);
	}
	
	public void setPaint(Paint p) {
		this.paint = p;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		Logger.logDebug("download progress", "setProgress progress = " + progress);
		// Stored exactly as passed, before any clamping ProgressBar applies, so a value of 150
		// prints 150%.
		this.progress = progress;
	}

	
}
