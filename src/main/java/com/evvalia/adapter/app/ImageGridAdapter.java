/*
 * Shows file nodes as grid cells with a square thumbnail, a name and an index. The constructor
 * sizes the thumbnail once from the screen width, and createView applies that size to each
 * inflated cell. bindView fills the texts and, for the first two positions, starts a background
 * image load that replaces any load the reused holder still had running.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.app.holder.ViewHolder;
import com.evvalia.adapter.app.node.FileNode;
import com.evvalia.tools.ImageLoadTask2;
import com.evvalia.tools.ScaledBitmapTask;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

/**
 * 图片流适配器
 * @ClassName ImageGridAdapter
 */
public class ImageGridAdapter extends AbsListViewAdapter {
	// icon width and height
	private int imageWidth = -1;
	private int imageHeight = -1;
	
	public ImageGridAdapter(Context context, AbsListView listView) {
		super(context, listView);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Thirty percent of the screen width less 10dp: a 1080 px wide screen at density 3 gives
		// 324 - 30 = 294 px, used for both sides.
		imageHeight = (int)((double)dm.widthPixels * 0.3 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
		imageWidth = imageHeight;
	}
	
	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.local_file_item, parent, false);
		holder.thumbnail = (ImageView)view.findViewById(R.id.adapter_local_file_thumb_imageview);
		holder.titleView = (TextView)view.findViewById(R.id.adapter_local_file_name_textview);
		holder.subtitleView = (TextView)view.findViewById(R.id.adapter_local_file_size_textview);
		ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
		// Changing the existing params in place keeps the layout's own params type; a new
		// RelativeLayout params is set only when the image had none.
		if (params != null) {
			params.width = imageWidth;
			params.height = imageHeight;
		} else {
			params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		    holder.thumbnail.setLayoutParams(params);	
		}
		view.setTag(holder);
		return view;
	}
	
	@Override
	protected void bindView(View convertView, int position) {
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder != null) {
			FileNode node = (FileNode)getItem(position);
			holder.titleView.setText(node.name);
			holder.subtitleView.setText(String.format("%d", node.index));
			// Position 0 decodes through ImageLoadTask2 and position 1 through ScaledBitmapTask,
			// both at the computed cell size; a node with no file clears the image instead.
			if (position == 0) {
				if (node.file == null) {
					holder.thumbnail.setImageBitmap(null);
				} else {
					// Cancelling the holder's earlier task keeps a slow load for a previous item
					// from landing in this reused image view.
					if (holder.loadTask != null) {
						holder.loadTask.cancel(true);
					}
					holder.loadTask = new ImageLoadTask2(holder.thumbnail, imageWidth, imageHeight);
					holder.loadTask.execute(new String[]{node.file.getAbsolutePath()});
				}
			} else if (position == 1) {
				if (node.file == null) {
					holder.thumbnail.setImageBitmap(null);
				} else {
					if (holder.loadTask != null) {
						holder.loadTask.cancel(true);
					}
					holder.loadTask = new ScaledBitmapTask(holder.thumbnail, imageWidth, imageHeight);
					holder.loadTask.execute(new String[]{node.file.getAbsolutePath()});
				}
			}
		}
	}
}
