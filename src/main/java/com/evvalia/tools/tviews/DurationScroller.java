/*
 * A Scroller that runs every scroll over one configurable duration, 1500 ms by default, whichever
 * startScroll overload is called.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
	/**
	 * In milliseconds, the unit Scroller.startScroll expects.
	 */
	private int duration = 1500;
	
    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator i) {
        super(context, i);
    }

    public int getScrollDuration() {
		return duration;
	}

	/**
	 * Takes effect from the next startScroll; a scroll already in progress keeps the duration it
	 * started with.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
    
    // The requested duration is ignored in favour of the configured one.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
