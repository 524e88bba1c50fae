/*
 * Grid adapter for RemoteFileItem videos that shows a name, a formatted size and a thumbnail. Each
 * row is one third of the screen width, square. Thumbnails come from a FileImageCache rooted at
 * the device video directory: bindView queues the row's holder with it, and startPendingLoads and
 * stopPendingLoads call into the cache to resume or stop its work.
 */
package com.evvalia.adapter.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.file.cache.FileImageCache;
import com.evvalia.adapter.file.holder.FileImageHolder;
import com.evvalia.adapter.file.model.RemoteFileItem;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.util.FormatUtils;

import java.io.File;

import com.evvalia.xiangpai.R;

public class VideoGridAdapter extends AbsListViewAdapter {
    private int thumbWidth = -1;
    private int thumbHeight = -1;
    private FileImageCache thumbnailCache = null;

    public VideoGridAdapter(Context context, AbsListView listView) {
        super(context, listView);

        // For example, a 1080 px wide screen gives 360 px squares.
        thumbWidth = context.getResources().getDisplayMetrics().widthPixels/3;
        thumbHeight = thumbWidth;

        File cacheDir = AppFileManager.getInstance().getDeviceVideoDir();
        // The cache gets the same size the grid cells use.
        thumbnailCache = new FileImageCache(cacheDir.getAbsolutePath(), thumbWidth, thumbHeight);
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        FileImageHolder holder = new FileImageHolder();
        View V = LayoutInflater.from(context).inflate(R.layout.adapter_device_photo, parent, false);

        holder.thumb = (ImageView)V.findViewById(R.id.adapter_device_photo_thumb_imageview);
        // enforce grid item sizes
        ViewGroup.LayoutParams params = holder.thumb.getLayoutParams();
        // Edits the inflated params in place; there is no null check, so they must come from the
        // inflated layout.
        params.width = thumbWidth;
        params.height = thumbHeight;

        holder.title = (TextView)V.findViewById(R.id.adapter_device_photo_name_textview);
        holder.subtitle = (TextView)V.findViewById(R.id.adapter_device_photo_size_textview);
        V.setTag(holder);

        return V;
    }
    
    public void startPendingLoads() {
        thumbnailCache.startPending();
    }
    
    @Override
    protected void bindView(View V, int position) {
        FileImageHolder holder = (FileImageHolder)V.getTag();

        // Views with no holder tag are skipped.
        if (holder != null) {
            RemoteFileItem video = (RemoteFileItem)getItem(position);
            // The item is stored on the holder before the holder itself is queued with the cache.
            holder.file = video;
            holder.title.setText(video.file.fileShowName);
            holder.subtitle.setText(FormatUtils.formatSize(video.file.fileSize));
            // Queues the holder, not the item, so a recycled row queued again moves to the tail
            // rather than being added twice, if the cache follows QueuedWorker.enqueuePrimary.
            thumbnailCache.enqueuePrimary(holder);
        }
    }
    
    public void stopPendingLoads() {
        // Pairs with startPendingLoads, which asks the cache to restart any loads still queued.
        thumbnailCache.stopAndJoin();
    }
   
    
}
