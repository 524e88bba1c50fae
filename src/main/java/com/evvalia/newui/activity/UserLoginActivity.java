/*
 * Takes a phone number and password, checks them locally, and logs in through SnsApiManager on a
 * background thread that posts MSG_LOGIN_FINISH with the login return code. On a non-negative code
 * the credentials and a success flag are saved in WRControlManager, the result is set to RESULT_OK
 * and the screen closes; a negative code only clears the success flag. onCreate puts the saved
 * credentials back into the fields and, when the last login succeeded, starts the same login by
 * itself. setupViews must run before the cached avatar lookup, because that is where the icon size
 * is computed.
 */
package com.evvalia.newui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.evvalia.community.SnsApiManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.activitytools.WaitActivity;
import com.evvalia.tools.ttools.PhoneNumberTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.CircleImageView;
import com.evvalia.xiangpai.R;

public class UserLoginActivity extends WaitActivity	{

	private static final int MSG_LOGIN_FINISH = 1;
	
	private EditText mPhoneEditText = null;
	private EditText mPasswordEditText = null;
	
	private String mUsername = null;
	private String mPassword = null;
	
	private CircleImageView mUserIconImageView = null;
	
	private int mUserIconWidth = -1;
	private int mUserIconHeight = -1;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what)	{
		case MSG_LOGIN_FINISH:
			// arg1 is the return value of SnsApiManager.login: zero or more counts as success, any
			// negative value as failure.
			if (msg.arg1 >= 0)	{
				WRControlManager.getInstance(this).putString("last_login_username", mUsername);
				WRControlManager.getInstance(this).putString("last_login_password", mPassword);
				WRControlManager.getInstance(this).putBoolean("last_login_success", true);
				TLog.Toast(this, getString(R.string.login_successed));
				setResult(RESULT_OK);
				finish();
			}
			else	{
				// Clearing the flag stops the automatic login the next time this screen opens; the
				// saved username and password are kept.
				WRControlManager.getInstance(this).putBoolean("last_login_success", false);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_login_layout);
		
		// setupViews comes first because the field and icon-size setup below depend on it.
		setupViews();
		
		setListeners();
		
		mUsername = WRControlManager.getInstance(this).getString("last_login_username", null);
		mPassword = WRControlManager.getInstance(this).getString("last_login_password", null);
		boolean lastSuccessed = WRControlManager.getInstance(this).getBoolean("last_login_success", false);
		
		// Automatic login needs a previous success and both stored values; the fields are still
		// filled even when it does not run.
		if (lastSuccessed && mUsername != null && mPassword != null)	{
			new Thread() {
				@Override
				public void run() {
					sendShowWaitDialogMessage();
					int ret = SnsApiManager.login(mUsername, mPassword);
					Message.obtain(mHandler, MSG_LOGIN_FINISH, ret, 0).sendToTarget();
					sendHiddenWaitDialogMessage();
				}
			}.start();
		}
		
		if (mUsername != null)	{
			mPhoneEditText.setText(mUsername);
		}
		if (mPassword != null)	{
			mPasswordEditText.setText(mPassword);
		}
		
		String iconCacheKey = WRControlManager.getInstance(this).getString("USER_ICON_CACHE_PATH", "");
		// The size passed here comes from setupViews; when nothing is cached the icon view keeps
		// its layout image.
		Bitmap iconBitmap = GlobalImageMemoryCache.getCache(iconCacheKey, mUserIconWidth, mUserIconHeight);
		if (iconBitmap != null)
			mUserIconImageView.setImageBitmap(iconBitmap);
	}
	
	@Override
	protected void setupViews()	{
		super.setupViews();
		
		mPhoneEditText = findEditView(R.id.activity_user_login_phone_edittext);
		mPasswordEditText = findEditView(R.id.activity_user_login_password_edittext);
		
		int drawableHeight = getResources().getDimensionPixelSize(R.dimen.register_edittext_drawable_height);
		int drawableWidth = drawableHeight;
		Drawable userHeadDrawable = getResources().getDrawable(R.drawable.icon_user_head);
		userHeadDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.icon_password_lock);
		passwordDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
		
		mPhoneEditText.setCompoundDrawables(userHeadDrawable, null, null, null);
		mPasswordEditText.setCompoundDrawables(passwordDrawable, null, null, null);
		
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_user_login_login_button);
		findTextViewAndSetListenerThis(R.id.activity_user_login_phone_register);
		findTextViewAndSetListenerThis(R.id.activity_user_login_forget_password);
		
		mUserIconImageView = (CircleImageView)findViewById(R.id.activity_user_login_user_icon);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 80dp in pixels for this screen, truncated by the int cast, e.g. 120 at density 1.5.
		mUserIconWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm));
		mUserIconHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm));
	}
	
	/**
	 * Checks run in order and only the first failure shows a toast; a password must be 6 to 16
	 * characters inclusive, so "12345" fails and a 16-character one passes.
	 */
	private boolean checkPhoneAndPassword(String username, String password)	{
		boolean checked = false;
		if (username == null || username.length() == 0)	{
			TLog.Toast(this, getString(R.string.phone_number_muse_be_not_empty));
		}
		else
		if (PhoneNumberTools.checkPhoneNumber(username) == false)	{
			TLog.Toast(this, getString(R.string.phone_number_format_error));
		}
		else
		if (password == null || password.length() == 0)	{
			TLog.Toast(this, getString(R.string.password_muse_be_not_empty));
		}
		else
		if (password.length() < 6)	{
			TLog.Toast(this, getString(R.string.password_length_too_short));
		}
		else
		if (password.length() > 16)	{
			TLog.Toast(this, getString(R.string.password_length_too_lager));
		}
		else	{
			checked = true;
		}
		
		return checked;
	}
	
	private void onClickLoginButton()	{
		// Stored in fields so that handleMessage saves exactly the values that were submitted.
		mUsername = mPhoneEditText.getText().toString();
		mPassword = mPasswordEditText.getText().toString();
		
		if (checkPhoneAndPassword(mUsername, mPassword))	{
			new Thread() {
				@Override
				public void run() {
					sendShowWaitDialogMessage();
					int ret = SnsApiManager.login(mUsername, mPassword);
					Message.obtain(mHandler, MSG_LOGIN_FINISH, ret, 0).sendToTarget();
					sendHiddenWaitDialogMessage();
				}
			}.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())	{
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_user_login_login_button:
			onClickLoginButton();
			break;
		case R.id.activity_user_login_phone_register:
			gotoActivity(RegisterActivity.class);
			break;
		case R.id.activity_user_login_forget_password:
			gotoActivity(ForgetPasswordActivity.class);
			break;
		}
	}
}
