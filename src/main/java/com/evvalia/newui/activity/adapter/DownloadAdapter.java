/*
 * Lists file downloads from a device, each row showing the name, a progress bar, current and total
 * sizes, a state button and a delete button. Each row's Holder records the adapter position it was
 * last bound to. Its button listeners pass that position to an OnItemButtonClickListener set on
 * the adapter. The button label follows the file's downloadState, and progress is derived from the
 * current and total byte counts. A nested loader can fetch a sized thumbnail from
 * GlobalImageMemoryCache.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MemorySizeTool;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbDownloadFile;

public class DownloadAdapter extends TBaseLVAdapter<CbbDownloadFile> {

    /**
     * Non-static so that its listeners can reach the adapter's mOnItemButtonClickListener; each
     * listener reads this holder's position when the click happens.
     */
    private class Holder{
        public AsyncLoaderImageView thumbImageView;
        public TextView nameTextView;
        public ProgressBar downloadProgressBar;
        public Button startOrPauseButton;
        public Button deleteButton;
        public TextView currentSizeTextView;
        public TextView totalSizeTextView;
        /**
         * Stays -1 until the row is first bound, and clicks are ignored while it is -1.
         */
        public int position;

        public Holder() {
            thumbImageView = null;
            nameTextView = null;
            downloadProgressBar = null;
            startOrPauseButton = null;
            deleteButton = null;
            currentSizeTextView = null;
            totalSizeTextView = null;
            position = -1;
        }

        public View.OnClickListener startButtonClickListenner = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (position != -1 && mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onClickStartOrPauseButton(position);
                }
            }
        };

        public View.OnClickListener deleteButtonClickListenner = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (position != -1 && mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onClickDeleteButton(position);
                }
            }
        };
    }
    
    /**
     * Receives the adapter position of the row whose button was pressed.
     */
    public static interface OnItemButtonClickListener{
        public void onClickStartOrPauseButton(int position);
        public void onClickDeleteButton(int position);
    }
    
    private OnItemButtonClickListener mOnItemButtonClickListener = null;

    public DownloadAdapter(Context context, AbsListView listView) {
        super(context, listView);
    }
    
    /**
     * May be null, in which case button clicks do nothing.
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener l) {
        mOnItemButtonClickListener = l;
    }

    /**
     * Each call inflates a new row and wires its buttons once to the holder's own listeners;
     * binding later only updates the holder's position.
     */
    @Override
    protected View createViewAtPosition(int position, View convertView,
            ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View convertview = inflater.inflate(
                R.layout.adapter_device_download_file, parent, false);
        Holder holder = new Holder();
        holder.thumbImageView = (AsyncLoaderImageView)convertview.findViewById(R.id.adapter_device_download_file_thumb_imageview);
        holder.nameTextView = (TextView)convertview.findViewById(R.id.adapter_device_download_file_name_textview);
        holder.downloadProgressBar = (ProgressBar)convertview.findViewById(R.id.adapter_device_download_file_progressbar);
        holder.currentSizeTextView = (TextView)convertview.findViewById(R.id.adapter_device_download_file_current_textsize_textview);
        holder.totalSizeTextView = (TextView)convertview.findViewById(R.id.adapter_device_download_file_total_textsize_textview);
        
        holder.startOrPauseButton = (Button)convertview.findViewById(R.id.adapter_device_download_file_start_button);
        holder.startOrPauseButton.setOnClickListener(holder.startButtonClickListenner);
        holder.deleteButton = (Button)convertview.findViewById(R.id.adapter_device_download_file_delete_button);
        holder.deleteButton.setOnClickListener(holder.deleteButtonClickListenner);
        convertview.setTag(holder);

        return convertview;
    }

    @Override
    protected void setupViewAtPosition(View convertView, int position) {
        Holder holder = (Holder) convertView.getTag();
        CbbDownloadFile file = getItem(position);
        // Refreshing the position on every bind keeps button clicks pointing at the row's current
        // item after recycling.
        holder.position = position;
        holder.nameTextView.setText(file.fileShowName);
        String currentSizeString = null;
        String totalSizeString = null;
        String buttonText = null;       

        // downloadState 2, 3 (failed) and 4 have their own labels; 1 and every other value show
        // the waiting label.
        if (file.downloadState == 2) {
            buttonText = mContext.getString(R.string.download_download);
        } else if (file.downloadState == 3) {
            buttonText = mContext.getString(R.string.download_failed);
        } else if (file.downloadState == 4) {
            buttonText = mContext.getString(R.string.download_finish);
        } else if (file.downloadState == 1) {
            buttonText = mContext.getString(R.string.download_wait);
        } else {
            buttonText = mContext.getString(R.string.download_wait);
        }

        holder.startOrPauseButton.setText(buttonText);
        // Percent from byte counts: 512 of 2048 gives 25. The division is in double, so a fileSize
        // of 0 gives NaN, cast to 0, when currentSize is also 0, and Infinity, cast to
        // Integer.MAX_VALUE, when currentSize is positive.
        int progress = (int)(100.0 * file.currentSize / file.fileSize) ;
        holder.downloadProgressBar.setProgress(progress);
        currentSizeString = MemorySizeTool.formatDataSizeLong(file.currentSize);
        totalSizeString = MemorySizeTool.formatDataSizeLong(file.fileSize);
        holder.currentSizeTextView.setText(currentSizeString);
        holder.totalSizeTextView.setText(totalSizeString);
    }

    /**
     * Fetches a thumbnail for a file name from GlobalImageMemoryCache at the size given to the
     * constructor.
     */
    private static class DeviceFileCacheThumbLoader extends AsyncLoaderImageView.ImageAsyncLoader{
        
        private int mWidth = -1;
        private int mHeight = -1;

        public DeviceFileCacheThumbLoader(ImageView imageview, int width, int height) {
            super(imageview);
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected Bitmap doInBackground(String... arg) {
            // The file name arrives as the first argument; a null name yields no bitmap.
            String fileName = arg[0];
            if (fileName == null) {
                return null;
            }
            // Asks the cache for the file at the target size; a miss returns null.
            Bitmap thumb = GlobalImageMemoryCache.getCache(fileName, mWidth, mHeight);
            if (thumb == null) {
                return null;
            }
            // A width or height that is not positive, such as the default -1, skips
            // createSmallBitmap, and the cached bitmap is returned unchanged.
            if (mWidth > 0 && mHeight > 0) {
                thumb = BitmapTools.createSmallBitmap(thumb, mWidth, mHeight);
            }
            return thumb;
        }

    }
    
}
