/*
 * Loads two images per BlogHolder row, the author's avatar and the post's media thumbnail, through
 * the same two stages as the other loaders. process asks the bitmap cache for both and, if either
 * is missing, queues the holder for processSecondary, which fetches both through
 * BitmapLoader.loadBitmap. Each stage returns null when the holder's blogModel changed meanwhile.
 * onResult puts the avatar bitmap, or the placeholder, on the holder's picture view and the
 * thumbnail on its avatar view; onFailed clears the latter and puts the placeholder in the former.
 */
package com.evvalia.adapter.list.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.adapter.holder.BlogHolder;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.xiangpai.R;

public class DualImageAdapter extends BitmapLoader {
	private int avatarSize = -1;
	private int thumbWidth = -1;
	private int thumbSize = -1;
	private int thumbHeight = -1;
	
	private Bitmap placeholder = null;
	
	public DualImageAdapter(Context context, int avatarSize, int thumbWidth, int thumbSize, int thumbHeight) {
		this.avatarSize = avatarSize;
		this.thumbWidth = thumbWidth;
		this.thumbSize = thumbSize;
		this.thumbHeight = thumbHeight;
		
		placeholder = BitmapUtils.decodeResource(context.getResources(), R.drawable.default_avatar);
	}

	protected DualImageResult loadDualImages(BlogHolder holderItem) {
		BlogModel blogModel = holderItem.blogModel;
		
		DualImageResult result = new DualImageResult();
		// Both lookups run even when the first misses, so a partial result is still returned and
		// bound before the secondary stage fills in the rest.
		result.avatar = BitmapCache.loadBitmap(blogModel.blog.user.avatarUrl, avatarSize);
		result.thumb = BitmapCache.loadBitmap(blogModel.blog.mediaThumbUrl, thumbSize);
		result.item = holderItem;
		
		// Compared by reference: a holder rebound to another blog during the lookups yields null,
		// so stale images are not bound.
		if (holderItem.blogModel != blogModel) {
			result = null;
		} else if (result.avatar == null || result.thumb == null) {
			enqueueSecondary(holderItem);
		}
		
		return result;
	}

	@Override
	protected Object process(Object item) {
		return loadDualImages((BlogHolder)item);
	}
	
	protected void bindDualImages(int position, DualImageResult result) {
		if (result == null)
			return;

		if (result.avatar != null) {
			result.item.picture.setImageBitmap(result.avatar);
		} else {
			result.item.picture.setImageBitmap(placeholder);
		}
		
		result.item.avatar.setImageBitmap(result.thumb);
	}

	@Override
	protected void onResult(int position, Object result) {
		bindDualImages(position, (DualImageResult)result);
	}

	//////////////////////////////////////////////////////
	// Download
	//////////////////////////////////////////////////////
	protected DualImageResult reloadDualImages(BlogHolder holderItem) {
		BlogModel blogModel = holderItem.blogModel;

		DualImageResult result = new DualImageResult();
		// Both URLs are fetched here, including one the first stage already found.
		result.avatar = this.loadBitmap(blogModel.blog.user.avatarUrl, avatarSize);
		result.thumb = this.loadBitmap(blogModel.blog.mediaThumbUrl, thumbSize);
		result.item = holderItem;
		
		if (holderItem.blogModel != blogModel)
			return null;
		
		return result;
	}
	
	@Override
	protected Object processSecondary(Object item) {
		return reloadDualImages((BlogHolder)item);
	}
	
	protected void recycleDualImages(BlogHolder holderItem) {
		// Base handling runs first; then the thumbnail view is cleared and the picture view gets
		// the placeholder.
		super.onFailed(holderItem);
		holderItem.avatar.setImageBitmap(null);
		holderItem.picture.setImageBitmap(placeholder);
	}

	@Override
	protected void onFailed(Object item) {
		recycleDualImages((BlogHolder)item);
	}
}
