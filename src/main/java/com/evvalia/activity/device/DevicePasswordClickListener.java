/*
 * Reads the text from the settings activity's format dialog; exactly 8 characters starts
 * ChangePasswordThread with it, while null or any other length shows the password-format toast.
 */
package com.evvalia.activity.device;

import android.view.View;

import com.evvalia.R;
import com.evvalia.tools.util.Logger;

class DevicePasswordClickListener implements View.OnClickListener {
	DevicePasswordClickListener(DeviceSettingActivity activity) { this.activity = activity;}
	public void onClick(View view) {
		final String password = activity.formatDialog.getInputText();
		if(password==null || password.length()!=8) {
			Logger.showToast(activity, activity.getString(R.string.device_password_format));
		} else {
			new ChangePasswordThread(this, password).start();
		}
	}
	final DeviceSettingActivity activity;
}
