/*
 * Fills the base file selector with video paths from AppFileManager, draws each cell's thumbnail
 * asynchronously, and returns the tapped file to the caller as a file Uri with RESULT_OK. The
 * adapter is filled once in onCreate, so videos added later appear only when the screen is opened
 * again.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppFileManager.AppVideo;
import com.evvalia.newui.activity.adapter.LocalVideoAdapter.LocalVideoThumbAsyncLoader;
import com.evvalia.tools.activity.FileSelectorActivity;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

public class LocalVideoSelectorActivity extends FileSelectorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFileSelectorTitle(getString(R.string.local_video));
		List<AppVideo> videoList = AppFileManager.getInstance().getAllVideoFile();
		// Drops whatever the adapter already holds; all local videos are then appended, followed
		// by the downloaded videos, each in list order.
		mFileAdapter.clear();
		for (AppVideo appVideo : videoList) {
			mFileAdapter.addItem(appVideo.filePath);
		}
		List<AppVideo> downloadedVideoList = AppFileManager.getInstance().getDownloadedVideo();
		for (AppVideo appVideo : downloadedVideoList) {
			mFileAdapter.addItem(appVideo.filePath);
		}
		mFileAdapter.refresh();
		// With no paths at all the grid is hidden and the no-file text is shown instead.
		if (mFileAdapter.getCount() == 0) {
			mFileGridView.setVisibility(View.GONE);
			mNoFileTextView.setVisibility(View.VISIBLE);
		} else {
			mFileGridView.setVisibility(View.VISIBLE);
			mNoFileTextView.setVisibility(View.GONE);
		}
		mFileGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setData(Uri.fromFile(new File(mFileAdapter.getItem(position))));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	protected void setThumb(AsyncLoaderImageView imageView, int position) {
		String path = mFileAdapter.getItem(position);
		// Thumbnails load through LocalVideoThumbAsyncLoader at 100 by 100, keyed by the video
		// path.
		imageView.setAsyncImage(new LocalVideoThumbAsyncLoader(imageView, 100, 100), path);
	}
}
