/*
 * Lets the user apply an adjustable filter to a single photo and save the result. onCreate reads
 * the image path from the intent, decodes a bitmap bounded by the screen width and a 16:9 height,
 * and shows it. Picking a position in the FilterScrollerView swaps in one of six filter views and
 * calls onFilterViewTouchEnd at once. That method renders on a background thread through
 * ImageUtils.createFilter and the filter view's afterRender, and posts start, end or failed
 * messages that onMessage turns into progress-bar and image updates. mThreadIsRunning allows one
 * render at a time, and the render thread and onDestroy lock on the same ImageUtils instance.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.evvalia.filterview.ImageFilterView;
import com.evvalia.filterview.ImageFilterViewHueS;
import com.evvalia.filterview.ImageFilterViewLutyuv;
import com.evvalia.filterview.ImageFilterViewReminiscence;
import com.evvalia.filterview.ImageFilterViewRotate;
import com.evvalia.filterview.ImageFilterViewSharp;
import com.evvalia.filterview.ImageFilterViewStroke;
import com.evvalia.filterview.MediaFilterView;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.mediautils.ImageUtils;
import com.evvalia.player.FilterScrollerView;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoFilterActivity extends TNormalFragmentActivity implements MediaFilterView.OnFilterViewTouchEndListener{
    /**
     * Message codes posted by the render thread and handled in onMessage.
     */
    private static final  int MSG_IMAGE_DEAL_START = 1;
    private static final  int MSG_IMAGE_DEAL_END = 2;
    private static final  int MSG_IMAGE_DEAL_FAILED = 3;
    /**
     * Request code for the image picker, which opens when the image is tapped.
     */
    private static final int REQUEST_CODE_IMPORT_FILE = 1;
    @SuppressWarnings("unused")
    private static final int REQUEST_CODE_SAVE_FILE = 2;
    private ImageUtils mImageUtils = null;
    private ImageView mImageView = null;
    private ProgressBar mImageViewProgressBar = null;
    /**
     * mSrcBitmap is the decoded original; mConvertBitmap is the latest filtered result, null until
     * a render finishes and reset when a new image is imported.
     */
    private Bitmap mSrcBitmap = null;
    private Bitmap mConvertBitmap = null;
    private String mImagePath = null;
    private int mScreenWidth = 0;
    private LinearLayout mFilterViewLayout = null;
    private ImageFilterView mCurrentImageFilterView = null;
    private ArrayList<ImageFilterView> mImageFilterViews = null;
    private FilterScrollerView mChooseView = null;
    /**
     * Set on the UI thread just before a render thread starts; the render thread clears it when it
     * finishes or returns early.
     */
    private boolean mThreadIsRunning = false; 
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
        case MSG_IMAGE_DEAL_START:{
            if (mImageViewProgressBar != null) 
            {
                mImageViewProgressBar.setVisibility(View.VISIBLE);
            }
        }break;
        
        case MSG_IMAGE_DEAL_END:{
            // The rendered bitmap arrives as msg.obj and becomes the image that save writes.
            mConvertBitmap = (Bitmap) msg.obj;
            if (mConvertBitmap != null) 
            {
                mImageView.setImageBitmap(mConvertBitmap);
            }
            
            if (mImageViewProgressBar != null) 
            {
                mImageViewProgressBar.setVisibility(View.GONE);
            }
        }break;
        case MSG_IMAGE_DEAL_FAILED:{
            // A failed render keeps the previous image on screen and only hides the progress bar.
            Logger.showToast(this, getString(R.string.photo_deal_failed));
            if (mImageViewProgressBar != null)
            {
                mImageViewProgressBar.setVisibility(View.GONE);
            }
        }
        
        default:{
            
        }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter_native);
        if (getIntent() != null)
        {
            // The path comes from the "image_utils_image_path" extra; without it, nothing is shown
            // until the user picks an image.
            mImagePath = getIntent().getStringExtra("image_utils_image_path");
        }

        // initViews must run first, because it sets mScreenWidth, which bounds the decode below.
        initViews();
        initListeners();
        if (mImagePath != null) 
        {
            mImageUtils = new ImageUtils(mImagePath);
            // Example: on a screen 1080 pixels wide, the bitmap is decoded within 1080 x 607,
            // since 1080 * 9 / 16 truncates 607.5.
            mSrcBitmap = BitmapUtils.decodeFileWithinBounds(mImagePath, 
                    mScreenWidth, mScreenWidth * 9 / 16);
        }
        if (mSrcBitmap != null) 
        {
            mImageView.setImageBitmap(mSrcBitmap);
        }
    }

    @Override
    protected void initViews() 
    {
        findClickableButton(R.id.back_button);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // The image view and its scroll view get the same full-width 16:9 box that bounds the
        // decoded bitmap.
        int imageHeight = mScreenWidth * 9 / 16;
        mImageView = findClickableImageView(R.id.activity_photo_filter_imageview);
        android.view.ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        
        if (layoutParams != null) 
        {
            layoutParams.width = mScreenWidth;
            layoutParams.height = imageHeight;
        }
        
        ScrollView imageScroll = (ScrollView) findViewById(
                R.id.activity_photo_filter_image_scrollview);
        layoutParams = imageScroll.getLayoutParams();
        if (layoutParams != null) 
        {
            layoutParams.width = mScreenWidth;
            layoutParams.height = imageHeight;
        }
        mImageViewProgressBar = (ProgressBar) findViewById(R.id.activity_photo_filter_imageview_progressed);
        mFilterViewLayout = findLinearLayout(R.id.activity_photo_filter_filter_view_layout);
        mChooseView = (FilterScrollerView) findViewById(R.id.activity_photo_filter_filter_choose_view);
        // List order fixes the selector positions: 0 selects ImageFilterViewHueS and 5 selects
        // ImageFilterViewReminiscence.
        mImageFilterViews = new ArrayList<ImageFilterView>();
        mImageFilterViews.add(new ImageFilterViewHueS(this));
        mImageFilterViews.add(new ImageFilterViewLutyuv(this));
        mImageFilterViews.add(new ImageFilterViewRotate(this));
        mImageFilterViews.add(new ImageFilterViewSharp(this));
        mImageFilterViews.add(new ImageFilterViewStroke(this));
        mImageFilterViews.add(new ImageFilterViewReminiscence(this));
    } 

    @Override
    protected void initListeners() 
    {
        findClickableButton(R.id.activity_photo_filter_save_button);
        mChooseView.setOnFilterSelectedListener(new FilterScrollerView.OnFilterSelectedListener() 
        {   
            @Override
            public void onFilterSelected(int position)
            {
                
                // Positions outside the six list entries are ignored, as are calls made before the
                // views exist.
                if (mFilterViewLayout != null && mImageFilterViews != null &&
                        position >= 0 && position < mImageFilterViews.size()) 
                {
                    if (mCurrentImageFilterView != null) 
                    {
                        // The previous view's listener is detached so that only the filter on
                        // screen triggers renders.
                        mCurrentImageFilterView.setOnFilterViewTouchEndListener(null);
                    }
                    mCurrentImageFilterView = mImageFilterViews.get(position);
                    mCurrentImageFilterView.setOnFilterViewTouchEndListener(PhotoFilterActivity.this);
                    mFilterViewLayout.removeAllViews();
                    View v = mCurrentImageFilterView.getView();
                    if (v != null) 
                    {
                        mFilterViewLayout.addView(v);
                    }
                    // Renders right away, so the preview shows the newly chosen filter without
                    // waiting for a touch.
                    onFilterViewTouchEnd();
                }
            }
        });;
    }

    @Override
    protected void onDestroy() {
        if (mImageUtils != null) 
        {
            // Waits for a running render, which holds the same lock, before releasing.
            synchronized (mImageUtils) 
            {
                mImageUtils.destory();
                mImageUtils = null;
            }
        }
        super.onDestroy();
    }
    
    private void onClickImportButton()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMPORT_FILE);
    }
    
    private void onClickSaveButton()
    {
        // Saving needs a loaded image path, and that path's extension picks the output format.
        if (mImagePath == null) 
        {
            Logger.showToast(this, getString(com.evvalia.player.R.string.photo_path_empty));
        }
        else
        {
            if (mConvertBitmap == null) 
            {
                // If nothing has been rendered yet, the unfiltered source is saved.
                mConvertBitmap = mSrcBitmap;
            }
            // The suffix is compared with .jpg and .png ignoring case, so a path ending .PNG is
            // written as PNG at quality 100, and any other suffix goes through saveBitmapAsJpeg.
            // The file name is the current time as yyyyMMddHHmmss, then _pf and the same suffix,
            // in the app's photo directory.
            String suffix = FormatUtils.getExtension(mImagePath, true);
            String fileName = FormatUtils.formatCurrentTime("yyyyMMddHHmmss") + 
                    "_pf" + suffix;
            File file = new File(AppFileManager.getInstance().getPhotoDir(), fileName);
            if (suffix.equalsIgnoreCase(".jpg")) 
            {
                BitmapUtils.saveBitmap(mConvertBitmap, Bitmap.CompressFormat.JPEG, 100, 
                        file.getAbsolutePath());;
            }
            else if (suffix.equalsIgnoreCase(".png")) 
            {
                BitmapUtils.saveBitmap(mConvertBitmap, Bitmap.CompressFormat.PNG, 100, 
                        file.getAbsolutePath());;
            }
            else 
            {
                BitmapUtils.saveBitmapAsJpeg(mConvertBitmap, file.getAbsolutePath());
            }
            Logger.showToast(this, getString(R.string.save_photo_success));
            
        }
    }
    
    private void onClickImageView() 
    {
        // Opens the system picker for any image type; the choice arrives in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMPORT_FILE);
    }
    @Override
    public void onClick(View view) 
    {
        switch (view.getId()) {
        case R.id.back_button:{
            finish();
        }break;
        
        case R.id.activity_photo_filter_save_button:{
            onClickSaveButton();
        }break;
        
        case R.id.activity_photo_filter_imageview:{
            onClickImageView();
        }break;

        default:
            break;
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed pick leaves the current image and state as they were.
        if (resultCode == RESULT_OK) 
        {
            switch (requestCode) {
            case REQUEST_CODE_IMPORT_FILE:{
                Uri uri  = data.getData();
                // The picked content URI is turned into a file path before decoding.
                mImagePath = FileUtils.getPathFromUri(this, uri);
                if (mImagePath != null && mImagePath.length() > 0) 
                {
                    mSrcBitmap = BitmapUtils.decodeFileWithinBounds(mImagePath, 
                            mScreenWidth, mScreenWidth * 9 / 16);
                    if (mSrcBitmap != null) 
                    {
                        mImageView.setImageBitmap(mSrcBitmap);
                        // A new image drops the old filtered result and gets its own ImageUtils
                        // for the next render and save; a render thread that has not yet taken the
                        // old lock returns at its identity check.
                        mConvertBitmap = null;
                        mImageUtils = new ImageUtils(mImagePath);
                    }
                    else
                    {
                        Logger.showToast(this, getString(R.string.invalied_photo_path));
                    }
                }
                
            }break;

            default:
                break;
            }
        }
    }
    @Override
    public void onFilterViewTouchEnd() 
    {
        // Only one render runs at a time; a touch end that arrives during a render is dropped, not
        // queued.
        if (!mThreadIsRunning  && mCurrentImageFilterView != null && mImageUtils != null) 
        {
            mThreadIsRunning = true;
            // The current instance is captured so that the lock, the identity check and the render
            // all use the same object.
            final ImageUtils imageUtils = mImageUtils;
            new Thread()
            {
                @Override
                public void run() {
                    synchronized (imageUtils) 
                    {
                        // Returns early if an import or onDestroy replaced the instance while this
                        // thread waited; onDestroy sets mImageUtils to null under this same lock.
                        if (mImageUtils != imageUtils) 
                        {
                            mThreadIsRunning = false;
                            return;
                        }
                        Message.obtain(handler, MSG_IMAGE_DEAL_START).sendToTarget();
                        // createFilter returns RGB data for the current filter string, or null,
                        // which is reported as a failure.
                        ImageUtils.RGBData rgbData = imageUtils.createFilter(
                                mCurrentImageFilterView.getFilterString());
                        
                        if (rgbData != null) 
                        {
                            // afterRender may replace the data; the result becomes an ARGB_8888
                            // bitmap of its width and height and is posted for display.
                            rgbData = mCurrentImageFilterView.afterRender(rgbData);
                            Bitmap bitmap = BitmapUtils.bytesToBitmap(
                                    rgbData.data, 
                                    rgbData.width, 
                                    rgbData.height, 
                                    Bitmap.Config.ARGB_8888);
                            Message.obtain(handler, MSG_IMAGE_DEAL_END, bitmap).sendToTarget();
                        }
                        else 
                        {
                            Message.obtain(handler, MSG_IMAGE_DEAL_FAILED).sendToTarget();
                        }
                        
                        // Cleared while the lock is still held, so the next touch end can start a
                        // render.
                        mThreadIsRunning = false;
                    }
                }
            }.start();
        }
    }

}
