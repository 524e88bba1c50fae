/*
 * Grid adapter for LocalFile items that shows a name, a path and a square thumbnail. The
 * constructor computes one thumbnail size from the screen width. createView applies that size to
 * each inflated image view. bindView decodes the thumbnail on the calling thread at that width.
 */
package com.evvalia.adapter.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.file.holder.BasicItemHolder;
import com.evvalia.adapter.file.model.LocalFile;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.xiangpai.R;

public class ThumbnailGridAdapter extends AbsListViewAdapter {
    /**
     * Both sizes start at -1 and are replaced in the constructor before any view is created.
     */
    private int thumbWidth = -1;
    private int thumbHeight = -1;

    public ThumbnailGridAdapter(Context context, AbsListView listView) {
        super(context, listView);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Worked example: on a screen 1080 px wide at density 3, 1080 × 0.3 = 324, minus 10 dp (30
        // px), gives 294 px.
        thumbHeight = (int)(displayMetrics.widthPixels * 0.3 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));

        // Width copies the height, so the thumbnails are square.
        thumbWidth = thumbHeight;
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        View V = LayoutInflater.from(context).inflate(R.layout.adapter_device_file, parent, false);

        BasicItemHolder holder = new BasicItemHolder();

        holder.thumb = (ImageView)V.findViewById(R.id.adapter_device_file_thumb_imageview);
        holder.title = (TextView)V.findViewById(R.id.adapter_device_file_name_textview);
        holder.subtitle = (TextView)V.findViewById(R.id.adapter_device_file_size_textview);

        ViewGroup.LayoutParams params = holder.thumb.getLayoutParams();
        // Inflation with a parent normally supplies params, which are edited in place. Otherwise
        // new RelativeLayout params are attached.
        if (params != null) {
            params.width = thumbWidth;
            params.height = thumbHeight;
        } else {
            params = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
            holder.thumb.setLayoutParams(params);
        }

        V.setTag(holder);

        return V;
    }

    @Override
    protected void bindView(View V, int position) {
        BasicItemHolder holder = (BasicItemHolder)V.getTag();

        // Items must be LocalFile; displayName becomes the title and path the subtitle.
        LocalFile node = (LocalFile)getItem(position);

        holder.title.setText(node.displayName);
        holder.subtitle.setText(node.path);

        // A missing or absent file clears the image, so a recycled row does not keep the previous
        // thumbnail.
        if (node.file == null || !node.file.exists()) {
            holder.thumb.setImageBitmap(null);
        } else {
            // The decode runs synchronously inside bindView, scaled to thumbWidth.
            Bitmap bitmap = BitmapUtils.decodeFileToWidth(node.file.getAbsolutePath(),
                    thumbWidth);
            holder.thumb.setImageBitmap(bitmap);
        }
    }

}
