/*
 * Forwards ViewPager page events to the pager's optional listener and tells the TViewPagerFragment
 * pages when they become current.
 */
package com.evvalia.tools.tviews;

import android.support.v4.view.ViewPager;

import com.evvalia.tools.fragment.TViewPagerFragment;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final TFragmentViewPager pager;

	PagerChangeListener(TFragmentViewPager pager) {
		this.pager = pager;

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pager.onPageChangeListener != null)
			pager.onPageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pager.onPageChangeListener != null)
			pager.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (pager.onPageChangeListener != null)
			pager.onPageChangeListener.onPageSelected(position);
		// A currentItem below zero means no page has been entered yet. The old page gets onLeave
		// before the new one gets onEnter, and currentItem is updated last so the next selection
		// knows which page to leave.
		if (pager.currentItem >= 0)
			((TViewPagerFragment) pager.adapter.getItem(pager.currentItem)).onLeave();
		if (pager.adapter != null)
			((TViewPagerFragment) pager.adapter.getItem(position)).onEnter();
		pager.currentItem = position;
	}
}
