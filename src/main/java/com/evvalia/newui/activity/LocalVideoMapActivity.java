/*
 * Shows local videos as thumbnail albums on the map screen that MapActivity builds, and opens the
 * player on a tapped album's videos, starting from the first one.
 */
package com.evvalia.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.evvalia.manager.app_file.AppFileManager.AppVideo;
import com.evvalia.manager.map.LocalVideoMapAlbum;
import com.evvalia.manager.map.MapAlbumManager;
import com.evvalia.manager.map.MapManager;

import java.util.ArrayList;

public class LocalVideoMapActivity extends MapActivity<AppVideo, LocalVideoMapAlbum> {

	@Override
	protected MapAlbumManager<AppVideo, LocalVideoMapAlbum> createMapAlbumManager() {
		return new LocalVideoMapAlbumManager(this, mMapManager);
	}

	@Override
	protected void onClickAlbum(LocalVideoMapAlbum album) {
		// putParcelableArrayListExtra accepts only an ArrayList, so the album's file list is cast
		// to one before it goes into the intent.
		ArrayList<AppVideo> videoList = (ArrayList<AppVideo>)album.getFileList();
		Intent intent = new Intent(this, LocalPlayVideoActivity.class);
		intent.putParcelableArrayListExtra("app_file_play_video_list", videoList);
		intent.putExtra("app_file_play_video_POSITION", 0);
		startActivity(intent);
	}
	
	private static class LocalVideoMapAlbumManager extends MapAlbumManager<AppVideo, LocalVideoMapAlbum> {

		public LocalVideoMapAlbumManager(Context context, MapManager mapManager) {
			super(context, mapManager);
		}

		@Override
		protected LocalVideoMapAlbum getNewAlbum(int thumbWidth, int thumbHeight) {
			return new LocalVideoMapAlbum(mContext, thumbWidth, thumbHeight);
		}
		
	}

}
