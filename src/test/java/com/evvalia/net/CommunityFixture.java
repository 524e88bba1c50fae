package com.evvalia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.sydatro.api.Blog;
import com.sydatro.api.ErrorCode;
import com.sydatro.api.SnsApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Helpers for the community tests: users and posts made straight through SnsApiClient on the
 * stand-in server, the app's login through ShareManager, and waiting for the screens' threads.
 */
public class CommunityFixture {
	/**
	 * Every user the fixture makes has this password.
	 */
	public static final String PASSWORD = "secret1";

	/** A registered user, logged in on a client of its own. */
	public static SnsApiClient user(String phone, String nickname) {
		ServerStandIn.addUser(phone, PASSWORD, nickname);
		SnsApiClient client = new SnsApiClient();
		// Asserting here stops the test at the failing setup step rather than at a later, less
		// clear assertion.
		assertEquals(ErrorCode.SUCCESS, client.login(phone, PASSWORD));
		return client;
	}

	/** The app's user, logged in through ShareManager as the login screen does. */
	public static SnsApiClient appUser(String phone, String nickname) {
		SnsApiClient client = user(phone, nickname);
		// ShareManager keeps its own login; the returned client is a separate session for the same
		// user.
		assertEquals(ErrorCode.SUCCESS, ShareManager.login(phone, PASSWORD));
		return client;
	}

	/** A file of some bytes with the given extension, e.g. ".jpg" or ".mp4". */
	public static File file(String extension) throws IOException {
		File file = File.createTempFile("community", extension);
		FileOutputStream out = new FileOutputStream(file);
		// The file holds 2048 zero bytes.
		out.write(new byte[2048]);
		out.close();
		file.deleteOnExit();
		return file;
	}

	/** Publishes a photo post with this title and tag. */
	public static void post(SnsApiClient client, String title, String tag) throws IOException {
		assertEquals(ErrorCode.SUCCESS, client.createPost(title, 1, 1, tag, 0, 0, file(".jpg").getPath(), null, null));
	}

	/** Runs the main looper until the condition holds (the screens load on their own threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of a 20 ms sleep give about 10 s; the last check turns a miss into a "timed
		// out" failure.
		for (int i = 0; i < 500; ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Shows a community tab in an activity of its own, as the community page does. The phone is
	 * on mobile data: with Wi-Fi on and no camera the tabs ask to connect the camera first.
	 */
	public static <T extends Fragment> T show(T fragment) {
		Context context = RuntimeEnvironment.getApplication();
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// Runs the tasks the fragment posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/** A finger pulling the list down at its top (refresh) or up at its bottom (load more). */
	public static void pull(View pullToRefresh, boolean down) {
		AbsListView list = (AbsListView) ((PullToRefreshBase) pullToRefresh).getRefreshableView();
		// The list is scrolled to the edge first, so the drag starts at its top or bottom.
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// A 300 px drag in ten moves 10 ms apart, at a fixed x of 50.
		float from = down ? 100 : 400;
		float to = down ? 400 : 100;
		long t = SystemClock.uptimeMillis();
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 10; i++) {
			pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
					from + (to - from) * i / 10, 0));
		}
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, to, 0));
		// The header scrolls in by the wall clock (200 ms) before the listener is called.
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			// Each round moves the looper clock ahead 16 ms while the wall clock advances too; 600
			// ms is enough for the 200 ms scroll.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until the screen closes itself. */
	public static void waitUntilFinishing(final Activity activity) throws Exception {
		waitFor(() -> activity.isFinishing());
	}

	/** The newest post on the server, as the app reads it. */
	public static Blog latestPost() {
		List posts = ShareManager.fetchPublicTimeline(0, 1);
		// This is null when the server has no posts.
		return posts.isEmpty() ? null : (Blog) posts.get(0);
	}

	/**
	 * The condition for waitFor, checked again on every round.
	 */
	public static Callable<Boolean> count(final Adapter adapter, final int n) {
		return () -> adapter.getCount() == n;
	}
}
