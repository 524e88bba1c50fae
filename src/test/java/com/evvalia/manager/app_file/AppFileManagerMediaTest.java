/*
 * Fills the photo, video and music folders with files of mixed kinds and set modification times,
 * then checks which files each list keeps and in what order. A second test leaves a file in an
 * older folder beside the photo folder and checks that the file stays there when it cannot be
 * moved.
 */
package com.evvalia.manager.app_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.evvalia.manager.BaseFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The photo, video and music lists hold the files of their own folder with the extensions of
 * their kind; photos and videos come newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFileManagerMediaTest {

	@Test
	public void listsEachFolderByKindNewestFirst() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppFileManager files = AppFileManager.getInstance();
		File photos = files.getPhotoDir();
		put(photos, "old.JPG", 1000000L);
		put(photos, "new.png", 3000000L);
		put(photos, "mid.jpeg", 2000000L);
		// The text and video files in the photo folder are expected to be left out, while
		// upper-case extensions still count.
		put(photos, "notes.txt", 4000000L);
		put(photos, "clip.mp4", 5000000L);
		File videos = files.getVideoDir();
		put(videos, "a.mov", 1000000L);
		put(videos, "b.MP4", 2000000L);
		put(videos, "c.avi", 3000000L);
		// The .gps file and the photo in the video folder are expected to be left out.
		put(videos, "c.gps", 4000000L);
		put(videos, "still.jpg", 5000000L);
		File music = new File(files.getMusicPath());
		put(music, "song.mp3", 1000000L);
		put(music, "cover.jpg", 2000000L);

		// Newest first by the times set above: 3000000, then 2000000, then 1000000 milliseconds.
		assertEquals("[new.png, mid.jpeg, old.JPG]", names(files.getPhotoList()).toString());
		assertEquals("[c.avi, b.MP4, a.mov]", names(files.getVideoList()).toString());
		List songs = files.listMusic();
		assertEquals(1, songs.size());
		assertEquals(new File(music, "song.mp3").getAbsolutePath(), ((AppMusic) songs.get(0)).filePath);
	}

	@Test
	public void anOldPhotoThatCannotBeMovedStaysInTheOldFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppFileManager files = AppFileManager.getInstance();
		File photos = files.getPhotoDir();
		// A folder with the file's name in the new location blocks the move.
		new File(photos, "trip.jpg").mkdir();	// the new folder holds a folder of that name
		File old = new File(photos.getParentFile(), "photo");
		old.mkdir();
		put(old, "trip.jpg", 1000000L);

		// Called again now that the old folder holds the file; the file must still be in the old
		// folder afterwards.
		files.getPhotoDir();
		assertTrue(new File(old, "trip.jpg").isFile());
	}

	private static List<String> names(List list) {
		List<String> names = new ArrayList<String>();
		for (Object file : list) {
			names.add(((BaseFile) file).fileName);
		}
		return names;
	}

	private static void put(File folder, String name, long time) throws Exception {
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(name.getBytes("UTF-8"));
		out.close();
		// The modification time is set after the file is written and closed, so the write does not
		// replace it.
		file.setLastModified(time);
	}
}
