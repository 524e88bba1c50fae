/*
 * Runs PhotoFilterChooseSubTitleActivity against ServerStandIn, started before and stopped after
 * each test. The test waits for the server's subtitle list, fills both lines from a row, and
 * translates the first line into the second while closing the wait dialog. OK must finish the
 * screen with both lines as its result. Waits poll by sleeping and idling the main looper, up to 5
 * seconds each.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;
import com.sydatro.api.SubTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The subtitle chooser of the photo filter lists the subtitles the community server holds; a
 * tap fills both lines with one, Translate puts the first line's translation into the second,
 * and OK gives both lines back to the photo filter.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterChooseSubTitleActivityTest {

	@Before
	public void startServer() throws Exception {
		ServerStandIn.start();
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	@Test
	public void listsTheServersSubtitlesAndTranslatesOne() throws Exception {
		// Both lines start empty. The keys are the same ones the result is read from at the end.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFilterChooseSubTitleActivity.class)
				.putExtra("first_subtitle_string", (String) null)
				.putExtra("second_subtitle_string", (String) null);
		ActivityController<PhotoFilterChooseSubTitleActivity> controller = Robolectric
				.buildActivity(PhotoFilterChooseSubTitleActivity.class, intent).setup();
		PhotoFilterChooseSubTitleActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.lv_subtitle_choose_list);
		// The search runs off the main thread and posts to the main looper, so the loop sleeps and
		// idles until the search is done and rows exist, or 5 seconds pass.
		long end = SystemClock.uptimeMillis() + 5000;
		while ((activity.searching || list.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Three subtitles are expected; row 1's two strings check that each line is read into its
		// own field.
		assertEquals(3, list.getAdapter().getCount());
		SubTitle second = (SubTitle) list.getAdapter().getItem(1);
		assertEquals("美丽的风景", second.firstString);
		assertEquals("在路上", second.secondString);

		// A tap on row 0 fills both lines with that subtitle.
		shadowOf(list).performItemClick(0);
		assertEquals("一路平安", activity.firstSubtitleEdit.getText().toString());
		assertEquals("安全驾驶", activity.secondSubtitleEdit.getText().toString());

		activity.findViewById(R.id.btn_translate_subtitle).performClick();
		// Back twice in quick succession closes the wait dialog; the translation still arrives.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		wait.onBackPressed();
		wait.onBackPressed();
		assertFalse(wait.isShowing());
		end = SystemClock.uptimeMillis() + 5000;
		// The translation arrives later, even though the wait dialog is closed, so this polls for
		// the expected English text in the second line.
		while (!"have a safe trip".equals(activity.secondSubtitleEdit.getText().toString()) && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("have a safe trip", activity.secondSubtitleEdit.getText().toString());

		// OK must finish with RESULT_OK and both lines, the second now translated.
		activity.findViewById(R.id.btn_subtitle_ok).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("一路平安", shadow.getResultIntent().getStringExtra("first_subtitle_string"));
		assertEquals("have a safe trip", shadow.getResultIntent().getStringExtra("second_subtitle_string"));
		// Takes the activity through to destroy so that nothing keeps running into the next test.
		controller.pause().stop().destroy();
	}
}
