/*
 * Loads user avatars for UserHolder rows in two stages. process first asks the bitmap cache and,
 * on a miss, queues the holder for the secondary stage and returns null. processSecondary then
 * reads the cache file or downloads it through BitmapLoader.loadBitmap. onResult sets the avatar,
 * or the placeholder when the bitmap is null, on the holder's image view, and onFailed resets that
 * view to the placeholder.
 */
package com.evvalia.adapter.list.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.adapter.holder.UserHolder;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.xiangpai.R;

public class AvatarAdapter extends BitmapLoader {
	private int avatarSize = -1;
	private int avatarHeight = -1;
	
	private Bitmap placeholder = null;
	
	public AvatarAdapter(Context context, int avatarSize, int avatarHeight) {
		this.avatarSize = avatarSize;
		this.avatarHeight = avatarHeight;
		
		// Default avatar, decoded once and reused for missing or failed avatars.
		placeholder = BitmapUtils.decodeResource(context.getResources(), R.drawable.default_avatar);
	}

	protected AvatarResult loadAvatar(UserHolder holderItem) {
		if (holderItem == null || holderItem.userModel == null)
			return null;
		
		// A null here means the cache could not supply the bitmap, so the download stage takes
		// over and this stage yields no result.
		Bitmap avatar = BitmapCache.loadBitmap(holderItem.userModel.user.avatarUrl, avatarSize);
		if (avatar == null) {
			enqueueSecondary(holderItem);
			return null;
		}
		
		AvatarResult result = new AvatarResult();
		result.item = holderItem;
		result.avatar = avatar;
		return result;
	}

	@Override
	protected Object process(Object item) {
		return loadAvatar((UserHolder) item);
	}

	protected void bindAvatar(int position, AvatarResult result) {
		if (result == null || result.item == null)
			return;
		
		UserHolder holderItem = result.item;
		Bitmap avatar = result.avatar;
		
		// The avatar is null when the download produced no bitmap, and the placeholder then
		// replaces whatever the reused row showed.
		if (avatar != null) {
			holderItem.picture.setImageBitmap(avatar);
		} else {
			holderItem.picture.setImageBitmap(placeholder);
		}
	}

	@Override
	protected void onResult(int position, Object result) {
		bindAvatar(position, (AvatarResult)result);
	}

	//////////////////////////////////////////////////////
	// Download
	//////////////////////////////////////////////////////
	protected AvatarResult reloadAvatar(UserHolder holderItem) {
		if (holderItem == null || holderItem.userModel == null)
			return null;
		
		UserModel user = holderItem.userModel;
		
		Bitmap avatar = this.loadBitmap(user.user.avatarUrl, avatarSize);
		// The holder may have been rebound to another user during the download; returning null
		// then keeps the old user's avatar off the row.
		if (user != holderItem.userModel)
			return null;
		
		AvatarResult result = new AvatarResult();
		result.item = holderItem;
		result.avatar = avatar;
		return result;
	}
	
	@Override
	protected Object processSecondary(Object item) {
		return reloadAvatar((UserHolder)item);
	}
	
	protected void recycleAvatar(UserHolder holderItem) {
		// Base handling runs first, then the row falls back to the placeholder.
		super.onFailed(holderItem);

		if (holderItem.picture != null) {
			holderItem.picture.setImageBitmap(placeholder);
		}
	}

	@Override
	protected void onFailed(Object item) {
		recycleAvatar((UserHolder)item);
	}
}
