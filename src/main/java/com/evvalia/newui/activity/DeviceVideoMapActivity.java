/*
 * Shows device video files (CbbFile) on a map by giving the generic MapActivity a map-album
 * manager whose albums are DeviceVideoMapAlbum objects sized to the thumbnail dimensions the
 * manager supplies. Tapping an album does nothing.
 */
package com.evvalia.newui.activity;

import android.content.Context;

import com.evvalia.manager.map.DeviceVideoMapAlbum;
import com.evvalia.manager.map.MapAlbumManager;
import com.evvalia.manager.map.MapManager;
import com.cyvetec.sdk.CbbFile;

public class DeviceVideoMapActivity extends MapActivity<CbbFile, DeviceVideoMapAlbum> {

	@Override
	protected MapAlbumManager<CbbFile, DeviceVideoMapAlbum> createMapAlbumManager() {
		return new DeviceVideoMapAlbumManager(this, mMapManager);
	}
	
	private static class DeviceVideoMapAlbumManager extends MapAlbumManager<CbbFile, DeviceVideoMapAlbum>{

		public DeviceVideoMapAlbumManager(Context context, MapManager mapManager) {
			super(context, mapManager);
		}

		/**
		 * Each call builds a fresh album with the manager's context and the requested thumbnail
		 * width and height.
		 */
		@Override
		protected DeviceVideoMapAlbum getNewAlbum(int thumbWidth,
				int thumbHeight) {
			return new DeviceVideoMapAlbum(mContext, thumbWidth, thumbHeight);
		}
		
	}

	@Override
	protected void onClickAlbum(DeviceVideoMapAlbum album) {
		
	}

}
