/*
 * Saves the activity's avatarBitmap as a JPEG, then sends it along with the given nickname and
 * description through ShareManager.updateUserInfo for the current user. It posts the int result as
 * arg1 of what=1.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.manager.app_file.AppFileManager;

import java.io.File;

class UserIconUploadThread extends Thread {
	
	final CommunityUserInfoEditActivity activity;
	final String nickname;
	final String description;
	
	UserIconUploadThread(CommunityUserInfoEditActivity a1, String name, String desc) {
		activity = a1;
		nickname = name;
		description = desc;
	}
	
	public void run() {
		activity.showWaitDialog();
        AppFileManager fileManager = AppFileManager.getInstance();
        // Every upload writes to the same fixed file in the network cache directory, replacing the
        // previous one.
        File file = new File(fileManager.getNetworkCachePath(), "user_icon_thumb.jpg");
        activity.avatarPath = file.getAbsolutePath();
        BitmapUtils.saveBitmapAsJpeg(activity.avatarBitmap, activity.avatarPath);
        
		int result = ShareManager.updateUserInfo(ShareManager.getCurrentUser(), nickname, description, activity.avatarPath);
        // The wait dialog is hidden before the result is posted.
        activity.hideWaitDialog();
		Message.obtain(activity.handler, 1, result, 0).sendToTarget();
	}
}
