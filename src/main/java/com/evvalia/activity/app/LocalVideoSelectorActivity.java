package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.tools.ImageLoadTask2;
import com.evvalia.tools.activity.FileSelectorActivity;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.util.Iterator;
import java.util.List;

public class LocalVideoSelectorActivity extends FileSelectorActivity {
    @Override
    protected void bindItem(AsyncLoaderImageView imageView, int index) {
        String path = (String) adapter.getItem(index);
        imageView.setAsyncImage(new ImageLoadTask2(imageView, 100, 100), path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.select_video));
        List videos = AppFileManager.getInstance().listVideos();
        adapter.clearItems();
        // The add happens in the loop's update step and the body is empty. A null result from
        // listVideos would throw here, because it is not checked the way refreshVideoList checks it.
        for (Iterator iterator = videos.iterator(); iterator.hasNext(); adapter.addItem((((AppVideo) iterator.next()).filePath)))
            ;
        adapter.refresh();
        if (adapter.getCount() == 0) {
            gridView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(new LocalVideoSelectorItemClickListener(this));
    }
}
