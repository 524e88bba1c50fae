/*
 * Static entry points that open the OnekeyShare platform picker for different content: a title
 * with custom listeners, a view with an image URL, a local image path, or a web page. Each one
 * first initialises ShareSDK through the shared initialized flag, then builds a fresh OnekeyShare,
 * fills in the fields for its content and calls show. Two of them add the app icon and name as an
 * extra entry whose click goes to the caller's listener, and two set a customise callback for
 * per-platform changes.
 */
package com.evvalia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity.OnShareButtonClickSwitchListener;

import com.evvalia.xiangpai.R;

public class ShareHelper {
    /**
     * Set only after initSDK returns, so an init that throws is tried again on the next call.
     */
    private static boolean initialized = false;
    
    /**
     * @param context
     * @param title
     * @param onClickListener 分享前对该 Share 的 Logo 的点击监听
     * @param listener 分享前可以在该监听里对 platform 进行针对性的参数设置
     */
    public static void shareWithListeners(Context context, String title, View.OnClickListener onClickListener, final OnShareButtonClickSwitchListener listener) {
        if (!initialized) {
            ShareSDK.initSDK(context);
            initialized = true;
        }

        OnekeyShare os = new OnekeyShare();
        os.setTitle(title);
        // 在回调中对 text 做了 null 处理
        os.setShareContentCustomizeCallback(new ShareContentNullSafe());
        // The launcher icon is decoded on each call, and the one bitmap serves as both logo
        // images.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        String label = context.getResources().getString(R.string.app_name);
        
        os.setCustomerLogo(logo, logo, label, onClickListener);
        os.setOnShareButtonClickSwitchListener(listener);
        os.show(context);
    }
    
    public static void shareView(Context context, String title, String image, View viewToShare) {
        if (!initialized) {
            ShareSDK.initSDK(context);
            initialized = true;
        }

        OnekeyShare os = new OnekeyShare();
        os.setTitle(title);
        // The image URL is also the title link.
        os.setTitleUrl(image);
        os.setText(title);
        os.setImageUrl(image);
        os.setViewToShare(viewToShare);
        os.show(context);
    }

    public static void shareImage(Context context, String title, String image, View viewToShare, View.OnClickListener onClickListener) {
        if (!initialized) {
            ShareSDK.initSDK(context);
            initialized = true;
        }

        OnekeyShare os = new OnekeyShare();
        os.setTitle(title);
        os.setText(title);
        // A local file path here, where shareView gives a URL through setImageUrl.
        os.setImagePath(image);
        // The view is optional only here; the other variants pass it on even when it is null.
        if (viewToShare != null) {
            os.setViewToShare(viewToShare);
        }
        
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        String label = context.getResources().getString(R.string.app_name);
        os.setCustomerLogo(logo, logo, label, onClickListener);
        os.show(context);
    }

    public static void shareWebPage(Context context, String title, String url, View viewToShare) {
        if (!initialized) {
            ShareSDK.initSDK(context);
            initialized = true;
        }

        OnekeyShare os = new OnekeyShare();
        os.setText(title);
        os.setTitle(title);
        os.setTitleUrl(url);
        os.setUrl(url);
        os.setViewToShare(viewToShare);
        // Weibo gets the URL appended to the title text through this callback.
        os.setShareContentCustomizeCallback(new ShareContentAppendUrl());
        os.show(context);
    }
}
