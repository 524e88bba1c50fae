/*
 * Loads a post's media thumbnail for ImageHolder rows. process asks the bitmap cache and, on a
 * miss, hands the holder to the secondary stage. That stage fetches the image through
 * BitmapLoader.loadBitmap and drops the result if the holder's blogModel changed meanwhile.
 * onResult sets the thumbnail on the holder's icon view, and onFailed clears it.
 */
package com.evvalia.adapter.list.image;

import android.graphics.Bitmap;

import com.evvalia.adapter.holder.ImageHolder;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.tools.BitmapCache;

public class MediaThumbAdapter extends BitmapLoader {
	/**
	 * Width used for cache lookups and decoding; it is public, so callers can change it after
	 * construction.
	 */
	public int thumbSize = -1;
	
	public MediaThumbAdapter(int thumbSize) {
		this.thumbSize = thumbSize;
	}
	
	protected ThumbResult loadThumb(ImageHolder holderItem) {
		if (holderItem == null || holderItem.blogModel == null)
			return null;
		
		Bitmap thumb = BitmapCache.loadBitmap(holderItem.blogModel.blog.mediaThumbUrl, thumbSize);
		if (thumb == null) {
			enqueueSecondary(holderItem);
			return null;
		}

		ThumbResult result = new ThumbResult();
		result.thumb = thumb;
		result.item = holderItem;
		return result;
	}
	
	@Override
	protected Object process(Object item) {
		return loadThumb((ImageHolder)item);
	}

	protected void bindThumb(int position, ThumbResult result) {
		if (result == null || result.item == null)
			return;
		
		// A null thumb from a failed download clears the icon.
		result.item.icon.setImageBitmap(result.thumb);
	}

	@Override
	protected void onResult(int position, Object result) {
		bindThumb(position, (ThumbResult)result);
	}

	//////////////////////////////////////////////////////
	// Download
	//////////////////////////////////////////////////////
	protected ThumbResult reloadThumb(ImageHolder holderItem) {
		if (holderItem == null || holderItem.blogModel == null)
			return null;
		
		BlogModel blogModel = holderItem.blogModel;
		
		Bitmap thumb = this.loadBitmap(blogModel.blog.mediaThumbUrl, thumbSize);
		// Same-reference check: a holder reused for another post during the download gets no
		// result.
		if (blogModel != holderItem.blogModel)
			return null;

		ThumbResult result = new ThumbResult();
		result.thumb = thumb;
		result.item = holderItem;
		return result;
	}
	
	@Override
	protected Object processSecondary(Object item) {
		return reloadThumb((ImageHolder)item);
	}
	
	protected void recycleThumb(ImageHolder holderItem) {
		super.onFailed(holderItem);
		holderItem.icon.setImageBitmap(null);
	}

	@Override
	protected void onFailed(Object item) {
		recycleThumb((ImageHolder)item);
	}
}
