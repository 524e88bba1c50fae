/*
 * Lets the logged-in user edit their nickname, signature and avatar, starting from a User passed
 * in the "user_info" extra. setupViews fills the fields and loads the avatar at 50 dp, from the
 * memory cache when present, otherwise from the network. Tapping the icon opens the system image
 * picker, and the chosen file's path is stored and previewed. Saving checks the nickname, calls
 * SnsApiManager.updateUserInfo on a worker thread, and posts its result to handleMessage, which
 * toasts and finishes on success.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydatro.api.User;
import com.evvalia.community.SnsApiManager;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.NetworkImageCacheLoader;
import com.evvalia.tools.activitytools.WaitActivity;
import com.evvalia.tools.ttools.FileUtils;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

public class EditUserInfoActivity extends WaitActivity{
	////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////Message Define///////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	private static final int MSG_UPDATE_USER_INFO_FINISH = 1;
	
	private static final int REQUEST_CODE_IMPORT_FILE= 1;
	
	////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////Variable Define/////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	private EditText mNickNameEditText = null;
	private EditText mUserSignatureEditText = null;
	
	/**
	 * Path of the picked avatar image; it stays null until a picture is chosen and is passed to
	 * the update unchanged.
	 */
	private String mFilePath = null;
	private Bitmap mBitmap = null;
	private ImageView mIconImageView = null;
	
	private User mUserInfo = null;
	
	/**
	 * Avatar size in pixels, set from 50 dp in setupViews; at a density of 2.0 that is 100 px.
	 */
	private int mUserIconWidth = -1;
	private int mUserIconHeight = -1;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case MSG_UPDATE_USER_INFO_FINISH:
			{
				int nResult = msg.arg1;
				if(nResult >= 0){
					TLog.Toast(this, getString(R.string.modiy_successed));
					finish();
				}else{
					TLog.Toast(this, getString(R.string.modiy_failed));
				}
				break;
			}
			default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_info_layout);
		// The user is read before setupViews because setupViews fills the fields from it.
		if(getIntent() != null){
			mUserInfo = getIntent().getParcelableExtra("user_info");
		}
		setupViews();
		setListeners();
		// A missing user only produces a toast; the screen stays open with empty fields.
		if(mUserInfo == null){
			TLog.Toast(this, getString(R.string.user_info_empty));
		}
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_edit_user_info_save_button);
		
		findLinearLayoutAndSetListenerThis(R.id.activity_edit_user_info_user_layout);
		
		mNickNameEditText = findEditView(R.id.activity_edit_user_info_nickname_edittext);
		mUserSignatureEditText = findEditView(R.id.activity_edit_user_info_signature_edittext);
		mIconImageView = findImageView(R.id.activity_edit_user_info_user_icon_imageivew);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mUserIconWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50.0f , dm);
		mUserIconHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50.0f, dm);
		
		if(mUserInfo != null){
			mNickNameEditText.setText(mUserInfo.nickname);
			mUserSignatureEditText.setText(mUserInfo.description);
			// The cache lookup uses the URL together with the target size, so a hit must match the
			// 50 dp dimensions.
			Bitmap headBitmap = GlobalImageMemoryCache.getCache(mUserInfo.avatarUrl, mUserIconWidth, mUserIconHeight);
			if(headBitmap != null){
				mIconImageView.setImageBitmap(headBitmap);
			}else{
				new NetworkImageCacheLoader(mIconImageView, null).setImageSize(mUserIconWidth, mUserIconHeight)
			.execute(mUserInfo.avatarUrl);
			}
		}
	}
	
	/**
	 * Only the nickname is checked: a null or empty one fails with a toast. The signature may be
	 * empty.
	 */
	private boolean checkNickNameAndSig(String nickname, String sig){
		boolean bCheckPass = true;
		if(nickname == null || nickname.length() == 0){
			bCheckPass = false;
			TLog.Toast(this, getString(R.string.nickname_must_be_not_empty));
		}
		return bCheckPass;
	}
	
	private void onClickSaveButton(){
		final String nickname = mNickNameEditText.getText().toString();
		final String sig = mUserSignatureEditText.getText().toString();
		if(!checkNickNameAndSig(nickname, sig)){
			return;
		}
		// The dialog is capped at 10 seconds, and the worker thread also sends its own show and
		// hide messages around the network call.
		mWaitDialog.showAtMost(10000);
		new Thread(){
			@Override
			public void run() {
				sendShowWaitDialogMessage();
				int nRet = SnsApiManager.updateUserInfo(SnsApiManager.getLoginUser(), nickname, sig, mFilePath);
				sendHiddenWaitDialogMessage();
				Message.obtain(mHandler, MSG_UPDATE_USER_INFO_FINISH, nRet , 0).sendToTarget();
			}
		}.start();
	}
	
	private void onClickUserIconLayout(){
		Intent intent = new Intent();  
        /* 开启Pictures画面Type设定为image */  
        intent.setType("image/*");  
        /* 使用Intent.ACTION_GET_CONTENT这个Action */  
        intent.setAction(Intent.ACTION_GET_CONTENT);   
        /* 取得相片后返回本画面 */  
        startActivityForResult(intent, REQUEST_CODE_IMPORT_FILE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int RESULT, Intent data) {
		if (RESULT == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IMPORT_FILE: {
				Uri uri = data.getData();
				mFilePath = FileUtils.getRealPathFromURI(this, uri);
				// An empty or unresolved path leaves the preview unchanged; a path that cannot be
				// decoded shows an invalid-photo toast.
				if(mFilePath != null && mFilePath.length() > 0){
					mBitmap = BitmapFactory.decodeFile(mFilePath);
					if(mBitmap != null){
						mIconImageView.setImageBitmap(mBitmap);
					}else{
						TLog.Toast(this, getString(R.string.invalied_photo_path));
					}
				}
			} break;
			default: break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_button:
				finish();
				break;
			case R.id.activity_edit_user_info_save_button:
				onClickSaveButton();
				break;
			case R.id.activity_edit_user_info_user_layout:
				onClickUserIconLayout();
				break;
			default:
			break;
		}
	}
}
