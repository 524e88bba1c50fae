/*
 * A ViewPager that can leave all drags to its children and that prints and swallows exceptions
 * thrown while the pager handles touches. With setChildDrag(true) it never intercepts, so swipes
 * that start on a child no longer page, while touches reaching the pager itself still run.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
	private boolean childDragEnabled = false;

	public ImageViewPager(Context context) {
		this(context, null);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (!childDragEnabled) {
			try {
				return super.onInterceptTouchEvent(arg0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		try {
			ret = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setChildDrag(boolean enable) {
		childDragEnabled = enable;
	}
}
