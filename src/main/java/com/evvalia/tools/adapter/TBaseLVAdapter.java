/*
 * Base list adapter that keeps its rows in a list and leaves creating and binding row views to
 * subclasses. getView creates a view only when none is recycled, then always binds it with
 * setupViewAtPosition. updateAtPosition rebinds a single row in place by finding its on-screen
 * child in the attached AbsListView. The add and remove methods change the list only, so callers
 * must call refresh afterwards for the view to redraw.
 */
package com.evvalia.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class TBaseLVAdapter<T> extends BaseAdapter{
    protected List<T> mList = new ArrayList<T>();
    protected Context mContext = null;
    protected AbsListView mAbsListView = null;
    
    public TBaseLVAdapter(Context ctx, AbsListView absView){
    	mContext = ctx;
    	mAbsListView = absView;
    }
    
    /**
     * A null list becomes a new empty one; otherwise the caller's list itself is held, so later
     * adds and removes change it too.
     */
    public synchronized void setList(List<T> list){
        mList = list;
        if(mList == null) mList = new ArrayList<T>();
    }
    
    public List<T> getList(){
    	return mList;
    }
    
    public void addItem(T data){
        mList.add(data);
    }
    
    public void addItem(int index,T data){
    	mList.add(index, data);
    }
    
    public void addAll(List<T> list){
    	mList.addAll(list);
    }
    
    public void removeItem(T data){
    	mList.remove(data);
    }
    
    public void removeAll(List<T> data) {
        mList.removeAll(data);
    }
    
    public void removeItem(int index){
        mList.remove(index);
    }
    
    public void refresh(){
        notifyDataSetChanged();
    }
    
    public void clear(){
    	mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
    	// Out-of-range positions give null instead of throwing.
    	if(position >= 0 && position < mList.size()){
    		return (T)mList.get(position);
    	}
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    protected boolean useViewCache(View view){
		return true;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Binding runs on recycled views as well, so setupViewAtPosition must reset every part of
    	// the row; an exception in it is printed and the partly bound view is still returned.
    	if(convertView == null){
    		convertView = createViewAtPosition(position,convertView,parent);
    	}
    	
    	try {
			setupViewAtPosition(convertView, position);
    	}catch( Exception e){
    		e.printStackTrace();
    	}
        
        return convertView;
    }
    
    /**
	 * call AbsListView.getChildAt(index) to get view;
	 * 
	 * then call [void setupViewAtPosition(View view, int position)]
	 * 
	 * ************************************************
	 * if row is header or footer , need to calculate view index by list view info
	 * ************************************************
	 * @param position
	 */
	public void updateAtPosition(int position) {
		try {
			if(position >= 0 && position < getCount()){
				int headViewCount = 0;
				if(mAbsListView instanceof ListView){
					ListView listView = (ListView)mAbsListView;
					headViewCount = listView.getHeaderViewsCount();
				}
				// Children are numbered from the first visible row, and header rows come before
				// data rows; for example position 5 with one header and first visible 3 gives
				// child 3.
				int index = position + headViewCount - mAbsListView.getFirstVisiblePosition(); 
				View view = mAbsListView.getChildAt(index);
				if(view != null){
					setupViewAtPosition(view, position);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    /**
     * create default view
     * @param position
     * @param convertView
     * @return
     */
    protected abstract View createViewAtPosition(int position, View convertView, ViewGroup parent);
    
    /**
     * setup view at position
     * @param view
     * @param position
     */
    protected abstract void setupViewAtPosition(View view, int position);

}
