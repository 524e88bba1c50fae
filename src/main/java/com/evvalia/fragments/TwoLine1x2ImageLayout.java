package com.evvalia.fragments;

import android.content.Context;
import android.widget.ImageView;

import com.sydatro.api.Topic;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.squarelayout.SquareLayoutTwoLine1x2;
import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.BitmapUtils;

class TwoLine1x2ImageLayout extends SquareLayoutTwoLine1x2{
	
	public TwoLine1x2ImageLayout(Context context) {
		super(context);
	}
	
	/**
	 * Builds an image view stretched to its bounds and hands it a DownloadBitmapTask, the topic's
	 * thumbImageUrl and a 1x1 bitmap of a fixed color.
	 */
	public ImageView createImageView(SquareLayout layout,Topic topic){
		AsyncLoaderImageView imageView = new AsyncLoaderImageView(layout.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(-1);
		imageView.setAsyncImage(
				new DownloadBitmapTask(imageView, -1, -1), 
				topic.thumbImageUrl, 
				BitmapUtils.createColoredBitmap(1, 1, 0xFF709C9B));
		return imageView;
	}

	@Override
	public ImageView createImageView(SquareLayout layout, Object object) {
		// Casts the generic item to Topic; an item of any other type throws ClassCastException.
		return createImageView(layout,(Topic)object);
	}
}
