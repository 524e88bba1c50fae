/*
 * Shows a swipeable pager of full images, one ImageShowFragment per AppPhoto file path, opened at
 * a chosen position. onCreateView reads the photo list and start position from the fragment
 * arguments, and initViews builds the pager from them. The back view closes it through
 * AppShowPhotoCloseListener.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.adapter.ImageViewPageAdapter;
import com.evvalia.tools.fragment.ImageShowFragment;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.tviews.ImageViewPager;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;

public class AppShowPhotoFragment extends TFragment {
    private ImageViewPageAdapter photoPagerAdapter = null;
    private ImageViewPager photoPager = null;
    private ArrayList photoList = null;
    private int startPosition = 0;
    @Override
    protected void initViews() {
        if (rootView != null) {
            rootView.findViewById(R.id.back).setOnClickListener(new AppShowPhotoCloseListener(this));
            photoPager = (ImageViewPager)rootView.findViewById(R.id.photo_pager);
            photoPagerAdapter = new ImageViewPageAdapter(getActivity(), photoPager);
            AppPhoto temp = null;
            // Every element must be an AppPhoto. photoList is used without a null check, so the
            // arguments must carry the list.
            for(Object item : photoList){
                temp = (AppPhoto)item;
                ImageShowFragment imageFragment = new ImageShowFragment(temp.filePath);
                photoPagerAdapter.addFragment(imageFragment);
            }
            // All pages are added and refreshed before the adapter is attached, and only then does
            // the pager move to startPosition.
            photoPagerAdapter.refresh();
            photoPager.setAdapter(photoPagerAdapter);
            photoPager.setCurrentItem(startPosition);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected boolean releaseResources() {
        return true;
    }

    @Override
    protected boolean initResources() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments holding both keys. Both fields must be set before initViews reads them.
        Bundle data = this.getArguments();
        startPosition = data.getInt("app_file_show_photo_position");
        photoList = data.getParcelableArrayList("app_file_show_photo_list");
        return super.inflateView(inflater, container, savedInstanceState, R.layout.app_show_photo);
    }

    @Override
    public void onDestroy() {
        if (photoPagerAdapter != null) {
            photoPagerAdapter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
