/*
 * Builds the image view for one Topic cell: FIT_XY scaling, a white background, a solid color
 * drawable shown at once, then the topic's thumbnail loaded asynchronously.
 */
package com.evvalia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.sydatro.api.Topic;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.squarelayout.SquareLayout2x1;
import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.BitmapUtils;

class ImageSquare2x1Layout extends SquareLayout2x1 {

    public ImageSquare2x1Layout(Context context) {
        super(context);
    }

    public ImageView createImageView(SquareLayout parent, Topic item) {
        AsyncLoaderImageView imageView = new AsyncLoaderImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(Color.WHITE);
        // Set before setAsyncImage runs, so the view has a color to show from the start.
        imageView.setImageDrawable(new ColorDrawable(0xFFA17C6C));
        // item is read without a null check, so callers must pass a Topic.
        imageView.setAsyncImage(new DownloadBitmapTask(imageView, -1, -1), item.thumbImageUrl,
                BitmapUtils.createColoredBitmap(1, 1, 0xFFA17C6C));
        return imageView;
    }

    /**
     * Casts to Topic; other item types throw ClassCastException.
     */
    @Override
    public ImageView createImageView(SquareLayout parent, Object item) {
        return createImageView(parent, (Topic)item);
    }

}
