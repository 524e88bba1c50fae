/*
 * Drives LocalPhotoActivity under Robolectric on mounted external storage that holds three photos
 * of different colours. It checks the grid's cells, the copy of a photo picked from the gallery,
 * the full-screen pager with its saved-state restore, deletion and sharing. Each test starts from
 * openOnThreePhotos, which builds the activity and lays out the grid so that the helpers text and
 * thumbnail can read cells by position. Work the activity finishes later is awaited with
 * LocalMedia.waitFor, and each photo is recognised by the colour it was made with.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.xiangpai.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo grid lists the photos of the app's folder, newest first; a photo picked from the gallery
 * is copied in; a tap shows one full screen, and in select mode the chosen ones are deleted or one is
 * shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalPhotoActivityTest {

	/**
	 * Kept so that tests can compare sizes and check which files remain on disk after a delete;
	 * each name gives its expected place in the grid.
	 */
	private File older;
	private File oldest;
	private File newest;
	private LocalPhotoActivity activity;
	private GridView grid;

	/**
	 * The photos are created in the order b, a, c, so the expected order c, b, a cannot come from
	 * creation order. It follows the third argument, largest first.
	 */
	@Before
	public void openOnThreePhotos() throws Exception {
		// Must run before the photos are written and before the activity is built, because the
		// grid is expected to list them as soon as setup returns.
		LocalMedia.mountStorage();
		older = LocalMedia.putPhoto("b.jpg", Color.GREEN, 2000000L);
		oldest = LocalMedia.putPhoto("a.jpg", Color.RED, 1000000L);
		newest = LocalMedia.putPhoto("c.jpg", Color.BLUE, 3000000L);
		// setup() takes the activity through create, start and resume, so the list is filled
		// before any test reads the grid.
		activity = Robolectric.buildActivity(LocalPhotoActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.local_photo_grid);
		// A GridView has no child views until a layout pass runs, so without this getChildAt in
		// the helpers would return null.
		LocalMedia.layout(grid);
	}

	@Test
	public void listsThePhotosNewestFirst() throws Exception {
		// The child count equals the photo count only because all three cells fit on screen; a
		// GridView makes children only for visible cells.
		assertEquals(3, grid.getChildCount());
		assertEquals("c.jpg", text(0, R.id.name_text));
		assertEquals("b.jpg", text(1, R.id.name_text));
		assertEquals("a.jpg", text(2, R.id.name_text));
		assertEquals(FormatUtils.formatSize(older.length()), text(1, R.id.size_text));
		assertEquals(View.GONE, activity.findViewById(R.id.xplore_empty_view_image_text).getVisibility());
		// Thumbnails arrive later than the names, so this polls until cell 0 shows blue and cell 2
		// shows red, which checks both ends of the list.
		LocalMedia.waitFor("the thumbnails", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return LocalMedia.sameColor(Color.BLUE, LocalMedia.colorShown(thumbnail(0)))
						&& LocalMedia.sameColor(Color.RED, LocalMedia.colorShown(thumbnail(2)));
			}
		});
	}

	@Test
	public void copiesAPhotoPickedFromTheGalleryIntoThePhotoFolder() throws Exception {
		// The picked photo lives in DCIM, outside the listed folder, so the copy in the grid is a
		// separate file.
		File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM");
		gallery.mkdirs();
		File picked = new File(gallery, "g.jpg");
		// renameTo returns false if the move fails, and the assert stops the test there instead of
		// later at the byte comparison.
		assertTrue(LocalMedia.putPhoto("g.jpg", Color.YELLOW, 4000000L).renameTo(picked));
		activity.findViewById(R.id.top_bar_show).performClick();
		// The action sheet item is found by its visible label in the latest dialog.
		VideoClipActivityTest.clickSheetItem(activity.getString(R.string.local_photo_show_action_photo));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery's answer is a file Uri. The activity has to read the bytes from that
		// location.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// The copy appears asynchronously, and a new cell exists only after layout, so each poll
		// lays out again. Four cells means the three originals plus the copy.
		LocalMedia.waitFor("the copy in the grid", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				LocalMedia.layout(grid);
				return grid.getChildCount() == 4;
			}
		});
		// The copy is expected to sort first, so cell 0's name is resolved against the photo
		// folder to find its file.
		File copy = new File(AppFileManager.getInstance().getPhotoDir(), text(0, R.id.name_text));
		// The copy gets a new name starting with "pf" rather than keeping g.jpg.
		assertTrue(copy.getName().startsWith("pf"));
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void showsATappedPhotoFullScreenAndSwipesToTheNext() throws Exception {
		// Position 1 is b.jpg, the green photo, so the pager must open on page 1 and not on the
		// first photo.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The viewer is built from the intent the grid started, so the photo list and the position
		// come only from that intent's extras.
		ActivityController<AppShowPhotoActivity> controller = Robolectric.buildActivity(AppShowPhotoActivity.class, intent).setup();
		final AppShowPhotoActivity shown = controller.get();
		ViewPager pager = (ViewPager) shown.findViewById(R.id.photo_pager);
		LocalMedia.layout(shown.getWindow().getDecorView());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Pages are fragments that load their image later, so page() returns null until the
		// fragment's view exists, and the condition is polled.
		LocalMedia.waitFor("photo b full screen", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return LocalMedia.sameColor(Color.GREEN, LocalMedia.colorShown(page(shown, 1)));
			}
		});

		// A swipe to the left brings the next (older) photo.
		pager.beginFakeDrag();
		// Dragging left by 70% of the width is more than half a page, so the pager settles on item
		// 2, a.jpg, which is red.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		LocalMedia.layout(shown.getWindow().getDecorView());
		assertEquals(2, pager.getCurrentItem());
		LocalMedia.waitFor("photo a full screen", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return LocalMedia.sameColor(Color.RED, LocalMedia.colorShown(page(shown, 2)));
			}
		});

		// The system ends the app in the background; back in it, the viewer is made again from
		// its saved state, on the same photo.
		Bundle saved = new Bundle();
		// pause, saveInstanceState and stop follow the order Android uses when an app goes to the
		// background. The bundle then holds the pager's state.
		controller.pause().saveInstanceState(saved).stop();
		// The intent still says position 1, so landing on page 2 proves the saved state takes
		// priority over the intent.
		final AppShowPhotoActivity restored = Robolectric.buildActivity(AppShowPhotoActivity.class, intent).setup(saved).get();
		LocalMedia.layout(restored.getWindow().getDecorView());
		LocalMedia.waitFor("photo a again", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return LocalMedia.sameColor(Color.RED, LocalMedia.colorShown(page(restored, 2)));
			}
		});

		// The original viewer is only stopped, not destroyed, so its back button still works and
		// must finish it.
		shown.findViewById(R.id.back).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void deletesTheSelectedPhotos() throws Exception {
		// Select mode shows the bottom bar that holds the delete and share buttons.
		activity.findViewById(R.id.local_photo_select).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
		// Cells 0 and 2 are c.jpg and a.jpg; b.jpg in the middle stays unselected and must
		// survive.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(grid.getChildAt(0).findViewById(R.id.select_icon).isSelected());
		assertFalse(grid.getChildAt(1).findViewById(R.id.select_icon).isSelected());

		// Nothing is deleted until the OK button of the confirmation dialog is clicked.
		activity.findViewById(R.id.local_photo_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof NormalDialog && confirm.isShowing());
		confirm.findViewById(R.id.normal_dialog_ok_button).performClick();

		LocalMedia.waitFor("the deletion", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				LocalMedia.layout(grid);
				return grid.getChildCount() == 1;
			}
		});
		// Both selected files must be gone from disk, not only from the list.
		assertEquals("b.jpg", text(0, R.id.name_text));
		assertFalse(newest.exists());
		assertFalse(oldest.exists());
		assertTrue(older.exists());
	}

	@Test
	public void sharesTheSelectedPhoto() throws Exception {
		activity.findViewById(R.id.local_photo_select).performClick();
		// Cell 1 is b.jpg, so the share parameters must carry the path of older.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		activity.findViewById(R.id.local_photo_share).performClick();

		// The platform list opened by the share button carries the parameters that will be shared.
		PlatformListFakeActivity platforms = PlatformListFakeActivity.getShowing();
		assertEquals(older.getAbsolutePath(), platforms.getShareParamsMap().get("imagePath"));
		platforms.choose(Wechat.NAME);
		List<Platform> shared = ShareSDK.getShared();
		// getShared accumulates across shares, so the last entry is the one this choice made.
		assertEquals(Wechat.NAME, shared.get(shared.size() - 1).getName());
	}

	@Test
	public void sharingTakesExactlyOnePhoto() throws Exception {
		// Captured first, so the identity check at the end proves that neither refused share
		// opened a new platform list.
		PlatformListFakeActivity before = PlatformListFakeActivity.getShowing();
		activity.findViewById(R.id.local_photo_select).performClick();
		activity.findViewById(R.id.local_photo_share).performClick();
		// With nothing selected, share only shows a toast.
		assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		activity.findViewById(R.id.local_photo_share).performClick();
		// Two selected photos are refused too; sharing needs exactly one.
		assertEquals("Select one photo only", ShadowToast.getTextOfLatestToast());
		assertTrue(before == PlatformListFakeActivity.getShowing());
	}

	/**
	 * Reads the text of one cell; valid only after the grid has been laid out.
	 */
	private String text(int cell, int id) {
		return ((TextView) grid.getChildAt(cell).findViewById(id)).getText().toString();
	}

	private ImageView thumbnail(int cell) {
		return (ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail);
	}

	/** The photo of one page of the full-screen pager. */
	private static ImageView page(AppShowPhotoActivity shown, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id and the
		// position, which is how a page is found here without the adapter.
		Fragment page = shown.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.photo_pager + ":" + position);
		// Before the page fragment is attached, or before its view is created, there is no image
		// to read, so this returns null and callers keep polling.
		if (page == null || page.getView() == null) {
			return null;
		}
		return (ImageView) page.getView().findViewById(R.id.scale_image_layout_image);
	}
}
