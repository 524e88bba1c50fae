package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.adapter.app.node.VideoNode;
import com.evvalia.manager.app_file.AppVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * In edit mode a tap toggles selection. Otherwise the whole list and the tapped index go to the
 * player, so the player can move between videos.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final LocalVideoActivity activity;

    VideoItemClickListener(LocalVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        if (activity.adapter.isSelectMode()) {
            activity.adapter.setItemSelected(position, !((VideoNode) activity.adapter.getItem(position)).selected);
        } else {
            ArrayList<AppVideo> videos = new ArrayList<AppVideo>();
            for (VideoNode node : (List<VideoNode>) activity.adapter.getItems()) {
                videos.add(node.video);
            }
            Intent intent = new Intent(activity, LocalPlayVideoActivity.class);
            intent.putParcelableArrayListExtra("app_file_play_video_list", videos);
            // The position is an index into the list just built, which keeps adapter order.
            intent.putExtra("app_file_play_video_POSITION", position);
            activity.startActivity(intent);
        }
    }

}
