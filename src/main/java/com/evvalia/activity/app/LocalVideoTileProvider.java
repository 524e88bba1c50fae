/*
 * Specialises ClusterBuilder so that each cluster it builds for a map grid cell is an
 * AppVideoLoader for that column and row. Each loader is created with the inherited context.
 */
package com.evvalia.activity.app;

import android.content.Context;

import com.evvalia.manager.map.AppVideoLoader;
import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.PhotoCluster;

//合图视频文件数据类ClusterBuilder的子类，只是重载其中几个方法，具体参考父类的说明
class LocalVideoTileProvider extends ClusterBuilder {
    public LocalVideoTileProvider(Context ctx, ProjectionHelper map) {
        super(ctx, map);
    }

    // 对合图数据进行初始化，创建AppVideoLoader类的实例对象作为所要的返回数据
    protected AppVideoLoader createTile(int tileColumn, int tileRow) {
        return new AppVideoLoader(context, tileColumn, tileRow);
    }

    // 以上面创建的AppVideoLoader对象实例返回来做为其父类中所要的返回数据PhotoCluster的
    // 子类
    @Override
    protected PhotoCluster createCluster(int column, int row) {
        // Column and row pass through unchanged, so the cluster for cell (3, 5) is an
        // AppVideoLoader for tile (3, 5).
        return createTile(column, row);
    }
}
