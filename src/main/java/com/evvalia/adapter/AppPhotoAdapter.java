/*
 * List adapter for stored photos that binds file nodes to reused row views and fills thumbnails
 * through the loading and caching of SingleLoadAdapter2. getView binds a node to its holder,
 * records the holder by position and applies any cached thumbnail at once. loadItemAtPosition
 * builds a thumbnail, and onLoadFinish draws it only onto a holder still bound to that position.
 * Each node's isChecked flag is the selection state; mIsEdit decides whether row checkboxes show,
 * and leaving edit mode clears every selection.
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

import com.evvalia.adapter.node.AppPhotoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AppPhotoAdapter extends SingleLoadAdapter2<AppPhotoNode, AppPhotoHolder, AppPhotoLoaderItem>
{
	/**
	 * Read by getView, so rows created or recycled later also get the right checkbox visibility.
	 */
	protected boolean mIsEdit = false;
	
	public AppPhotoAdapter(Context context, AbsListView absListView)
	{
		super(context, absListView);
	}

	/**
	 * Changes only the nodes; shown checkboxes keep their old look until their rows are bound
	 * again.
	 */
	public void setAllCheckState(boolean checked)
	{
		if (mList != null)
		{
			for (AppPhotoNode node : mList)
			{
				node.isChecked = checked;
			}
		}
	}
	
	public void setAllCheckStateAndShow(boolean checked)
	{
		if (mList != null)
		{
			int i = 0;
			for (AppPhotoNode node : mList)
			{
				node.isChecked = checked;
				// Holder index follows list order; rows whose holder is null are skipped and take
				// the new state from their node when getView next binds them.
				AppPhotoHolder holder = getHolder(i++);
				TLog.d("AppVideoAdapter", "holder = " + holder);
				if (holder != null)
				{
					holder.checkButton.setSelected(checked);
					holder.checkButton.invalidate();
				}
			}
		}
	}
	
	public List<AppPhotoNode> getSelectedItems()
	{
		List<AppPhotoNode> list = new ArrayList<AppPhotoNode>();
		for (AppPhotoNode node : mList)
		{
			if (node.isChecked)
			{
				list.add(node);
			}
		}
		return list;
	}
	
	public AppPhotoHolder getPhotoHolder(int position)
	{
		return getHolder(position);
	}
	
	private void setHolderCheckVisable(boolean visiable)
	{
		if (mList != null)
		{
			int i = 0;
			for (AppPhotoNode node : mList)
			{
				AppPhotoHolder holder = getHolder(i++);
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
	 * Existing holders get the new visibility first; on leaving edit mode every node is unchecked
	 * and the shown checkboxes are cleared too.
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
	
	public void setItemCheckAndShow(int position, boolean checked)
	{
		// position must be a valid index into mList; unlike isItemChecked there is no bounds check
		// here.
		AppPhotoNode node = mList.get(position);
		node.isChecked = checked;
		
		AppPhotoHolder holder = this.getHolder(position);
		if (holder != null)
		{
			holder.checkButton.setSelected(checked);
		}
	}
	
	public boolean isItemChecked(int position)
	{
		// Out-of-range positions, negatives included, report false instead of throwing.
		if (position >= 0 && position < this.getCount())
		{
			return ((AppPhotoNode)this.getItem(position)).isChecked;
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
		
		AppPhotoHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_photo_item, parent, false);
			holder = new AppPhotoHolder();
			holder.thumbLayout = (RelativeLayout)convertView.findViewById(R.id.thumb_imageview_layout);
			holder.thumb = (ImageView)convertView.findViewById(R.id.photo_thumb);
			holder.name = (TextView)convertView.findViewById(R.id.photo_name);
			holder.size = (TextView)convertView.findViewById(R.id.photo_size);
			holder.size.setVisibility(View.VISIBLE);
			holder.resolution = (TextView)convertView.findViewById(R.id.photo_resolution);
			holder.checkButton = (Button)convertView.findViewById(R.id.device_file_base_checkbox);
			holder.checkButton.setOnClickListener(holder.checkButtonClickListener);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (AppPhotoHolder)convertView.getTag();
		}
		
		TLog.d("AppVideoAdapter", "list view state = " + mAbsListView.getMeasuredState());
		
		AppPhotoNode photo = mList.get(position);
		
		// Clearing the bitmap first keeps a recycled row from showing the previous row's thumbnail
		// until this row's load finishes.
		holder.thumb.setImageBitmap(null);
		// Under 1 MiB the size is whole KB by integer division, e.g. 500000 bytes gives 488KB;
		// otherwise it is MB to one decimal, e.g. 1572864 bytes gives 1.5MB.
		if (photo.fileSize < 1024 * 1024)
		{
			holder.size.setText(String.format("%dKB", photo.fileSize / 1024));
		}
		else
		{
			holder.size.setText(String.format("%.1fMB", (float)(1.0f * photo.fileSize / (1024 * 1024))));
			
		}

		holder.node = photo;
		// The position id lets onLoadFinish reject results for a row this holder no longer shows.
		holder.setId(position);
		holder.name.setText(photo.fileName);
		holder.resolution.setText("");
		
		holder.checkButton.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
		holder.checkButton.setSelected(photo.isChecked);
		TLog.d("AppVideoAdapter", "setNodeHolder position = " + position 
				+ ", node = " +photo+", holder = "+holder);
		setHodler(position, holder);
		
		AppPhotoLoaderItem item = getCache(position);
		
		holder.setComplete(false);
		// A cached, available thumbnail is drawn straight away instead of waiting for a new load.
		if (item != null && item.isAvailable())
		{
			onLoadFinish(position, item);
		}
		
		holder.setComplete(false);
		
		TLog.d("AppVideoAdapter", "end getView");
		return convertView;
	}
	
	@Override
	public AppPhotoLoaderItem loadItemAtPosition(int position)
	{
		AppPhotoNode node = getItem(position);
		if (node == null)
		{
			return null;
		}
		
		AppPhotoLoaderItem result = null;
		// Any exception while building the 160 by 90 thumbnail becomes a null result, which
		// onLoadFinish ignores.
		try {
			TLog.d("AppVideoAdapter", "start loadItem");
			
			result = new AppPhotoLoaderItem();
			
			result.bitmap = AppFileManager.getInstance().getAppPhotoThumb(
					node.filePath, node.fileName, 160, 90);
			
			TLog.d("AppVideoAdapter", "end loadItem");
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	@Override
	public void onLoadFinish(int position, AppPhotoLoaderItem result)
	{
		TLog.d("AppVideoAdapter", "start onLoadFinish");
		
		AppPhotoHolder holder = getHolder(position);
		
		if (result == null || !result.isAvailable())
		{
			return;
		}
		
		// A recycled holder may now show another position, so a late result for this position is
		// dropped.
		if (holder == null || holder.getId() != position)
		{
			return;
		}
		
		holder.thumb.setImageBitmap(result.bitmap);
		holder.setComplete(true);
		
		TLog.d("AppVideoAdapter", "end onLoadFinish");
	}
	
	@Override
	public boolean needLoadAtPostion(int position)
	{
		AppPhotoHolder holder = getHolder(position);
		// A position needs loading when it has no holder or its holder has not yet received a
		// thumbnail.
		return holder == null || !holder.isComplete();
	}
}
