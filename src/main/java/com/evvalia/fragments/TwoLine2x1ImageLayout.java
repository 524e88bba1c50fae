package com.evvalia.fragments;

import android.content.Context;
import android.widget.ImageView;

import com.sydatro.api.Topic;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.squarelayout.SquareLayoutTwoLine2x1;
import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.BitmapUtils;

class TwoLine2x1ImageLayout extends SquareLayoutTwoLine2x1{

	public TwoLine2x1ImageLayout(Context context) {
		super(context);
	}
	
	/**
	 * Builds an image view stretched to its bounds and hands it a DownloadBitmapTask, the topic's
	 * thumbImageUrl and a 1x1 bitmap of a fixed color that differs from the 1x2 layout's.
	 */
	public ImageView createImageView(SquareLayout layout,Topic object){
		AsyncLoaderImageView imageView = new AsyncLoaderImageView(layout.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(-1);
		imageView.setAsyncImage(
				new DownloadBitmapTask(imageView, -1, -1), 
				object.thumbImageUrl, 
				BitmapUtils.createColoredBitmap(1, 1,0xFF5395C6));
		return imageView;
	}

	@Override
	public ImageView createImageView(SquareLayout layout, Object object) {
		// Casts the generic item to Topic; an item of any other type throws ClassCastException.
		return createImageView(layout,(Topic)object);
	}
}
