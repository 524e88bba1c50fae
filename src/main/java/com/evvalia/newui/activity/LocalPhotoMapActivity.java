/*
 * Map screen for local photos. It supplies MapActivity with a manager that creates
 * LocalPhotoMapAlbum groups, and opens the photo viewer when an album is tapped.
 */
package com.evvalia.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvalia.activity.AppShowPhotoActivity;
import com.evvalia.manager.app_file.AppFileManager.AppPhoto;
import com.evvalia.manager.map.LocalPhotoMapAlbum;
import com.evvalia.manager.map.MapAlbumManager;
import com.evvalia.manager.map.MapManager;

import java.util.ArrayList;

/**
 * 本地相片地图界面
 */
public class LocalPhotoMapActivity extends MapActivity<AppPhoto, LocalPhotoMapAlbum> {

    @Override
    protected MapAlbumManager<AppPhoto, LocalPhotoMapAlbum> createMapAlbumManager() {
        // mMapManager is inherited from MapActivity and shared with the album manager.
        return new LocalPhotoMapAlbumManager(this, mMapManager);
    }

    private static class LocalPhotoMapAlbumManager extends MapAlbumManager<AppPhoto, LocalPhotoMapAlbum> {
        public LocalPhotoMapAlbumManager(Context context, MapManager mapManager) {
            super(context, mapManager);
        }

        @Override
        protected LocalPhotoMapAlbum getNewAlbum(int thumbWidth, int thumbHeight) {
            // Thumbnail size is chosen by the base manager and passed through to each new album.
            return new LocalPhotoMapAlbum(mContext, thumbWidth, thumbHeight);
        }
    }

    @Override
    protected void onClickAlbum(LocalPhotoMapAlbum album) {
        // The viewer opens on the album's whole file list, starting at the photo used as its
        // thumbnail.
        ArrayList<AppPhoto> pl = (ArrayList<AppPhoto>) album.getFileList();
        Intent i = new Intent(this, AppShowPhotoActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("app_file_show_photo_list", pl);
        b.putInt("app_file_show_photo_position", album.getFileThumbIndex());
        i.putExtra("intent_bundle", b);
        startActivity(i);
    }

}
