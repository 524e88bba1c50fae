/*
 * Hosts a full-screen playback fragment and turns vertical swipes into brightness or volume
 * changes. onCreate keeps the screen on and reads the "intent_bundle" extra. It then calls
 * initTools, which saves the current phone brightness, and setListeners, which registers this
 * activity as the scroll listener, and adds the fragment once. Each touch goes to the fragment
 * first and reaches the base gesture handling only if the fragment does not consume it. A swipe on
 * the left half steps brightness by 10 and one on the right half steps volume; onDestroy calls
 * uninitTools, which writes the saved brightness back.
 */
package com.evvalia.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evvalia.fragments.AppPlayFileFragment;
import com.evvalia.tools.PhoneSettingManager;
import com.evvalia.tools.TGestureActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

public class AppPlayVideoActivity extends TGestureActivity implements TGestureActivity.OnScrollListener {
	
	/**
	 * Distance that |distanceY| of a single scroll callback must exceed before a step happens;
	 * smaller moves return false, so they are not consumed.
	 */
	private static final int MIN_DISTACNE_Y = 50;//调整亮度和音量的起效距离
	private PhoneSettingManager mPhoneSettingManager = null;
	private int mOldPhoneBrightness = 0;//记录手机原始亮度，当退出全屏播放时，将系统亮度还原
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_layout);
		
		//保持屏幕不会自动息屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if (getIntent() != null) {
			// If the extra is absent, mBundle keeps whatever value it had and is still passed to
			// the fragment as its arguments.
			mBundle = getIntent().getBundleExtra("intent_bundle");
		}
		
		// The setting manager is created here, before the scroll listener is registered, so the
		// scroll callbacks that use it never see it as null.
		initTools();
		setListeners();
		
		// The fragment is created and added only when none is held yet.
		if (mCurrentFragment == null) {
			mCurrentFragment = new AppPlayFileFragment();
			mCurrentFragment.setArguments(mBundle);
			addFragment(R.id.fragment_layout, mCurrentFragment);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// The fragment gets the event first; because of short-circuiting, super.onTouchEvent (the
    	// gesture handling that drives onScrollUp/onScrollDown) runs only when the fragment
    	// returns false.
    	if ((mCurrentFragment != null && mCurrentFragment.onTouchEvent(event)) || super.onTouchEvent(event)) {
    		return true;
    	}
    	
    	return false;
	}
	
	@Override
	protected boolean initTools () {
		super.initTools();
		
		mPhoneSettingManager = new PhoneSettingManager(this);
		// This snapshot is taken before any gesture has changed brightness, and uninitTools
		// restores it.
		mOldPhoneBrightness = mPhoneSettingManager.getPhoneBrightness();
		return true;
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		setOnScrollListener(this);
	}
	
	@Override
	protected boolean uninitTools() {
		if (mPhoneSettingManager != null) {
			// A saved value of 0 or below is not written back, so the brightness stays where the
			// gestures left it.
			if (mOldPhoneBrightness > 0) {
				// 将屏幕亮度设置回去
				mPhoneSettingManager.setPhoneBrightness(mOldPhoneBrightness);
			}
			// Clearing the manager makes a second uninitTools call skip the restore.
			mPhoneSettingManager = null;
		}
		return super.uninitTools();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }
	
	@Override
	protected void onDestroy() {
		// Brightness is restored before the base class runs its own teardown.
		uninitTools();
		
        super.onDestroy();
	}
	
	/*------------------------TGestureActivity.OnScrollListener------------------------*/
	@Override
	public boolean onDown(MotionEvent e) {return false;}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {return false;}

	@Override
	public void onLongPress(MotionEvent e) {}
	
	@Override
	public boolean onScrollLeft(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {return false;}
	
	@Override
	public boolean onScrollRight(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {return false;}
	
	@Override
	public boolean onScrollUp(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean ret = false;
		
		// The start and current points must lie on the same half; a drag that crosses the middle
		// matches neither branch and returns false (width 1080: e1.x 300, e2.x 600 gives neither).
		if (isTouchPointInLeft(e1, e2)) {
			TLog.d("play video", "up left x, y = " + distanceX + ", " + distanceY);
			if (Math.abs(distanceY) > MIN_DISTACNE_Y) {
				// Every qualifying callback during one drag raises brightness by another 10, so a
				// long drag steps it several times.
				mPhoneSettingManager.adjustPhoneBrightnessUp(10);
				ret = true;
			}
		}
		else if (isTouchPointInRight(e1, e2)) {
			TLog.d("play video", "up right x, y = " + distanceX + ", " + distanceY);
			if (Math.abs(distanceY) > MIN_DISTACNE_Y) {
				mPhoneSettingManager.adjustPhoneVolumeUp();
				ret = true;
			}
		}
		return ret;
	}
	
	@Override
	public boolean onScrollDown(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean ret = false;
		
		if (isTouchPointInLeft(e1, e2)) {
			TLog.d("play video", "down left x, y = " + distanceX + ", " + distanceY);
			if (Math.abs(distanceY) > MIN_DISTACNE_Y) {
				mPhoneSettingManager.adjustPhoneBrightnessDown(10);
				ret = true;
			}
		}
		else if (isTouchPointInRight(e1, e2)) {
			TLog.d("play video", "down right x, y = " + distanceX + ", " + distanceY);
			if (Math.abs(distanceY) > MIN_DISTACNE_Y) {
				mPhoneSettingManager.adjustPhoneVolumeDown();
				ret = true;
			}
		}
		return ret;
	}

	private boolean isTouchPointInLeft(MotionEvent e1, MotionEvent e2) {
		boolean result = false;
		// Half the width uses integer division, and both comparisons are strict, so a point
		// exactly on the midpoint belongs to neither half.
		if (e1.getX() < mWindowDisplayMetrics.widthPixels / 2 && e2.getX() < mWindowDisplayMetrics.widthPixels / 2) {
			TLog.d("play video", "x1, x2 = " + e1.getX() + ", " + e2.getX());
			result = true;
		}
		return result;
	}
	
	private boolean isTouchPointInRight(MotionEvent e1, MotionEvent e2) {
		boolean result = false;
		if (e1.getX() > mWindowDisplayMetrics.widthPixels / 2 && e2.getX() > mWindowDisplayMetrics.widthPixels / 2) {
			TLog.d("play video", "x1, x2 = " + e1.getX() + ", " + e2.getX());
			result = true;
		}
		return result;
	}
	
}
