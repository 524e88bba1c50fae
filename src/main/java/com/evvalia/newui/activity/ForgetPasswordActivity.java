/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * The get-code button asks SMSSDK to text a code to the number with country code "86", then runs a
 * once-a-second countdown through mHandler that keeps the button disabled. The OK button checks
 * the number and the password length, then calls SnsApiManager.forgetPassword off the UI thread
 * under a wait dialog. SMS results arrive in the EventHandler registered in onCreate and
 * unregistered in onDestroy. A successful event 3 also starts resetPassword, and every reset
 * result is reported by resetPasswordFinish.
 */
package com.evvalia.newui.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.evvalia.community.SnsApiManager;
import com.evvalia.tools.activitytools.WaitActivity;
import com.evvalia.tools.ttools.PhoneNumberTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

public class ForgetPasswordActivity extends WaitActivity{
	
	/**
	 * MSG_UPDATE_VERIFY_CODE_BUTTON drives the countdown; the other codes carry SMS or reset
	 * outcomes back to the handler.
	 */
	private final static int MSG_VERIFY_CODE_FINISH = 1;
	private final static int MSG_RESET_FINISH = 2;
	private final static int MSG_SEND_VERIFY_CODE = 3;
	private final static int MSG_UPDATE_VERIFY_CODE_BUTTON = 4;

	
	private final static String TAG = "RegisterActivity";
	
	private EditText mPhoneEditText = null;
	private EditText mPasswordEditText = null;
	private EditText mVerifyCodeEditText = null;
	private Button mGetVerifyButton = null;
	private Button mOkButton = null;
	
	private boolean mIsPhoneAvaible = false;
	private EventHandler mEventHandler = null;
	/**
	 * Time in milliseconds of the last accepted get-code click; its start value of 0 lets the
	 * first click through.
	 */
	private long mLastGetVerifyCodeTime = 0;
	/**
	 * Copies of the inputs taken when OK is clicked, read later by the reset threads.
	 */
	private String mPhoneNumber = null;
	private String mVerifyCode = null;
	private String mPassword = null;
	
	private TransparentWaitDialog mWaitDialog = null;
	private boolean mIsVerifyed = false;
	
	/**
	 * Seconds left on the get-code countdown; at 0 the next tick enables the button.
	 */
	private int mGetVerifyCodeSecond = 0;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case MSG_VERIFY_CODE_FINISH:
			resetPassword();
			break;
			
		case MSG_RESET_FINISH:
			resetPasswordFinish(msg.arg1);
			break;
			
		case MSG_SEND_VERIFY_CODE:
			TLog.Toast(this, getString(R.string.send_verify_code));
			break;
			
