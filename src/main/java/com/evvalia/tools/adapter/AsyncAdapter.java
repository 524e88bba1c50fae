package com.evvalia.tools.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Adapter whose row refresh also starts per-row background work through doAsync after the row is
 * bound.
 */
public abstract class AsyncAdapter<T> extends TBaseLVAdapter<T>{
	
	public AsyncAdapter(Context ctx, AbsListView absView) {
		super(ctx, absView);
	}
	
	/**
	 * call AbsListView.getChildAt(index) to get view;
	 * 
	 * then call [void setupViewAtPosition(View view, int position)]
	 * 
	 * then call [void doAsync(View view, int position)]
	 * 
	 * ************************************************
	 * if row is header or footer , need to calculate view index by list view info
	 * use this function to load async operation for view
	 * ************************************************
	 * @param position
	 */
	@Override
	public void updateAtPosition(int position) {
		if(position >= 0 && position < getCount()){
			// The index is shifted by header count and first visible position to find the on-screen child.
			int index = position - mAbsListView.getFirstVisiblePosition();
			if(mAbsListView instanceof ListView){
				index += ((ListView) mAbsListView).getHeaderViewsCount();
			}
			View view = mAbsListView.getChildAt(index);
			if(view == null){
				return;
			}
			setupViewAtPosition(view, position);
			doAsync(view, position);
		}
	}
	
	/**
	 * async work for the view, does nothing by default
	 * @param view
	 * @param position
	 */
	protected void doAsync(View view,int position){
		
	}

	/**
	 * Empty AsyncTask base shared by subclasses' row loaders.
	 */
	protected static abstract class BaseAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
		
	}
	
	/**
	 * Lets a row keep its running task so a reused row can reach it.
	 */
	protected class BaseHolder{
		public AsyncTask task;
	}
}
