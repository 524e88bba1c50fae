/*
 * Signs the user in with a phone number and password and remembers the last credentials. onCreate
 * restores the stored username and password into the inputs. When the previous login was marked
 * successful, it also starts a UserLoginThread right away. Pressing login validates the inputs and
 * starts a UserLoginRetryThread instead. Both paths report back as MSG_LOGIN_RESULT, which records
 * the outcome in PreferenceStoreHolder and, on success, returns RESULT_OK to the caller.
 */
package com.evvalia.activity.community;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.evvalia.activity.app.XploreWaitActivity;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.PhoneNumberValidator;
import com.evvalia.tools.tviews.CircleImageView;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

public class CommunityUserLoginActivity extends XploreWaitActivity {

	private final static int MSG_LOGIN_RESULT = 1;
	private EditText usernameInput = null;
	private EditText passwordInput = null;
	
	/**
	 * These are package-private and written before any login thread starts. The result handler
	 * saves these same values, so they must match what was submitted.
	 */
	String username = null;
	String password = null;
	
	private CircleImageView avatarView = null;
	private int avatarWidth = -1;
	private int avatarHeight = -1;
	
	/**
	 * 
	 * <br>Description: 校验输入
	 * @param username
	 * @param password
	 * @return
	 */
	private boolean validateInputs(String username, String password){
		// Checks run in order and only the first failure is shown. For example, a valid phone with
		// "abc12" gets the too-short tip, while a 17-character password gets the too-long tip.
		// Lengths 6 to 16 inclusive pass.
		boolean valid = false;
		
		if(username == null || username.length() == 0){
			Logger.showSingleToast(this, getString(R.string.register_empty_tip));
		} else if(!PhoneNumberValidator.isValidPhone(username)){
			Logger.showSingleToast(this, getString(R.string.input_valid_phone_number));
		} else if(password == null || password.length() == 0){
			Logger.showSingleToast(this, getString(R.string.input_password_tip));
		} else if(password.length() < 6){
			Logger.showSingleToast(this, getString(R.string.password_length_short_tip));
		} else if(password.length() > 16){
			Logger.showSingleToast(this, getString(R.string.password_length_long_tip));
		} else {
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * 
	 * <br>Description: 校验之后登录
	 */
	private void login(){
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		boolean valid = validateInputs(username, password);
		
		if(valid == true){
			UserLoginRetryThread t = new UserLoginRetryThread(this);
			t.start();
		}
	}
	
	@Override
	protected void init() {
		super.init();
		
		usernameInput = findEditText(R.id.input_login_username);
		passwordInput = findEditText(R.id.input_login_password);
		int drawableSize = getResources().getDimensionPixelSize(R.dimen.icon_size_small);
		Drawable usernameDrawable = getResources().getDrawable(R.drawable.login_username_icon);
		// setCompoundDrawables draws nothing without bounds, so each icon is sized to
		// icon_size_small in pixels first.
		usernameDrawable.setBounds(0, 0, drawableSize, drawableSize);
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.login_password_icon);
		passwordDrawable.setBounds(0, 0, drawableSize, drawableSize);
		usernameInput.setCompoundDrawables(usernameDrawable, null, null, null);
		passwordInput.setCompoundDrawables(passwordDrawable, null, null, null);
		findClickableButton(R.id.btn_back);
		findClickableButton(R.id.btn_login);
		findClickableTextView(R.id.register_entry);
		findClickableTextView(R.id.forget_password_entry);
		avatarView = (CircleImageView) findViewById(R.id.user_login_avatar_iconview);
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Converts 80 dp to pixels, which onCreate uses as the target width for the cached avatar.
		// That is 160 px at density 2.0.
		avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm); 
		avatarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch(msg.what){
		case MSG_LOGIN_RESULT:
			// On success, both values are saved along with the success flag so the next launch can
			// log in on its own. A failure only clears the flag and keeps the saved inputs for
			// prefilling.
			if(msg.arg1 >= 0){
				PreferenceStoreHolder.getInstance(this).putString("last_login_username", username);
				PreferenceStoreHolder.getInstance(this).putString("last_login_password", password);
				PreferenceStoreHolder.getInstance(this).putBoolean("last_login_success", true);
				Logger.showSingleToast(this, getString(R.string.login_success_tip));
				setResult(RESULT_OK);
				finish();
			} else {
				PreferenceStoreHolder.getInstance(this).putBoolean("last_login_success", false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.register_entry:
			openActivity(CommunityUserRegisterActivity.class);
			break;
		case R.id.forget_password_entry:
			openActivity(CommunityForgetPasswordActivity.class);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_user_login);
		
		init();
		initViews();
		
		// 获取上次登录的username&password，如果存在，则进行自动重登录
        username = PreferenceStoreHolder.getInstance(this).getString("last_login_username", null);
        password = PreferenceStoreHolder.getInstance(this).getString("last_login_password", null);
        // Auto-login needs the success flag and both stored values. After a failed attempt the
        // inputs are still prefilled, but nothing starts until the user presses login.
        if(PreferenceStoreHolder.getInstance(this).getBoolean("last_login_success", false)
        		&& username != null && password != null){
        	UserLoginThread ult = new UserLoginThread(this);
        	ult.start();
        }
        
        if(username != null){
        	usernameInput.setText(username);
        }
        if(password != null){
        	passwordInput.setText(password);
        }
        
        // 获取上次登录时保存各个头像
        Bitmap b = BitmapCache.loadBitmap(PreferenceStoreHolder.getInstance(this).getString("USER_ICON_CACHE_PATH", ""), avatarWidth);
		if(b != null){
			avatarView.setImageBitmap(b);
		}
	}
}
