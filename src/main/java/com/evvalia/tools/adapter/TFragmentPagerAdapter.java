/*
 * Supplies pager pages from an ordered list of fragments; additions, removals and a replaced list
 * show in the page count once refresh is called.
 */
package com.evvalia.tools.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TFragmentPagerAdapter extends FragmentPagerAdapter {

	protected List fragments = new ArrayList();
	protected Context context = null;
	
	public TFragmentPagerAdapter(FragmentActivity context) {
		super(context.getSupportFragmentManager());
		this.context = context;
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	public void removeFragmentAt(int position) {
		fragments.remove(position);
	}

	public void addFragment(Fragment frag) {
		fragments.add(frag);
	}

	public void setFragments(List frags) {
		if (frags == null) {
			fragments = new ArrayList();
		} else {
			this.fragments = frags;
		}
	}

	public void removeFragment(Fragment frag) {
		fragments.remove(frag);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
	 * changing the list does not replace fragments it has already created.
	 */
	@Override
	public Fragment getItem(int i) {
		return (Fragment) fragments.get(i);
	}
}
