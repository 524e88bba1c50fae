/*
 * List adapter for stored videos that pairs file nodes with recycled row views and fills in
 * thumbnails loaded and cached by SingleLoadAdapter2. getView binds and registers the holder for a
 * position and draws a cached thumbnail if one is ready. loadItemAtPosition builds the thumbnail,
 * and onLoadFinish applies it and the resolution text only while the holder still shows that
 * position. Selection lives in each node's isChecked flag, and mIsEdit decides checkbox
 * visibility; turning edit mode off unchecks everything.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.node.AppVideoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AppVideoAdapter extends SingleLoadAdapter2<AppVideoNode, AppVideoHolder, AppVideoLoaderItem>
{
	/**
	 * Consulted by getView, so rows bound after a mode change also get matching checkbox
	 * visibility.
	 */
	protected boolean mIsEdit = false;
	
	public AppVideoAdapter(Context context, AbsListView absListView)
	{
		super(context, absListView);
	}
	
	public void setAllCheckState(boolean checked)
	{
		if (mList != null)
		{
			for (AppVideoNode node : mList)
			{
				node.isChecked = checked;
			}
		}
	}
	
	/**
	 * Sets every node and, where a holder is registered at that index, its checkbox as well;
	 * invalidate forces the checkbox to redraw.
	 */
	public void setAllCheckStateAndShow(boolean checked)
	{
		if (mList != null)
		{
			int i = 0;
			for (AppVideoNode node : mList)
			{
				node.isChecked = checked;
				AppVideoHolder holder = getHolder(i++);
				TLog.d("AppVideoAdapter", "holder = " + holder);
				if (holder != null)
				{
					holder.checkButton.setSelected(checked);
					holder.checkButton.invalidate();
				}
			}
		}
	}
	
	public List<AppVideoNode> getSelectedItems()
	{
		List<AppVideoNode> list = new ArrayList<AppVideoNode>();
		for (AppVideoNode node : mList)
		{
			if (node.isChecked)
			{
				list.add(node);
			}
		}
		return list;
	}
	
	public AppVideoHolder getPhotoHolder(int position)
	{
		return getHolder(position);
	}
	
	private void setHolderCheckVisable(boolean visiable)
	{
		if (mList != null)
		{
			int i = 0;
			for (AppVideoNode node : mList)
			{
				AppVideoHolder holder = getHolder(i++);
				if (holder != null)
				{
					holder.checkButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
				}
			}
		}
	}
	
	public boolean isEdit()
	{
		return mIsEdit;
	}
	
	/**
	 * Visibility changes on existing holders come first; on leaving edit mode all nodes and shown
	 * checkboxes are cleared.
	 */
	public void setEdit(boolean bEdit)
	{
		mIsEdit = bEdit;
		
		setHolderCheckVisable(bEdit);
		
		if (!bEdit)
		{
			setAllCheckStateAndShow(false);
		}
	}
	
	/**
	 * position must index mList; an out-of-range value throws here, unlike in isItemChecked.
	 */
	public void setItemCheckAndShow(int position, boolean checked)
	{
		AppVideoNode node = mList.get(position);
		node.isChecked = checked;
		
		AppVideoHolder holder = this.getHolder(position);
		if (holder != null)
		{
			holder.checkButton.setSelected(checked);
		}
	}
	
	public boolean isItemChecked(int position)
	{
		// Negative or too-large positions return false rather than throwing.
		if (position >= 0 && position < this.getCount())
		{
			return ((AppVideoNode)this.getItem(position)).isChecked;
		}
		
		return false;
	}
	
	@Override
	public void refresh()
	{
		super.refresh();
		setFirstEnter(true);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TLog.d("AppVideoAdapter", "start getView");
		
		AppVideoHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_video_item, parent, false);
			holder = new AppVideoHolder();
			holder.thumbLayout = (RelativeLayout)convertView.findViewById(R.id.thumb_imageview_layout);
			holder.thumb = (ImageView)convertView.findViewById(R.id.video_thumb);
			holder.name = (TextView)convertView.findViewById(R.id.video_name);
			holder.size = (TextView)convertView.findViewById(R.id.video_size);
			holder.size.setVisibility(View.VISIBLE);
			holder.resolution = (TextView)convertView.findViewById(R.id.video_resolution);
			// Resolution and duration views are hidden when a row is created, and nothing in this
			// adapter makes them visible again.
			holder.resolution.setVisibility(View.GONE);
			holder.checkButton = (Button)convertView.findViewById(R.id.device_file_base_checkbox);
			holder.checkButton.setOnClickListener(holder.checkButtonClickListener);
			
			holder.duration = (TextView)convertView.findViewById(R.id.video_duration);
			holder.duration.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}
		else 
		{
			holder = (AppVideoHolder)convertView.getTag();
		}
		
		TLog.d("AppVideoAdapter", "list view state = " + mAbsListView.getMeasuredState());
		
		AppVideoNode photo = mList.get(position);
		
		// Clearing the thumbnail first keeps a reused row from showing the old video's image while
		// its own loads.
		holder.thumb.setImageBitmap(null);
		// Under 1 MiB the size is whole KB by integer division, e.g. 2048 bytes gives 2KB;
		// otherwise it is MB to one decimal, e.g. 10485760 bytes gives 10.0MB.
		if (photo.fileSize < 1024 * 1024)
		{
			holder.size.setText(String.format("%dKB", photo.fileSize / 1024));
		}
		else
		{
			holder.size.setText(String.format("%.1fMB", (float)(1.0f * photo.fileSize / (1024 * 1024))));
			
		}

		holder.node = photo;
		// onLoadFinish compares this id with the position of a result to drop results for a row
		// this holder no longer shows.
		holder.setId(position);
		holder.name.setText(photo.fileName);
		holder.resolution.setText("");
		
		holder.checkButton.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
		holder.checkButton.setSelected(photo.isChecked);
		TLog.d("AppVideoAdapter", "setNodeHolder position = " + position 
				+ ", node = " +photo+", holder = "+holder);
		setHodler(position, holder);
		
		// Completion is reset before the cache check, and onLoadFinish sets it again only if a
		// cached thumbnail is drawn, so needLoadAtPostion sees whether a load is still required.
		holder.setComplete(false);
		AppVideoLoaderItem item = getCache(position);
		if (item != null && item.isAvailable())
		{
			onLoadFinish(position, item);
		}
		
		TLog.d("AppVideoAdapter", "end getView");
		return convertView;
	}
	
	@Override
	public AppVideoLoaderItem loadItemAtPosition(int position)
	{
		TLog.d("AppVideoAdapter", "start loadItem " + position);
		AppVideoNode node = getItem(position);
		if (node == null)
		{
			return null;
		}
		
		AppVideoLoaderItem result = new AppVideoLoaderItem();
		// The thumbnail is requested at 160 by 90; exceptions from getAppVideoThumb are not caught
		// here.
		result.bitmap = AppFileManager.getInstance().getAppVideoThumb(
				node.filePath, node.fileName, 160, 90);
		
		return result;
	}
	
	@Override
	public void onLoadFinish(int position, AppVideoLoaderItem result)
	{
		AppVideoHolder holder = getHolder(position);
		
		if (result == null || !result.isAvailable())
		{
			return;
		}
		
		// Late results for a position whose holder was recycled to another row are discarded.
		if (holder == null || holder.getId() != position)
		{
			return;
		}
		
		holder.thumb.setImageBitmap(result.bitmap);
		// Resolution text is width x height, e.g. 1280 and 720 give 1280x720; a zero in either
		// dimension leaves it blank.
		if (result.width == 0 || result.height == 0)
		{
			holder.resolution.setText("");
		}
		else
		{
			holder.resolution.setText(result.width + "x" + result.height);
		}
		
		holder.setComplete(true);
	}
	
	@Override
	public boolean needLoadAtPostion(int position)
	{
		AppVideoHolder holder = getHolder(position);
		// True when no holder is registered for the position or its holder has not yet shown a
		// thumbnail.
		return holder == null || !holder.isComplete();
	}
}
