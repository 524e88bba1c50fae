/*
 * Resets a password in three steps. sendVerificationCode asks SMSSDK to text a code and starts a
 * one-second countdown on the send button. submitReset checks the number and the password, stores
 * them with the typed code, and runs ForgetPasswordVerifyTask under the wait dialog. A later
 * MSG_VERIFY_CODE_FINISH starts ForgetPasswordVerifyThread, and the arg1 of MSG_RESET_FINISH
 * decides between a failure toast and closing the screen. The SMS event handler is registered in
 * onCreate and removed in onDestroy.
 */
package com.evvalia.activity.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evvalia.activity.app.XploreWaitActivity;
import com.evvalia.tools.PhoneNumberValidator;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

/**
 * Resets the password of a phone number with the SMS verification code sent to it.
 */
public class CommunityForgetPasswordActivity extends XploreWaitActivity {

	private final static int MSG_VERIFY_CODE_FINISH = 1;
	private final static int MSG_RESET_FINISH = 2;
	private final static int MSG_SEND_VERIFY_CODE = 3;
	private final static int MSG_COUNTDOWN = 4;
	private EditText phoneInput = null;
	private EditText passwordInput = null;
	private EditText codeInput = null;
	private Button sendCodeButton = null;
	private EventHandler smsEventHandler = null;
	/**
	 * Time of the last accepted tap. It starts at 0, so the first tap always passes the interval
	 * check.
	 */
	private long lastSendTime = 0;
	
	/**
	 * Package-private inputs for the verify task and thread, set only in submitReset.
	 */
	String phone = null;
	String password = null;
	String code = null;
	boolean verified = false;
	
	/**
	 * Seconds left on the send button. Each MSG_COUNTDOWN shows the value and lowers it by one.
	 */
	private int countdownSeconds = 0;

	/**
	 * 
	 * <br>Description: 发送验证码
	 */
	private void sendVerificationCode(){
		long currentTime = System.currentTimeMillis();
		long timepast = currentTime - lastSendTime;
		// The check needs 61,000 ms since the last accepted tap. The time is stored before the
		// number is checked, so a badly formed number also starts the wait.
		if(timepast < 61 * 1000){
			Logger.showSingleToast(this, getString(R.string.get_verify_code_once_every_60_second));
			return;
		} else {
			lastSendTime = currentTime;
		}
		String phoneNumber = phoneInput.getText().toString();
		if(!PhoneNumberValidator.isValidPhone(phoneNumber)){
			Logger.showSingleToast(this, getString(R.string.phone_number_format_error));
			return;
		}

		// The country code is fixed to 86.
		SMSSDK.getVerificationCode("86", phoneNumber, new ForgetPasswordSendHandler(this));
		// The countdown runs 60 ticks one second apart: the button shows 60 down to 1 and
		// re-enables at 0, about 60 s later, while the check above still needs 61 s.
		countdownSeconds = 60;
		handler.sendEmptyMessage(MSG_COUNTDOWN);
	}
	
	/**
	 * 
	 * <br>Description: 校验输入之后重置密码
	 */
	private void submitReset(){
		String phoneNumber = phoneInput.getText().toString();
		if (!PhoneNumberValidator.isValidPhone(phoneNumber)) {
			Logger.showSingleToast(this, getString(R.string.phone_number_format_error));
			return;
		}
		// The local variable shadows the field, hence this.password below. The code itself is not
		// checked before the task runs.
		String password = passwordInput.getText().toString();
		if (!CommunityUserRegisterActivity.isValidPassword(password)) {
			Logger.showSingleToast(this, getString(R.string.password_format_error));
			return;
		}
		
		phone = phoneNumber;
		this.password = password;
		code = codeInput.getText().toString();
		
		waitDialog.runWithDialog(new ForgetPasswordVerifyTask(this));
	}
	
	private void resetPassword(){
		ForgetPasswordVerifyThread t = new ForgetPasswordVerifyThread(this);
		t.start();
	}
	
	/**
	 * 
	 * <br>Description: 重置结果
	 * @param result
	 */
	private void onResetResult(int result){
		// Any negative result is a failure. Zero or above is a success, and the screen closes.
		if(result < 0){
			Logger.showSingleToast(this, getString(R.string.reset_password_failed));
		} else {
			Logger.showSingleToast(this, getString(R.string.reset_password_successed));
			finish();
		}
	}
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.back_button);
		// setCompoundDrawables uses the bounds as they are set, so each icon is first given a
		// square of icon_size_small.
		int drawableSize = getResources().getDimensionPixelSize(R.dimen.icon_size_small);
		Drawable phoneDrawable = getResources().getDrawable(R.drawable.login_phone_icon);
		phoneDrawable.setBounds(0, 0, drawableSize, drawableSize);
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.login_password_icon);
		passwordDrawable.setBounds(0, 0, drawableSize, drawableSize);
		
		phoneInput = findEditText(R.id.activity_forget_password_phone_edittext);
		phoneInput.setCompoundDrawables(phoneDrawable, null, null, null);
		passwordInput = findEditText(R.id.activity_forget_password_password_edittext);
		passwordInput.setCompoundDrawables(passwordDrawable, null, null, null);
		codeInput = findEditText(R.id.activity_forget_password_verify_code_edittext);
		
		sendCodeButton = findClickableButton(R.id.activity_forget_password_get_verify_code_button);
		findClickableButton(R.id.activity_forget_password_ok_button);
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch(msg.what){
		case MSG_VERIFY_CODE_FINISH:
			resetPassword();
			break;
		case MSG_RESET_FINISH:
			onResetResult(msg.arg1);
			break;
		case MSG_SEND_VERIFY_CODE:
			Logger.showSingleToast(this, getString(R.string.send_verify_code));
			break;
		case MSG_COUNTDOWN:
			if(countdownSeconds <= 0){
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(getString(R.string.get_verify_code));
			} else {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(getString(R.string.get_verify_code) + "(" + countdownSeconds + ")");
				--countdownSeconds;
				handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_forget_password_get_verify_code_button:
			sendVerificationCode();
			break;
		case R.id.activity_forget_password_ok_button:
			submitReset();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_layout);
		
		init();
		initViews();
		
		// The handler is registered after the views exist. The same instance is unregistered in
		// onDestroy, so SMSSDK stops delivering to this screen.
		smsEventHandler = new ForgetPasswordEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(smsEventHandler);
	}
	
}
