package com.evvalia.activity.community;

import cn.smssdk.OnSendMessageHandler;

import com.evvalia.tools.util.Logger;

/**
 * Logs the country code and phone number it receives from the SMS SDK for registration and returns
 * false. It does not touch the activity.
 */
class UserRegisterSendHandler implements OnSendMessageHandler {
	
	final CommunityUserRegisterActivity activity;
	
	UserRegisterSendHandler(CommunityUserRegisterActivity a1) {
		this.activity = a1;
	}

	@Override
	public boolean onSendMessage(String country, String phone) {
		Logger.logDebug("RegisterActivity", "onSendMessage, code = " + country);
		Logger.logDebug("RegisterActivity", "onSendMessage, phone = " + phone);

		return false;
	}

}
