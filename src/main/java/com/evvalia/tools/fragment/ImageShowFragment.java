/*
 * Shows one image file in a zoomable PhotoView, with a progress bar until the decode ends.
 * onCreateView inflates the layout once and calls initViews, which reads the path from the
 * arguments and starts an ImageDecodeTask bounded by the screen size. onDestroyView cancels that
 * task and drops every view reference, so the next onCreateView builds and decodes again.
 */
package com.evvalia.tools.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvalia.tools.util.Logger;
import com.evvalia.ttools.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示图片的Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class ImageShowFragment extends TFragment {
    
    // 显示图片的View
    private PhotoView photoView = null;
    // 加载进度条
    private ProgressBar progressBar = null;
    // 启动一个异步线程，用来加载图片
    private ImageDecodeTask decodeTask = null;
    
    // 需要显示的图片路径
    private String imageUrl = null;
    
    // 屏幕的宽和高
    private int screenWidth = 0;
    private int screenHeight = 0;
    
    /**
     * The framework makes a restored page with this constructor; its path comes back in the
     * arguments.
     */
    public ImageShowFragment() {
    }

    /**
     * The path is also kept in the arguments, so a page that the framework restores shows the
     * same image.
     */
    public ImageShowFragment(String imageUrl) {
        this.imageUrl = imageUrl;
        Bundle arguments = new Bundle();
        arguments.putString("image_url", imageUrl);
        setArguments(arguments);
    }
    
    @Override
    protected boolean isRetainable() {
        return true;
    }
    
    @Override
    protected boolean shouldRecreateView() {
        return true;
    }
    
    @Override
    protected void initViews() {
        try {
            if (rootView == null) {
                return;
            }

            // The display size in pixels is the bound handed to the decode task.
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            photoView = (PhotoView) rootView.findViewById(R.id.scale_image_layout_image);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // 显示转动进度
            progressBar = (ProgressBar) rootView
                    .findViewById(R.id.scale_image_layout_progressbar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // 启动一个异步线程，用来加载图片
            decodeTask = new ImageDecodeTask(photoView, progressBar, screenWidth, screenHeight);
            // The path is taken from the arguments rather than the field, so both constructors
            // reach this point the same way. A task can be executed only once, which is why
            // initViews builds a new one on every call.
            imageUrl = getArguments().getString("image_url");
            decodeTask.execute(imageUrl);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onViewReady() {

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 已创建过的View 直接复用
        if (rootView == null) {
            // Inflated with no parent, so the container's layout params are not applied here; the
            // returned view is added to the container after this method returns.
            rootView = inflater.inflate(R.layout.photo_view_layout, null);
            initViews();
            onViewReady();
        } else {
            // 需要先从前一个Parent 中删除掉
            ViewParent parent = rootView.getParent();
            // A view can have only one parent, and adding a view that still has one throws, so a
            // reused root is detached from its old container first.
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) parent;
                p.removeView(rootView);
            }
        }
        Logger.logDebug("ImageShowFragment", "onCreateView finish");
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        Logger.logDebug("ImageShowFragment", "onDestroyView");
        // The screen size stays at -1 until initViews measures it again.
        screenWidth = -1;
        screenHeight = -1;

        if (decodeTask != null) {
            // cancel(true) interrupts the decode and stops onPostExecute from running, so no
            // bitmap reaches the view being dropped.
            decodeTask.cancel(true);
            decodeTask = null;
        }
        
        if (progressBar != null) {
            progressBar = null;
        }
        
        if (photoView != null) {
            photoView = null;
        }
        
        // With rootView null, the next onCreateView inflates and decodes afresh instead of reusing
        // the old tree.
        if (rootView != null) {
            rootView = null;
        }
        
        super.onDestroyView();
    }
    
    
}
