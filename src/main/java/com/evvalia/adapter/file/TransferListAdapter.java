/*
 * Adapter listing DownloadTask rows, each with a title, progress bar, status text, action button
 * and async thumbnail. bindView fills a row fully, including the thumbnail load. updateProgress
 * refreshes only the status and progress of one row already on screen, without a data-set change
 * notification. The listener set through setItemButtonListener is read by ItemClickListener
 * through each holder's owner reference.
 */
package com.evvalia.adapter.file;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.StorageTools;
import com.cyvetec.sdk.CbbFile;
import com.cyvetec.sdk.DownloadTask;

import com.evvalia.xiangpai.R;

public class TransferListAdapter extends AbsListViewAdapter {
    /**
     * Read on each click, so it may be set or replaced after rows exist.
     */
    OnItemButtonListener listener = null;
    
    public TransferListAdapter(Context context, AbsListView listView) {
        super(context, listView);
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
       View V= LayoutInflater.from(context).inflate(R.layout.adapter_device_download_file, parent, false);
       
       TransferViewHolder holder = new TransferViewHolder(this);
       
       holder.thumbnail = (AsyncLoaderImageView)V.findViewById(R.id.adapter_device_download_file_thumb_imageview);
       holder.titleView = (TextView)V.findViewById(R.id.adapter_device_download_file_name_textview);
       holder.progressBar = (ProgressBar)V.findViewById(R.id.adapter_device_download_file_progressbar);
       holder.sizeView = (TextView)V.findViewById(R.id.adapter_device_download_file_state_textview);
       holder.actionButton = (Button)V.findViewById(R.id.adapter_device_download_file_delete_button);
       // Each holder has its own listener, which reads holder.position at click time rather than a
       // position captured here.
       holder.actionButton.setOnClickListener(holder.clickListener);
       
       V.setTag(holder);
       
       return V;
    }

    /**
     * Just update progress/speed value of the view in screen.
     * @param index
     */
    public void updateProgress(int index) {
        // Indexes outside the item range are ignored.
        if(index < 0 || index >= getCount()) {
            return;
        }
        
        // Header views shift child positions in a ListView; other AbsListViews have no headers
        // here.
        int headerCount = listView instanceof ListView ? ((ListView)listView).getHeaderViewsCount():0;
        
        // Maps the item index to a child slot. For example, 2 headers, index 7 and first visible
        // position 5 give child 4. Rows scrolled off screen have no child, so getChildAt yields
        // null and nothing is updated.
        View view = listView.getChildAt(headerCount+index-listView.getFirstVisiblePosition());
        
        if(view != null) {
            TransferViewHolder holder = (TransferViewHolder)view.getTag();
            
            DownloadTask task = (DownloadTask)getItem(index);
            
            // Keeps the holder's position current, so a click reports this index.
            holder.position = index;
            holder.titleView.setText(task.file.fileShowName);
            
            // 100.0 forces floating-point division; 512 of 2048 bytes downloaded gives 25.
            int progress = (int)(100.0*task.downloadedSize/task.file.fileSize);
            
            String state = null;
            String speedStr = null;
            
            // Only state 2 shows downloaded and total sizes, and it also builds the speed text.
            if(task.state == 2){
                String sizeStr = StorageTools.formatSize(task.downloadedSize);
                
                String totalSizeStr = StorageTools.formatSize(task.file.fileSize);
                state = context.getString(R.string.download_downloading) +" " + sizeStr + " / " + totalSizeStr;
                speedStr = FormatUtils.formatSpeed((int)task.speed);
            }else if(task.state == 4){
                state = context.getString(R.string.download_finish);
            }else if(task.state == 1){
                state = context.getString(R.string.download_wait);
            }else if(task.state == 16){
                state = context.getString(R.string.download_convert_begin);
            }else if(task.state == 17){
                state = context.getString(R.string.download_convert_end);
            }else if(task.state == 20){
                state = context.getString(R.string.download_convert_failed);
            }else if(task.state == 19){
                state = context.getString(R.string.download_convert_failed);
            }else if(task.state == 18){
                // In state 18 the bar shows packProgress instead, clamped to 0..100; 130 becomes
                // 100 and -5 becomes 0.
                progress = (int)task.packProgress;
                if(progress < 0){
                    progress = 0;
                }else if(progress > 100){
                    progress = 100;
                }
                // The format adds a space and a percent sign, for example " 45%".
                state = context.getString(R.string.download_converting)+String.format(" %d%%", progress);
            }else{
                // Any state not listed falls back to the waiting text.
                state = context.getString(R.string.download_wait);
            }
            
            if(speedStr != null) {
                // The speed is appended after three spaces, and only when state 2 set it.
                state += "   " + speedStr;
            }
            
            holder.progressBar.setProgress(progress);
            holder.sizeView.setText(state);
        }
    }
    
    @Override
    protected void bindView(View V, int position) {
        // Same state-to-text mapping as updateProgress, but without speed text.
        TransferViewHolder holder = (TransferViewHolder)V.getTag();
        DownloadTask task = (DownloadTask)getItem(position);
       
        holder.position = position;
        holder.titleView.setText(task.file.fileShowName);
        
        String state = null;
        
        // Same percentage as in updateProgress; state 18 overrides it below with the clamped
        // packProgress.
        int progress = (int)(100.0*task.downloadedSize/task.file.fileSize);
        
        if(task.state == 2){
            String sizeStr = StorageTools.formatSize(task.downloadedSize);
            String totalSizeStr = StorageTools.formatSize(task.file.fileSize);
            state = context.getString(R.string.download_downloading) +" " + sizeStr + " / " + totalSizeStr;
        }else if(task.state == 4){
            // paused tasks get no state text here
        }else if(task.state == 1){
            state = context.getString(R.string.download_wait);
        }else if(task.state == 16){
            state = context.getString(R.string.download_convert_begin);
        }else if(task.state == 17){
            state = context.getString(R.string.download_convert_end);
        }else if(task.state == 20){
            state = context.getString(R.string.download_convert_failed);
        }else if(task.state == 19){
            state = context.getString(R.string.download_convert_failed);
        }else if(task.state == 18){
            progress = (int)task.packProgress;
            if(progress < 0){
                progress = 0;
            }else if(progress > 100){
                progress = 100;
            }
            state = context.getString(R.string.download_converting)+String.format(" %d%%", progress);
        }else{
            state = context.getString(R.string.download_wait);
        }
        
        holder.progressBar.setProgress(progress);
        holder.sizeView.setText(state);
        
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the thumbnail is 70
        // px square on every screen.
        int thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,  70, context.getResources().getDisplayMetrics());
        // The load is keyed by the CbbFile's fileName, so task.file must be a CbbFile; a new
        // ThumbnailLoadTask is created on every bind.
        holder.thumbnail.setAsyncImage(new ThumbnailLoadTask(holder.thumbnail, thumbnailSize, thumbnailSize), ((CbbFile)task.file).fileName);
    }
    
    public void setItemButtonListener(OnItemButtonListener listener) {
        this.listener = listener;
    }

}
