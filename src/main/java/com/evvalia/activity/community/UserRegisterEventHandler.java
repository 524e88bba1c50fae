/*
 * Passes SMS SDK callbacks to the registration screen. When result is -1, event 2 posts what=3,
 * and event 3 marks the code as verified and posts what=1. Any other result clears verified.
 */
package com.evvalia.activity.community;

import cn.smssdk.EventHandler;

import com.evvalia.tools.util.Logger;

class UserRegisterEventHandler extends EventHandler {
	
	final CommunityUserRegisterActivity activity;
	
	UserRegisterEventHandler(CommunityUserRegisterActivity a1) {
		super();
		this.activity = a1;
	}

	@Override
	public void beforeEvent(int event, Object data) 
	{
	}

	@Override
	public void afterEvent(int event, int result, Object data) 
	{
		if(result == -1) 
		{
			if (event == 2) {
				activity.handler.sendEmptyMessage(3);
			} else if(event == 3) {
				// verified is set before what=1 is queued, so the activity's handler reads it as
				// true.
				activity.verified = true;
				activity.handler.sendEmptyMessage(1);
			}
			Logger.logDebug("RegisterActivity", "afterEvent, event = " + event);
			if (data != null) 
			{
				Logger.logDebug("RegisterActivity", "afterEvent, data = " + data.toString());
			}
		}
	    else 
		{
	  		activity.verified = false;
	  		((Throwable)data).printStackTrace();
	  	}
	}

}
