/*
 * Cluster builder whose clusters are FileOverlayLoader objects. The base ClusterBuilder asks
 * createCluster for a PhotoCluster, and this class answers through createTile, using its inherited
 * context and the same limit and offset.
 */
package com.evvalia.activity.device;

import android.content.Context;

import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.FileOverlayLoader;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.PhotoCluster;

class DeviceMapLayer extends ClusterBuilder {
    public DeviceMapLayer(Context context, ProjectionHelper delegate) {
        super(context, delegate);
    }

    protected FileOverlayLoader createTile(int limit, int offset) {
        return new FileOverlayLoader(this.context, limit, offset);
    }

    @Override
    protected PhotoCluster createCluster(int limit, int offset) {
        return createTile(limit, offset);
    }
}
