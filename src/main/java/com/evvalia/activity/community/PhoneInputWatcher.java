/*
 * Watches the register activity's phone field and sets the send-code button after each edit; the
 * before and after callbacks do nothing.
 */
package com.evvalia.activity.community;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send-code button only while the phone field holds 11 characters.
 */
class PhoneInputWatcher implements TextWatcher {
	
	final CommunityUserRegisterActivity activity;
	
	PhoneInputWatcher(CommunityUserRegisterActivity a1) {
		this.activity = a1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Tests the whole text rather than the change, so a paste or multi-character delete still
		// ends right; 10 or 12 characters disable it.
		activity.sendCodeButton.setEnabled(s.length() == 11);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
