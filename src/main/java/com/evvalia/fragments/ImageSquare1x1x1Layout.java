/*
 * Builds the image view for one Topic cell: a FIT_XY image view with a white background that loads
 * the topic's thumbnail asynchronously.
 */
package com.evvalia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.sydatro.api.Topic;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.squarelayout.SquareLayout1x1x1;
import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.BitmapUtils;

class ImageSquare1x1x1Layout extends SquareLayout1x1x1 {

    public ImageSquare1x1x1Layout(Context context) {
        super(context);
    }

    public ImageView createImageView(SquareLayout parent, Topic item) {
        AsyncLoaderImageView imageView = new AsyncLoaderImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(Color.WHITE);
        // A null item gets no download, leaving only the white background.
        if(item != null) {
            imageView.setAsyncImage(new DownloadBitmapTask(imageView, -1, -1), item.thumbImageUrl,
                    BitmapUtils.createColoredBitmap(1, 1, 0xFF5B4850));
        }
        return imageView;
    }

    /**
     * Casts to Topic, so any other item type throws ClassCastException.
     */
    @Override
    public ImageView createImageView(SquareLayout parent, Object item) {
        return createImageView(parent, (Topic)item);
    }

}
