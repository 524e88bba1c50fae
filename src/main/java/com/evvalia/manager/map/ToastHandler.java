/*
 * Shows the locating-error toast on the handler's thread when LocateThread's wait ends without a
 * fix.
 */
package com.evvalia.manager.map;

import android.os.Handler;
import android.os.Message;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class ToastHandler extends Handler {
	final BaiduMapProvider manager;
	
	ToastHandler(BaiduMapProvider manager)
	{
		super();
		
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		// Message 1 is the one LocateThread sends when its 10-second wait ends with requested
		// still set. Other codes are ignored.
		case 1: {
			Logger.showSingleToast(manager.context, manager.context.getString(R.string.message_locating_error));
			break;
		}
		default:
			break;
		}
	}
}
