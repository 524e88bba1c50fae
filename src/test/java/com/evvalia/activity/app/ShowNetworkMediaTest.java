/*
 * Opens a post's photo and video screens on URLs served by ServerStandIn, which each test starts
 * and then stops. The photo tests wait for the loading spinner to go. They then check either the
 * image shown and its cache file, or that a failed load is not reported as saved. The video tests
 * either hand the screen a Surface themselves and wait for preparation, or close the screen early
 * and expect nothing to throw.
 */
package com.evvalia.activity.app;

import static com.evvalia.net.CommunityFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Environment;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.BitmapCache;
import com.evvalia.xiangpai.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import uk.co.senab.photoview.PhotoView;

/**
 * A post's photo and video opened from their URLs on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowNetworkMediaTest {

	@Before
	public void startServer() throws Exception {
		// Starts the server before each test; stopServer stops it after, since JUnit runs @After
		// even when the test fails.
		ServerStandIn.start();
		// the phone's storage, where photos are saved
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	@Test
	public void opensANetworkPhoto() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 64 by 36 PNG made with the JDK's ImageIO; its byte count is compared with the
		// cache file below.
		ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", png);
		String url = ServerStandIn.putFile("posts/1/road.png", png.toByteArray());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNetworkPhotoActivity.class)
				.putExtra("show_network_photo_url", url);
		final ShowNetworkPhotoActivity photo = Robolectric.buildActivity(ShowNetworkPhotoActivity.class, intent)
				.setup().get();

		// Both photo tests use the spinner going to GONE as the sign that loading is over, whether
		// it succeeded or not.
		waitFor(() -> photo.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
		assertNotNull(((BitmapDrawable) ((PhotoView) photo.findViewById(R.id.photo_view)).getDrawable()).getBitmap());
		// The cache file for the URL must have exactly the PNG's length, so the whole download was
		// kept.
		assertEquals("downloaded into the cache", png.size(), BitmapCache.getCacheFile(url).length());
	}

	@Test
	public void aPhotoThatDidNotLoadIsNotSaidToBeSaved() throws Exception {
		// The URL names a path that was never put on the server, so the load fails.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNetworkPhotoActivity.class)
				.putExtra("show_network_photo_url", ServerStandIn.url("posts/3/gone.png"));
		final ShowNetworkPhotoActivity photo = Robolectric.buildActivity(ShowNetworkPhotoActivity.class, intent)
				.setup().get();
		waitFor(() -> photo.findViewById(R.id.pb_loading).getVisibility() == View.GONE);

		photo.findViewById(R.id.txt_titlebar_save).performClick();
		// Waits for the latest dialog to close, so the save attempt has ended, before the toast is
		// read.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals(photo.getString(R.string.photo_was_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensANetworkVideo() throws Exception {
		String url = ServerStandIn.putFile("posts/2/trip.mp4", new byte[4096]);
		// MediaInfo gives the shadow player a 5000 ms duration and no preparation delay for this
		// URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNetworkVideoActivity.class)
				.putExtra("show_network_photo_url", url).putExtra("show_network_photo_title", "trip");
		final ShowNetworkVideoActivity video = Robolectric.buildActivity(ShowNetworkVideoActivity.class, intent)
				.setup().get();

		// The window makes the surface; playback starts then.
		final Surface surface = new Surface(new SurfaceTexture(0));
		// The dynamic proxy answers only getSurface, with the Surface above; every other
		// SurfaceHolder method returns null, and one with a primitive return type would throw
		// NullPointerException.
		video.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SurfaceHolder.class }, (proxy, method, args) -> "getSurface".equals(method.getName()) ? surface : null));
		assertEquals("trip", ((TextView) video.findViewById(R.id.show_network_video_title)).getText().toString());
		// Waits for the activity's preparing flag to clear after surfaceCreated starts the player.
		waitFor(() -> !video.preparing);
		assertFalse(video.isFinishing());
	}

	@Test
	public void leavingAVideoBeforeItPlaysClosesIt() throws Exception {
		// as on a phone, a player asked to stop before it was prepared throws
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		String url = ServerStandIn.putFile("posts/3/late.mp4", new byte[4096]);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNetworkVideoActivity.class)
				.putExtra("show_network_photo_url", url).putExtra("show_network_photo_title", "late");
		// No MediaInfo is registered for this URL, and every player asserts on a call made in a
		// wrong state. The test therefore passes only if building and tearing down the screen
		// makes no such call.
		Robolectric.buildActivity(ShowNetworkVideoActivity.class, intent).setup().pause().stop().destroy();
	}
}
