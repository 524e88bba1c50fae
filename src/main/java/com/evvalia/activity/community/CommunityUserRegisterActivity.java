/*
 * Registers an account by phone number, SMS verification code and password through SMSSDK.
 * sendVerificationCode limits how often codes are requested, asks SMSSDK for a code and starts a
 * once-a-second countdown on the send button through MSG_COUNTDOWN. submitRegistration validates
 * the inputs, copies them into the phone, code and password fields and starts a
 * UserRegisterVerifyThread. The result arrives as MSG_VERIFY_RESULT. The SMS event handler is
 * registered in onCreate and unregistered in onDestroy, so it only receives events while the
 * screen exists.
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

public class CommunityUserRegisterActivity extends XploreWaitActivity {

	private final static int MSG_SUBMIT = 1;
	private final static int MSG_VERIFY_RESULT = 2;
	private final static int MSG_SHOW_ERROR = 3;
	private final static int MSG_COUNTDOWN = 4;
	private final static String TAG = "RegisterActivity";
	private EditText phoneInput = null;
	private EditText codeInput = null;
	private EditText passwordInput = null;
	Button sendCodeButton = null;
	private Button submitButton = null;
	/**
	 * These package-private fields are visible to the helper classes in this package and carry
	 * state across handler messages.
	 */
	boolean registering = false;
	private EventHandler smsEventHandler = null;
	private long lastSendTime = 0;
	
	String phone = null;
	String password = null;
	String code = null;
	boolean verified = false;
	
	/**
	 * Seconds left on the send button; each countdown message reads it and lowers it by one.
	 */
	private int countdownSeconds = 0;
	static boolean isValidPassword(String password){
		// Accepts 6 to 16 characters inclusive; null fails.
		if(password == null || password.length() < 6 || password.length() > 16){
			return false;
		}
		return true;
	}
	/**
	 * 
	 * <br>Description: 发送验证码
	 */
	private void sendVerificationCode(){
		long currentTime = System.currentTimeMillis();
		long timepast = currentTime - lastSendTime;
		// Requests less than 61 seconds apart are refused, and the first press always passes
		// because lastSendTime starts at 0. The time is stamped before the number is checked, so a
		// rejected number also starts the wait.
		if(timepast < 61 * 1000){
			Logger.showSingleToast(this, getString(R.string.send_too_frequent_tip));
			return;
		} else {
			lastSendTime = currentTime;
		}
		String phoneNumber = phoneInput.getText().toString();
		if(!PhoneNumberValidator.isValidPhone(phoneNumber)){
			Logger.showSingleToast(this, getString(R.string.input_valid_phone_number));
			return;
		}

		SMSSDK.getVerificationCode("86", phoneNumber, new UserRegisterSendHandler(this));
		// Starting at 60, the button shows "(60)" down to "(1)", one step a second, and is then
		// enabled again with its plain label.
		countdownSeconds = 60;
		handler.sendEmptyMessage(MSG_COUNTDOWN);
	}
	
	/**
	 * 
	 * <br>Description: 校验输入之后提交
	 */
	private void submitRegistration() {
		String phoneNumber = phoneInput.getText().toString();
		if (!PhoneNumberValidator.isValidPhone(phoneNumber)) {
			Logger.showSingleToast(this, getString(R.string.input_valid_phone_number));
			return;
		} 
		String code = codeInput.getText().toString();
		password = passwordInput.getText().toString();
		if (!isValidPassword(password)) {
			Logger.showSingleToast(this, getString(R.string.password_length_tip));
			return;
		} else {
			if (password == null || password.length() == 0) {
				Logger.showSingleToast(this, getString(R.string.newpassword_empty));
				return;
			}
		}
		
		// The fields are filled only after every check passes, so they never hold a half-checked
		// form.
		phone = phoneNumber;
		this.code = code;
		
		registerAccount();
	}
	
	private void registerAccount(){
		UserRegisterVerifyThread t = new UserRegisterVerifyThread(this);
		t.start();
		
	}
	
	/**
	 * 
	 * <br>Description: 注册结果
	 * @param result
	 */
	private void onVerifyResult(int result){
		// Only success is acted on. For a negative result the screen stays open, and onMessage
		// just dismisses the wait dialog.
		if(result >= 0){
			Logger.showSingleToast(this, getString(R.string.register_result_success));
			finish();
		}
	}
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.btn_back);
		int drawableSize = getResources().getDimensionPixelSize(R.dimen.icon_size_small);
		Drawable phoneDrawable = getResources().getDrawable(R.drawable.login_phone_icon);
		phoneDrawable.setBounds(0, 0, drawableSize, drawableSize);
		Drawable codeDrawable = getResources().getDrawable(R.drawable.login_password_icon);
		codeDrawable.setBounds(0, 0, drawableSize, drawableSize);
		
		phoneInput = findEditText(R.id.input_register_phone);
		phoneInput.setCompoundDrawables(phoneDrawable, null, null, null);
		codeInput = findEditText(R.id.input_register_code);
		codeInput.setCompoundDrawables(codeDrawable, null, null, null);
		
		passwordInput = findEditText(R.id.input_register_password);
		
		sendCodeButton = findClickableButton(R.id.btn_send_register_code);
		submitButton = findClickableButton(R.id.btn_register);
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch(msg.what){
		case MSG_SUBMIT:
			registerAccount();
			break;
		case MSG_VERIFY_RESULT:
			onVerifyResult(msg.arg1);
			dismissWaitDialog();
			break;
		case MSG_SHOW_ERROR:
			Logger.showSingleToast(this, getString(R.string.send_phone_number_failed));
			break;
		case MSG_COUNTDOWN:
			// Each tick posts itself again after 1000 ms until the count reaches 0, then
			// re-enables the button.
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
	protected void initViews() {
		super.initViews();
		
		phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send_register_code:
			sendVerificationCode();
			break;
		case R.id.btn_register:
			submitRegistration();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_user_register);
		
		init();
		initViews();
		
		// The instance is kept so onDestroy can unregister the same handler.
		smsEventHandler = new UserRegisterEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(smsEventHandler);
	}
	
}
