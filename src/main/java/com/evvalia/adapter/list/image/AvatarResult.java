/*
 * Pairs a UserHolder with the avatar loaded for it, passed from a loading stage to onResult.
 */
package com.evvalia.adapter.list.image;

import android.graphics.Bitmap;

import com.evvalia.adapter.holder.UserHolder;

public class AvatarResult {
	public UserHolder item;
	public Bitmap avatar;
}