		case MSG_UPDATE_VERIFY_CODE_BUTTON:
			// Starting from 60, each tick shows the current value, decrements it and schedules the
			// next tick one second later. The tick that finds 0 enables the button, so the button
			// stays disabled for about 60 seconds across 61 ticks.
			if (mGetVerifyCodeSecond <= 0) {
				mGetVerifyButton.setEnabled(true);
				mGetVerifyButton.setText(getString(R.string.get_verify_code));
			} else {
				mGetVerifyButton.setEnabled(false);
				mGetVerifyButton.setText(getString(R.string.get_verify_code) + "(" + mGetVerifyCodeSecond + ")");
				--mGetVerifyCodeSecond;
				
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VERIFY_CODE_BUTTON, 1000);
			}
			break;
			
		default:
			break;
		}
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forget_password_layout);
		
		setupViews();
		setListeners();
		
		mEventHandler = new EventHandler() {
			@Override
			public void beforeEvent(int event, Object data) {
				
			}
			@Override
			public void afterEvent(int event, int result, Object data) {
				// result -1: 完成；event 2: 获取验证码，event 3: 提交验证码
				if (result == -1) {
					if (event == 2) {
						// 这里是发送验证码给用户
						mHandler.sendEmptyMessage(MSG_SEND_VERIFY_CODE);
					} else if (event == 3){
						// 重置密码
						mIsVerifyed = true;
						// Starts the reset with the phone, code and password stored by the last OK
						// click.
						mHandler.sendEmptyMessage(MSG_VERIFY_CODE_FINISH);
					}
					
					TLog.d(TAG, "afterEvent, event = " + event);
					if (null != data) {
						TLog.d(TAG, "afterEvent, data = " + data.toString());
					}
				} else {
					// On failure, data is treated as the Throwable describing the error.
					mIsVerifyed = false;
					
					((Throwable) data).printStackTrace();
				}
			}
		};
		// Unregistered in onDestroy, so SMS callbacks are removed when the activity is destroyed.
		SMSSDK.registerEventHandler(mEventHandler);
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		SMSSDK.unregisterEventHandler(mEventHandler);
	}
	
	protected void setupViews() {
		super.setupViews();
		
		findButtonAndSetListenerThis(R.id.back_button);
		
		//-----------设置一下EditText的图片的大小--------
		int width    = getResources().getDimensionPixelSize(R.dimen.register_edittext_drawable_height);
		// Width and height come from the same dimension, so each icon is drawn square.
		int height   = getResources().getDimensionPixelSize(R.dimen.register_edittext_drawable_height);
		Drawable phoneDrawable = getResources().getDrawable(R.drawable.icon_android_phone);
		phoneDrawable.setBounds(0, 0, width, height);
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.icon_password_lock);
		passwordDrawable.setBounds(0, 0, width, height);
		//-----------设置一下EditText的图片的大小--------
		
		mPhoneEditText = findEditView(R.id.activity_forget_password_phone_edittext);
		mPhoneEditText.setCompoundDrawables(phoneDrawable, null, null, null);
		mPasswordEditText = findEditView(R.id.activity_forget_password_password_edittext);
		mPasswordEditText.setCompoundDrawables(passwordDrawable, null, null, null);
		mVerifyCodeEditText = findEditView(R.id.activity_forget_password_verify_code_edittext);
		
		mGetVerifyButton = findButtonAndSetListenerThis(R.id.activity_forget_password_get_verify_code_button);
		mOkButton = findButtonAndSetListenerThis(R.id.activity_forget_password_ok_button);

		mWaitDialog = new TransparentWaitDialog(this);
		// Not cancelable, so it cannot be dismissed while the reset call runs.
		mWaitDialog.setCancelable(false);
	};
	
	protected void setListeners() {
		super.setListeners();
		
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the length is checked here: exactly 11 characters enables the button, and
				// PhoneNumberTools checks the format on click. Typing can enable the button during
				// a countdown, but the 61-second check on click still refuses an early second
				// request.
				if (s.length() == 11) {
					mGetVerifyButton.setEnabled(true);
					mIsPhoneAvaible = true;
				} else {
					mGetVerifyButton.setEnabled(false);
					mIsPhoneAvaible = false;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 检查密码是否符合长度规则，6~16位
	 */
	private boolean checkPassword(String password) {
		// A null password fails; a length of 5 or 17 fails, while 6 through 16 pass.
		boolean result = false;
		
		if (null != password &&
			password.length() >= 6 &&
			password.length() <= 16) {
			result = true;
		}
		
		return result;
	}
	
	private void onClickGetVerifyCodeButton() {
		// 如果还没有到60秒，那么提示用户
		long nowTime = System.currentTimeMillis();
		// The window is 61000 ms, one second longer than the button countdown, so a click made
		// just as the button is enabled again can still be refused.
		if (nowTime - mLastGetVerifyCodeTime < (1000*60+1000)) {
			TLog.Toast(this, getString(R.string.get_verify_code_once_every_60_second));
			return;
		} else {
			mLastGetVerifyCodeTime = nowTime;
		}
		
		String phoneNumber = mPhoneEditText.getText().toString();
		if (!PhoneNumberTools.checkPhoneNumber(phoneNumber)) {
			TLog.Toast(this, getString(R.string.phone_number_format_error));
			return;
		}
		
		// The handler only logs the code and phone it is given and returns false.
		SMSSDK.getVerificationCode("86",
				phoneNumber,
				new OnSendMessageHandler(){
						@Override
						public boolean onSendMessage(String code, String phone) {
							TLog.d(TAG, "onSendMessage, code = " + code);
							TLog.d(TAG, "onSendMessage, phone = " + phone);
							return false;
						}
					}
				);
		// The countdown starts as soon as the request is made, without waiting for the event 2
		// callback.
		mGetVerifyCodeSecond = 60;
		mHandler.sendEmptyMessage(MSG_UPDATE_VERIFY_CODE_BUTTON);
	}
	
	private void onClickOkButton() {
		String phoneNumber = mPhoneEditText.getText().toString();
		if (!PhoneNumberTools.checkPhoneNumber(phoneNumber)) {
			TLog.Toast(this, getString(R.string.phone_number_format_error));
			return;
		}
		
		String password = mPasswordEditText.getText().toString();
		if (!checkPassword(password)) {
			TLog.Toast(this, getString(R.string.password_format_error));
			return;
		}
		String verifyCode = mVerifyCodeEditText.getText().toString();
		
		// Kept in fields because the Runnable and resetPassword read them later on other threads.
		mVerifyCode = verifyCode;
		mPhoneNumber = phoneNumber;
		mPassword = password;
		
		mWaitDialog.showWhileRun(new Runnable() {
			
			@Override
			public void run() {
				int result = SnsApiManager.forgetPassword(mPhoneNumber, mVerifyCode, mPassword);
				// The result is carried in arg1 and handled by resetPasswordFinish.
				Message.obtain(mHandler, MSG_RESET_FINISH, result, 0).sendToTarget();
			}
		});
		
		
	}
	
	private void resetPassword() {
		new Thread() {
			public void run() {
				int result = SnsApiManager.forgetPassword(mPhoneNumber, mVerifyCode, mPassword);
				Message.obtain(mHandler, MSG_RESET_FINISH, result, 0).sendToTarget();
			};
		}.start();
	}
	
	private void resetPasswordFinish(int result) {
		
		// Any negative result counts as a failure and keeps the screen open for another try; zero
		// or a positive result closes it.
		if (result < 0) {
			TLog.Toast(this, getString(R.string.reset_password_failed));
			
		} else {
			TLog.Toast(this, getString(R.string.reset_password_successed));
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		case R.id.activity_forget_password_get_verify_code_button:
			onClickGetVerifyCodeButton();
			break;
			
		case R.id.activity_forget_password_ok_button:
			onClickOkButton();
			break;
			
		default:
			break;
		}
	}
}
