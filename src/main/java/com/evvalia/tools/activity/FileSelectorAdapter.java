/*
 * Adapter for the file grid: it inflates each cell with a square image view sized from the screen
 * width, keeps that view in an ItemHolder tag, and hands the binding to the owning
 * FileSelectorActivity.
 */
package com.evvalia.tools.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

public class FileSelectorAdapter extends AbsListViewAdapter{
	
	protected FileSelectorActivity activity = null;
	protected int itemWidth = -1;
	protected int itemHeight = -1;

	public FileSelectorAdapter(Context context, AbsListView listview, FileSelectorActivity activity) {
		super(context, listview);
		this.activity = activity;
		
		// One fifth of the screen width in pixels, rounded down; a 1080-pixel-wide screen gives
		// 216-pixel cells.
		itemWidth = context.getResources().getDisplayMetrics().widthPixels/5;
		itemHeight = itemWidth;
	}
	
	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.list_item_file, parent, false);
		
		ItemHolder holder = new ItemHolder();
		holder.image = (AsyncLoaderImageView) v.findViewById(R.id.piv_item);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		holder.image.setLayoutParams(lp);
		
		// bindView reads this holder back, so every view it binds must come from createView.
		v.setTag(holder);
		
		return v;
	}

	@Override
	protected void bindView(View convertView, int position) {
		// Nothing is bound when no view is given.
		if(convertView != null){
			ItemHolder holder = (ItemHolder) convertView.getTag();
			activity.bindItem(holder.image, position);
		}
	}

	
}
