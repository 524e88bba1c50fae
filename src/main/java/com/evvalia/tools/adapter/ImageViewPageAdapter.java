/*
 * A fragment pager adapter that also keeps the ImageViewPager it was built for, in a field its
 * subclasses can read.
 */
package com.evvalia.tools.adapter;

import android.support.v4.app.FragmentActivity;

import com.evvalia.tools.tviews.ImageViewPager;

public class ImageViewPageAdapter extends TFragmentPagerAdapter {

	protected ImageViewPager pager = null;
	
	public ImageViewPageAdapter(FragmentActivity context, ImageViewPager pager) {
		super(context);
		this.pager = pager;
	}
	
}
