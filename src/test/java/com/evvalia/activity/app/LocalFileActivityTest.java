/*
 * Puts two videos and three photos with distinct colours and change times into the app's folders,
 * opens the local file screen, and checks the two rows' names, counts and preview thumbnails
 * before clicking each row. Native graphics mode keeps real pixels in bitmaps, so the colour of a
 * thumbnail can be read back and compared.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The local file screen counts the videos and the photos in the app's folders, shows the newest
 * of each, and opens their lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalFileActivityTest {

	@Test
	public void countsThePhotosAndVideosAndOpensTheirLists() throws Exception {
		LocalMedia.mountStorage();
		LocalMedia.putVideo("20240301080000.mp4", 2048, 1000000L, Color.RED);
		// This video, at 2000000 ms, is the newer one, so its green frame is what the video row
		// should show; among the photos b.jpg, at 3000000 ms, is the newest and yellow.
		LocalMedia.putVideo("20240302080000.mp4", 4096, 2000000L, Color.GREEN);
		LocalMedia.putPhoto("a.jpg", Color.BLUE, 1000000L);
		LocalMedia.putPhoto("b.jpg", Color.YELLOW, 3000000L);
		LocalMedia.putPhoto("c.jpg", Color.CYAN, 2000000L);

		LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.local_file_list);
		// The rows are read with getChildAt, which returns only laid-out children, so the list is
		// laid out over the whole screen first.
		LocalMedia.layout(list);

		assertEquals(2, list.getChildCount());
		assertEquals("Videos", text(list, 0, R.id.adapter_local_file_name_textview));
		assertEquals("2", text(list, 0, R.id.adapter_local_file_size_textview));
		assertEquals("Photos", text(list, 1, R.id.adapter_local_file_name_textview));
		assertEquals("3", text(list, 1, R.id.adapter_local_file_size_textview));
		// Each row shows the newest file of its kind.
		LocalMedia.waitFor("the newest video and photo in the rows", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return LocalMedia.sameColor(Color.GREEN, LocalMedia.colorShown(preview(list, 0)))
						&& LocalMedia.sameColor(Color.YELLOW, LocalMedia.colorShown(preview(list, 1)));
			}
		});

		// Row 1 holds the photos and row 0 the videos; the same list position is passed as both
		// position and id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(LocalPhotoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(LocalVideoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static ImageView preview(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.adapter_local_file_thumb_imageview);
	}
}
