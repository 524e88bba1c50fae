package com.evvalia.tools.tviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * View pager placed inside a scrolling view: it keeps its swipes from the scrolling parent, and
 * reports a tap (a touch that did not move past the touch slop) to its single touch listener.
 */
public class InnerViewPager extends ViewPager {
	private ViewClickListener singleTouchListener = null;
	private float downX;
	private float downY;
	private final int touchSlop;

	public InnerViewPager(Context context) {
		this(context, null);
	}

	public InnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(ViewClickListener listener) {
		this.singleTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			if (getParent() != null) {
				// Keeps the scrolling parent from taking this gesture's swipes for the rest of the
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up event less than the touch slop from the down point on both axes.
			if (singleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				singleTouchListener.onClick(this);
			}
			break;
		}
		// Every event still goes to the pager, so paging works and a tap also reaches it.
		return super.onTouchEvent(ev);
	}
}
