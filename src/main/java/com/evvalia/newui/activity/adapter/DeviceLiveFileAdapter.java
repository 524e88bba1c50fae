/*
 * Shows device files as square thumbnails one fifth of the screen width wide, plus one cell past
 * the last file that shows a "more" selector instead. Each cell is built in code as a
 * RelativeLayout holding a centred AsyncLoaderImageView, kept in a Holder tag. setupViewAtPosition
 * either gives that view the selector or starts a DeviceVideoThumbLoader for the file, and
 * cancelLoadThumb stops the loads of the visible cells.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvalia.newui.activity.adapter.loader.DeviceVideoThumbLoader;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

public class DeviceLiveFileAdapter extends TBaseLVAdapter<CbbFile> {

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public DeviceLiveFileAdapter(Context context, AbsListView absListView) {
        super(context, absListView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer division, e.g. a width of 1080 gives 216 px square cells.
        mVideoWidth   = dm.widthPixels/5;
        mVideoHeight  = mVideoWidth;
    }

    // One extra item at the end acts as the "more" entry
    @Override
    public int getCount() {
        return super.getCount()+1;
    }

    @Override
    protected View createViewAtPosition(int position, View convertView, ViewGroup parent) {

        // The cell is built in code rather than inflated; the image is centred and stretched with
        // FIT_XY to the fixed square.
        RelativeLayout layout = new RelativeLayout(mContext);
        AsyncLoaderImageView imageview = new AsyncLoaderImageView(mContext);
        Holder holder = new Holder();
        holder.imageView = imageview;

        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(mVideoWidth,mVideoHeight);
        imageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setLayoutParams(imageLp);
        layout.addView(imageview);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same background color that setupViewAtPosition restores for file cells.
        imageview.setBackgroundColor(0xFF111111);

        convertView = layout;
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        CbbFile deviceFile = getItem(position);
        Holder holder = (Holder)view.getTag();

        if(holder == null) {
            return;
        }

        // getCount() is one more than the number of files, so getCount()-1 is the index just past
        // the last file; e.g. 3 files give getCount() 4, and position 3 is the more cell. Its
        // image is cleared so only the selector background shows.
        if(position == getCount()-1) {
            holder.imageView.setImageBitmap(null);
            holder.imageView.setBackgroundResource(R.drawable.device_live_file_more_selector);
        } else {
            // The background color is restored because a reused cell may still carry the more
            // selector.
            holder.imageView.setBackgroundColor(0xFF111111);
            // fileShowName is what the thumbnail loader receives as the file path.
            setDeviceVideoThumb(holder.imageView, deviceFile.fileShowName);
        }
    }

    private void setDeviceVideoThumb(AsyncLoaderImageView imageView, String filePath) {
        imageView.setAsyncImage(new DeviceVideoThumbLoader(imageView, mVideoWidth, mVideoHeight), filePath);
    }

    /**
     * Cancels the thumbnail load of every visible cell, mapping each position to a child index as
     * i - first; any exception is printed and ends the loop.
     */
    public void cancelLoadThumb() {

        if(mAbsListView instanceof ListView) {
        }

        try {
            int first = mAbsListView.getFirstVisiblePosition();
            for(int i=first; i<=mAbsListView.getLastVisiblePosition(); i++) {
                View view = mAbsListView.getChildAt(i - first);
                Holder holder = (Holder)view.getTag();
                holder.imageView.cancelLoader(true);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static class Holder {
        public AsyncLoaderImageView imageView;
    }
}
