/*
 * ViewPager that registers its own PagerChangeListener through super at construction. It overrides
 * setOnPageChangeListener to only store the caller's listener, so that internal listener stays
 * registered. Touch handling swallows exceptions thrown by ViewPager, printing them and returning
 * false.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evvalia.tools.adapter.TFragmentPagerAdapter;

public class TFragmentViewPager extends ViewPager {
	OnPageChangeListener onPageChangeListener = null;
	TFragmentPagerAdapter adapter = null;
	int currentItem = -1;
	
	public TFragmentViewPager(Context context) {
		this(context, null);
	}
	
	public TFragmentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		installPageListener();
	}
	
	/**
	 * Must call super, since this class's override only stores the listener.
	 */
	private void installPageListener() {
		super.setOnPageChangeListener(new PagerChangeListener(this));
	}
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Keeps the typed adapter reference alongside the one ViewPager holds.
	 */
	public void setAdapter(TFragmentPagerAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}
}
