/*
 * Shows local videos on a map in clusters. Choosing a cluster opens LocalPlayVideoActivity with
 * that cluster's files, starting at the first.
 */
package com.evvalia.activity.app;

import android.content.Intent;

import com.evvalia.manager.map.AppVideoLoader;
import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.PhotoCluster;

import java.util.ArrayList;

public class LocalVideoMapActivity extends MapActivity {
    protected void openPlayer(AppVideoLoader loader) {
        ArrayList list = (ArrayList) loader.getFiles();
        Intent playerIntent = new Intent(this, LocalPlayVideoActivity.class);
        // These extra keys must match the ones LocalPlayVideoActivity reads in onCreate.
        playerIntent.putParcelableArrayListExtra("app_file_play_video_list", list);
        playerIntent.putExtra("app_file_play_video_POSITION", 0);
        startActivity(playerIntent);
    }

    @Override
    protected void onMapItemSelected(PhotoCluster cluster) {
        openPlayer((AppVideoLoader) cluster);
    }

    @Override
    protected ClusterBuilder createMapLayer() {
        return new LocalVideoTileProvider(this, mapManager);
    }
}
