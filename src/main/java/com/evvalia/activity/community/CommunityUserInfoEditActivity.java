/*
 * Edits the user's nickname, description and avatar. onCreate reads the User from the "user_info"
 * extra, and init fills the inputs from it and shows the avatar from BitmapCache or loads it with
 * an ImageLoadTask. Tapping the avatar area opens the system image picker, and the chosen image is
 * decoded into avatarBitmap. Saving validates the inputs, shows the wait dialog and hands nickname
 * and description to a UserIconUploadThread. The outcome returns as MSG_SAVE_PROFILE.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.sydatro.api.User;
import com.evvalia.activity.app.XploreWaitActivity;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.ImageLoadTask;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tviews.XploreImageView;
import com.evvalia.xiangpai.R;

public class CommunityUserInfoEditActivity extends XploreWaitActivity {

	private final static int REQUEST_PICK_AVATAR = 1;
	private final static int MSG_SAVE_PROFILE = 1;
	private EditText nicknameInput = null;
	private EditText descriptionInput = null;
	/**
	 * This is visible to other classes in this package. It is overwritten by each successful
	 * picker result, even when the path cannot be resolved.
	 */
	String avatarPath = null;
	Bitmap avatarBitmap = null;
	private XploreImageView avatarView = null;
	private User user = null;
	private int avatarWidth = -1;
	private int avatarHeight = -1;
	
	/**
	 * 
	 * <br>Description: 校验输入
	 * @param nickname
	 * @param description
	 * @return
	 */
	private boolean validateInputs(String nickname, String description){
		boolean valid = false;
		
		// Only the nickname is required; the description may be empty.
		if(nickname == null || nickname.length() == 0){
			Logger.showSingleToast(this, getString(R.string.input_profile_nickname));
			return valid;
		}
		
		valid = true;
		
		return valid;
	}
	
	/**
	 * 
	 * <br>Description: 保存Profile
	 */
	private void saveProfile(){
		String nickname = nicknameInput.getText().toString();
		String description = descriptionInput.getText().toString();
		boolean valid = validateInputs(nickname, description);
		
		if(valid){
			// The dialog is shown before the thread starts, so it is already up while the save
			// runs.
			waitDialog.showNow(10000);
			
			UserIconUploadThread t = new UserIconUploadThread(this, nickname, description);
			t.start();
		}
	}
	
	private void pickAvatar(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_AVATAR);
	}

	@Override
	protected void init() {
		super.init();
		
		findClickableButton(R.id.btn_back);
		findClickableButton(R.id.btn_save_profile);
		findClickableLinearLayout(R.id.area_user_account_icon_set);
		nicknameInput = findEditText(R.id.input_user_account_nickname);
		descriptionInput = findEditText(R.id.input_user_account_description);
		avatarView = (XploreImageView) findViewById(R.id.user_avatar_iconview);
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Converts 50 dp to pixels for this screen's density; at density 2.0 that is 100 px.
		avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm); 
		avatarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
		
		if(user != null){
			nicknameInput.setText(user.nickname);
			descriptionInput.setText(user.description);
			// A cached bitmap is shown at once. Otherwise the task loads the avatar URL into the
			// view at the 50 dp size.
			Bitmap b = BitmapCache.loadBitmap(user.avatarUrl, avatarWidth);
			if(b != null){
				avatarView.setImageBitmap(b);
			} else {
				Bitmap bitmap = BitmapUtils.decodeResource(this.getResources(), R.drawable.avatar_default);
				ImageLoadTask task = new ImageLoadTask(avatarView, null);
				task.setSize(avatarWidth, avatarHeight).execute(user.avatarUrl);
			}
		}
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch(msg.what){
		case MSG_SAVE_PROFILE:
			// An arg1 of zero or above counts as saved and closes the screen. A negative value
			// keeps the form open for another try.
			if(msg.arg1 >= 0){
				Logger.showSingleToast(this, getString(R.string.save_profile_success));
				finish();
			} else {
				Logger.showSingleToast(this, getString(R.string.save_profile_failed));
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled pick returns early, so the previous avatar stays.
		if(resultCode != RESULT_OK){
			return;
		}
		
		switch (requestCode) {
		case REQUEST_PICK_AVATAR:
				// Get the path of the selected file
				avatarPath = FileUtils.getPathFromUri(this, data.getData());
				// If the content Uri cannot be turned into a file path, nothing is shown and no
				// toast appears.
				if (avatarPath != null && avatarPath.length() > 0) {
					// The file is decoded to a width of 360 pixels rather than at full size.
					avatarBitmap = BitmapUtils.decodeFileToWidth(avatarPath, 360);
					if (avatarBitmap != null) {
						avatarView.setImageBitmap(avatarBitmap);
					} else {
						Logger.showSingleToast(this, getString(R.string.pick_avatar_failed));
					}
				}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.area_user_account_icon_set:
			pickAvatar();
			break;
		case R.id.btn_save_profile:
			saveProfile();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_user_profile_edit);
		
		// The user must be read before init, which fills the inputs from it. Without the extra,
		// the form stays empty and a toast reports the load failure.
		if(getIntent() != null){
    		user = getIntent().getParcelableExtra("user_info");
    	}
		
		init();
		initViews();
		
		if(user == null){
			Logger.showSingleToast(this, getString(R.string.load_userinfo_failed));
		}
	}

}
