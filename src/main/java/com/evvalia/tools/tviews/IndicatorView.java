/*
 * Drawing depends only on count and current, which setPageInfo sets before asking for a redraw.
 * The pager listener changes only current and passes the count already held, so setPageInfo must
 * be called with the page count first or no dots appear. Dot size is fixed in dp at construction.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view; the dot of the current page is opaque. Once
 * bound to a view pager it follows the selected page.
 */
public class IndicatorView extends View {
	private int count = 0;
	private int current = 0;
	private final float dotRadius;
	private final float dotSpacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The radius is 3 dp and the spacing between dot centres is four radii, which leaves a gap
		// of two radii between dots.
		dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		dotSpacing = dotRadius * 4;
	}

	public void setViewPager(ViewPager pager) {
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPageInfo(count, position);
			}
		});
	}

	public void setPageInfo(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centres the row: with count 3, spacing 12 px and width 100, startX is (100 - 24) / 2 =
		// 38, so dots sit at 38, 50 and 62.
		float startX = (getWidth() - (count - 1) * dotSpacing) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
			canvas.drawCircle(startX + i * dotSpacing, y, dotRadius, paint);
		}
	}
}
