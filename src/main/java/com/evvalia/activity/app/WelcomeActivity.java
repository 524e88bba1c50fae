/*
 * Splash screen that hands off to the home page. onResume fades the title out and the subtitle in
 * over two seconds. When the fade-in ends, it starts WelcomeLoginThread with this activity and
 * releases one permit on startSemaphore. A DELAY_MESSAGE reaching onMessage carries the update
 * check result, and navigateToHome forwards it as intent extras to HomePageAcitvity before
 * finishing. autoLogin logs in with stored credentials, and the back key is ignored throughout.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.ShareManager;

import java.util.concurrent.Semaphore;
import com.evvalia.xiangpai.R;

public class WelcomeActivity extends XploreActivity {

	private static final int DELAY_MESSAGE = 1;

	private ImageView logoView = null;
	private ImageView titleView = null;
	private ImageView subtitleView = null;

	boolean autoLoginDone = false;
	/**
	 * Created in onCreate with zero permits, so any acquire blocks until the fade-in animation
	 * ends.
	 */
	Semaphore startSemaphore = null;

	private Thread splashThread = null;

	/**
	 * Set by the first navigateToHome call; later calls return at once, so the home page is opened
	 * only once.
	 */
	private boolean navigated = false;

	private void navigateToHome(boolean needToUpdate, int updateType,
			String updateUrl, String updateName) {
		if (this.navigated)
			return;
		this.navigated = true;
		Intent intent = new Intent(WelcomeActivity.this, HomePageAcitvity.class);
		intent.putExtra("update_has_new_version", needToUpdate);
		intent.putExtra("update_hint_type", updateType);
		intent.putExtra("update_apk_name", updateName);
		intent.putExtra("update_apk_path", updateUrl);
		startActivity(intent);
		finish();

	}

	/**
	 * Attempts a login only when no user is current and wifi is connected, and only if the stored
	 * username and password are both non-empty and the last stored login succeeded.
	 */
	final void autoLogin() {
		if (null == ShareManager.getCurrentUser()) {
			if (ApWifiManager.getInstance().isWifiConnected()) {
				String username = PreferenceStoreHolder.getInstance(this)
						.getString("last_login_username", "");
				String password = PreferenceStoreHolder.getInstance(this)
						.getString("last_login_password", "");
				boolean lastLoginResult = PreferenceStoreHolder.getInstance(
						this).getBoolean("last_login_success", false);

				if (username != null && username.length() != 0 && null != password && password.length() != 0 && lastLoginResult) {
					ShareManager.login(username, password);
				}
			}
		}
	}

	final void startSplashThread() {

		this.splashThread = new WelcomeLoginThread(this);
		this.splashThread.start();

	}

	private AnimationSet createSlideInAnimation() {
		AnimationSet set = new AnimationSet(true);
		// Moves the view from its own position one full own width to the left. It starts 800 ms
		// after the animation begins and lasts 2000 ms, and fill-after keeps the view at the end
		// position.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		set.setFillAfter(true);
		set.addAnimation(animation);
		set.setStartOffset(800);
		set.setDuration(2000);
		return set;
	}

	private AnimationSet createSlideOutAnimation() {
		AnimationSet set = new AnimationSet(true);
		// Same timing as createSlideInAnimation, but moves the view one own width to the right.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		set.setFillAfter(true);
		set.addAnimation(animation);
		set.setStartOffset(800);
		set.setDuration(2000);
		return set;
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case DELAY_MESSAGE: {
			// A non-zero arg1 means an update exists, and arg2 is the update type; the APK path
			// and name come from the message bundle.
			boolean needToUpdate = (msg.arg1 != 0);

			int updateType = msg.arg2;

			Bundle data = msg.getData();
			if (null != data) {
				String updateUrl = data.getString("update_apk_path");
				String updateName = data.getString("update_apk_name");
				navigateToHome(needToUpdate, updateType, updateUrl, updateName);
			} else {
				navigateToHome(false, 0, null,
						null);
			}
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		startSemaphore = new Semaphore(0);

		logoView = (ImageView) findViewById(R.id.welcome_icon);
		titleView = (ImageView) findViewById(R.id.welcom_name);
		subtitleView = (ImageView) findViewById(R.id.welcome_subname);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setFillAfter(true);
		animation.setDuration(2000);

		AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
		animation2.setDuration(2000);
		animation2.setFillAfter(true);

		animation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startSplashThread();
				startSemaphore.release();
			}
		});

		titleView.startAnimation(animation);
		subtitleView.startAnimation(animation2);

	}

}
