/*
 * Grid picker over the app's stored photos that returns the tapped photo to the caller as a file
 * Uri with RESULT_OK. It fills the inherited FileSelectorActivity adapter with plain path strings,
 * and setThumb loads each cell's image from that path.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppFileManager.AppPhoto;
import com.evvalia.newui.activity.adapter.LocalPhotoAdapter;
import com.evvalia.tools.activity.FileSelectorActivity;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

/**
 * 本地照片选择器
 */
public class LocalPhotoSelectorActivity extends FileSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFileSelectorTitle(getString(R.string.local_photo));

        // 初始化文件列表
        List<AppPhoto> list = AppFileManager.getInstance().getAllPhotoFile();
        // Each entry in the adapter is only a path string, which the click handler and setThumb
        // read back.
        mFileAdapter.clear();
        for (AppPhoto aFile : list) {
            mFileAdapter.addItem(aFile.filePath);
        }
        mFileAdapter.refresh();
        // With no photos, the grid is hidden and the hint is shown in its place.
        if (mFileAdapter.getCount() == 0) {
            mFileGridView.setVisibility(View.GONE);
            mNoFileTextView.setVisibility(View.VISIBLE);
        } else {
            mFileGridView.setVisibility(View.VISIBLE);
            mNoFileTextView.setVisibility(View.GONE);
        }
        mFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果用户选择这一个后，关闭文件选择器
                Intent intent = new Intent();
                // The chosen path is wrapped in a file Uri as the result data, and the selector
                // closes right away.
                intent.setData(Uri.fromFile(new File((String) mFileAdapter.getItem(position))));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setThumb(AsyncLoaderImageView imgView, int position) {
        String filePath = mFileAdapter.getItem(position);
        // Thumbnails are loaded asynchronously at 100 by 100 through LocalPhotoAdapter's loader.
        imgView.setAsyncImage(new LocalPhotoAdapter.LocalImageAsyncLoader(imgView, 100, 100), filePath);
    }

}
