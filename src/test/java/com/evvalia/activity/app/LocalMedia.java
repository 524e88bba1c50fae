package com.evvalia.activity.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.evvalia.manager.app_file.AppFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Photos and videos that the tests put into the app's folders, the way a download or an import
 * leaves them there, and a wait for the program's own threads and loaders.
 */
final class LocalMedia {

	/** Something the program does on a thread of its own, checked on the main thread. */
	interface Condition {
		boolean holds() throws Exception;
	}

	private LocalMedia() {
	}

	/** The app's folders are on the shared storage, which has to be mounted. */
	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A JPEG all in this colour in the photo folder, last changed at this time. */
	static File putPhoto(String name, int color, long time) throws IOException {
		File file = new File(AppFileManager.getInstance().getPhotoDir(), name);
		// A small bitmap in one colour, so the centre pixel read later still holds that colour
		// after JPEG compression.
		Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Set after the stream is closed, because writing would change the time again.
		file.setLastModified(time);
		return file;
	}

	/**
	 * A video of this many bytes in the video folder, last changed at this time; the platform's
	 * frame retriever gives a first frame all in this colour for it.
	 */
	static File putVideo(String name, int length, long time, int color) throws IOException {
		File file = new File(AppFileManager.getInstance().getVideoDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// The bytes are all zero; only the length counts.
		out.write(new byte[length]);
		out.close();
		file.setLastModified(time);
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		frame.eraseColor(color);
		// The frame is registered under the file's absolute path.
		ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, frame);
		return file;
	}

	/** The colour in the middle of what the image view shows; 0 while there is nothing to show. */
	static int colorShown(ImageView view) {
		// A view with no bitmap drawable yet, such as one still showing a placeholder, counts as
		// showing nothing.
		if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Whether two colours are the same but for JPEG's small changes. */
	static boolean sameColor(int a, int b) {
		// Each channel may drift by up to 23 of 255, but alpha must match exactly. So 0, for
		// nothing shown, never matches an opaque colour.
		return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 24 && Color.alpha(a) == Color.alpha(b);
	}

	/** Lays the view out over the whole screen, as the window does. */
	static void layout(View view) {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// Measured EXACTLY to the screen size, so every row that fits gets a child view.
		view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/** Runs the main looper, where the program's threads post back, until the condition holds. */
	static void waitFor(String what, Condition condition) throws Exception {
		// The limit is 5 seconds of wall-clock time, because the program's threads run in real
		// time and not on the looper's clock.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Idled first, so results already posted are delivered before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// The sleep gives the program's threads time to run.
			Thread.sleep(10);
		}
	}
}
