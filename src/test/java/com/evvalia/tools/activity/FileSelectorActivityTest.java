/*
 * Subclasses the file selector to list a temporary folder's files in its grid, then drives that
 * grid through Robolectric. Setup writes three small files and starts the activity with the folder
 * path in its Intent. It then measures and lays out the grid at a fixed 1080x1920 size so the grid
 * builds its child views and calls bindItem for them. The tests check the children, a tap that
 * returns the file as a Uri with RESULT_OK, and the OK button, which finishes with no result.
 */
package com.evvalia.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The file selector shows the files of a folder in its grid; tapping one gives its path back to
 * the caller as the result Intent, and OK closes the screen without a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSelectorActivityTest {

	/**
	 * A selector the way the program's pickers are made (LocalPhotoSelectorActivity): the items
	 * are the paths of a folder, and a tap returns the path as a file Uri with RESULT_OK.
	 */
	public static class FolderSelectorActivity extends FileSelectorActivity {
		/**
		 * The positions the grid has bound, so a test can see which cells were drawn without any
		 * image loading.
		 */
		final List<Integer> boundPositions = new ArrayList<Integer>();

		@Override
		protected void bindItem(AsyncLoaderImageView imageView, int position) {
			// Only the position is recorded; nothing is loaded into the image view.
			boundPositions.add(position);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The path comes from the "folder" extra. listFiles returns null if the path is not a
			// readable directory, and the sort would then throw.
			File[] files = new File(getIntent().getStringExtra("folder")).listFiles();
			// listFiles gives no set order; sorting makes positions 0, 1 and 2 hold a.jpg, b.jpg
			// and c.jpg.
			Arrays.sort(files);
			// Cleared first so the adapter holds exactly the folder's files, then refreshed once
			// after all of them are added.
			adapter.clearItems();
			for (File file : files) {
				adapter.addItem(file.getAbsolutePath());
			}
			adapter.refresh();
			showTitle("Pick a file");
			// This listener replaces any the superclass set, so a tap returns a result instead of
			// doing anything else.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent result = new Intent();
					// The item is an absolute path string, and Uri.fromFile gives a file Uri whose
					// getPath is that same path, which the pick test compares.
					result.setData(Uri.fromFile(new File((String) adapter.getItem(position))));
					setResult(Activity.RESULT_OK, result);
					// setResult comes before finish so the result travels with the closing screen.
					finish();
				}
			});
		}
	}

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File folder;
	private FolderSelectorActivity activity;
	private GridView grid;

	@Before
	public void openOnAFolderOfThreeFiles() throws Exception {
		folder = temp.newFolder("pictures");
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(name.getBytes("UTF-8"));
			out.close();
		}
		Intent intent = new Intent().putExtra("folder", folder.getAbsolutePath());
		ActivityController<FolderSelectorActivity> controller = Robolectric
				.buildActivity(FolderSelectorActivity.class, intent).setup();
		activity = controller.get();
		grid = (GridView) activity.findViewById(R.id.gv_layer);
		// A fixed exact size makes the grid create its child views, which the tests count and tap.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
	}

	@Test
	public void gridShowsEveryFileOfTheFolder() {
		// Three children means one cell for each file in the folder.
		assertEquals(3, grid.getChildCount());
		assertTrue(activity.boundPositions.containsAll(Arrays.asList(0, 1, 2)));
		assertTrue(grid.getChildAt(0).findViewById(R.id.piv_item) instanceof AsyncLoaderImageView);
	}

	@Test
	public void pickingAFileReturnsItToTheCaller() {
		// Position 1 is b.jpg because of the sort in onCreate.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(new File(folder, "b.jpg").getAbsolutePath(), result.getData().getPath());
	}

	@Test
	public void okClosesWithoutAResult() {
		activity.findViewById(R.id.btn_ok).performClick();

		assertTrue(activity.isFinishing());
		// RESULT_CANCELED and a null Intent show that setResult was never called on this path.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
