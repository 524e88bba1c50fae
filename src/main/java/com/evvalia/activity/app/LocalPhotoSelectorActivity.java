/*
 * Picker grid over the app's photo file paths. onCreate fills the inherited adapter with path
 * strings, shows either the grid or the status view depending on whether any photo exists, and
 * hands item taps to PhotoPickItemClickListener.
 */
package com.evvalia.activity.app;

import android.os.Bundle;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.ScaledBitmapTask;
import com.evvalia.tools.activity.FileSelectorActivity;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class LocalPhotoSelectorActivity extends FileSelectorActivity {
	@Override
	protected void bindItem(AsyncLoaderImageView view, int position) {
		String file = (String)adapter.getItem(position);
		// Each thumbnail is loaded asynchronously by a ScaledBitmapTask given 100 by 100.
		view.setAsyncImage(new ScaledBitmapTask(view, 100, 100), file);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(getString(R.string.local_file_plan_photo));
		List list = AppFileManager.getInstance().getPhotoList();
		adapter.clearItems();
		for (AppPhoto photo : (List<AppPhoto>) list) {
			adapter.addItem(photo.filePath);
		}
		adapter.refresh();
		if (adapter.getCount() == 0) {
			// 8 and 0 are View.GONE and View.VISIBLE: with no photos the grid is hidden and the
			// status view shown, otherwise the reverse.
			gridView.setVisibility(8);
			statusView.setVisibility(0);
		} else {
			gridView.setVisibility(0);
			statusView.setVisibility(8);
		}
		gridView.setOnItemClickListener(new PhotoPickItemClickListener(this));
	}
}
