package com.evvalia.activity.app;

import android.content.Context;

import com.evvalia.manager.map.AppPhotoLoader;
import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.PhotoCluster;

/**
 * Cluster builder whose clusters are AppPhotoLoader instances keyed by tile coordinates.
 */
public class MapTileFactory extends ClusterBuilder {

    public MapTileFactory(Context context, ProjectionHelper delegate) {
        super(context, delegate);
    }

    protected AppPhotoLoader createTile(int tileX, int tileY) {
        return new AppPhotoLoader(context, tileX, tileY);
    }

    /**
     * Every cluster the base class asks for goes through createTile, so overriding createTile
     * changes the cluster type.
     */
    @Override
    protected PhotoCluster createCluster(int tileX, int tileY) {
        return createTile(tileX, tileY);
    }
}
