package com.evvalia.activity.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evvalia.xiangpai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help: the help pages are one tall picture; zoomed in, a drag moves on to the next part of it,
 * and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelpActivityTest {

	@Test
	public void helpPagesThrough() {
		AppHelpActivity activity = Robolectric.buildActivity(AppHelpActivity.class).setup().visible().get();
		// Work posted while the activity starts is run before zoomEnabled is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!activity.zoomEnabled);

		// Zoomed in, the picture is larger than the view, so a drag has room to move it.
		activity.photoView.setScale(4f, false);
		float top = activity.photoView.getDisplayRect().top;
		drag(activity, 300);
		RectF moved = activity.photoView.getDisplayRect();
		// A 300-pixel drag must move the picture up by more than 100 pixels; the message shows
		// both tops if it does not.
		assertTrue(top + " -> " + moved.top, moved.top < top - 100);

		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Drags a finger up the photo by the given pixels. */
	private static void drag(AppHelpActivity activity, int pixels) {
		float x = activity.photoView.getWidth() / 2f;
		// Starts three quarters of the way down, so the finger moves up across the photo.
		float y = activity.photoView.getHeight() * 3 / 4f;
		long down = SystemClock.uptimeMillis();
		activity.photoView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 10 ms apart, each 30 pixels further for a 300-pixel drag, so the view gets a
		// steady drag and not a single jump.
		for (int step = 1; step <= 10; step++) {
			activity.photoView.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10,
					MotionEvent.ACTION_MOVE, x, y - pixels * step / 10f, 0));
		}
		activity.photoView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x,
				y - pixels, 0));
	}
}
