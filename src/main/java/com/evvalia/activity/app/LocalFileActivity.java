/*
 * Shows two summary entries for the app's local media, videos first and photos second. The entries
 * are rebuilt from AppFileManager's lists on every onResume, so counts reflect changes made in
 * other screens. Each entry carries the item count in index and the first item's file in file.
 * Item taps go to LocalFileItemClickListener, and openVideoList and openPhotoList open the video
 * and photo list screens.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalia.adapter.app.ImageGridAdapter;
import com.evvalia.adapter.app.node.FileNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

public class LocalFileActivity extends TNormalActivity {
	private ListView fileListView = null;
	private ImageGridAdapter fileAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_file);
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFileNodes();
	}

	@Override
	protected void initViews() {
		super.initViews();
		findClickableButton(R.id.top_bar_back);
		fileListView = (ListView) findViewById(R.id.local_file_list);
		fileAdapter = new ImageGridAdapter(this, fileListView);
		fileListView.setAdapter(fileAdapter);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		fileListView.setOnItemClickListener(new LocalFileItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void refreshFileNodes() {
		// Video node
		List videos = AppFileManager.getInstance().getVideoList();
		FileNode videoFileNode = new FileNode();
		videoFileNode.name = getString(R.string.local_file_plan_video);
		if (videos != null && videos.size() > 0) {
			videoFileNode.index = videos.size();
			AppVideo firstVideo = (AppVideo) videos.get(0);
			videoFileNode.file = new File(firstVideo.filePath);
		} else {
			videoFileNode.index = 0;
			videoFileNode.file = null;
		}
		// Photo node
		List photos = AppFileManager.getInstance().getPhotoList();
		FileNode photoFileNode = new FileNode();
		photoFileNode.name = getString(R.string.local_file_plan_photo);
		if (photos != null && photos.size() > 0) {
			photoFileNode.index = photos.size();
			AppPhoto firstPhoto = (AppPhoto) photos.get(0);
			photoFileNode.file = new File(firstPhoto.filePath);
		} else {
			photoFileNode.index = 0;
			photoFileNode.file = null;
		}
		// Update adapter
		fileAdapter.clearItems();
		fileAdapter.addItem(videoFileNode);
		fileAdapter.addItem(photoFileNode);
		fileAdapter.refresh();
	}

	final void openVideoList() {
		openActivity(LocalVideoActivity.class);
	}

	final void openPhotoList() {
		openActivity(LocalPhotoActivity.class);
	}
}
