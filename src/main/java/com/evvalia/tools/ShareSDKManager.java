/*
 * Opens ShareSDK's one-key share menu for four kinds of content: a network image, a local image
 * file, a video link and a local video. Each public method first initialises ShareSDK once through
 * a shared static flag, then builds a fresh OnekeyShare, fills in the title, text, image or link
 * that content needs, and calls show. The two local variants also add a custom menu button with
 * the app's logo and label, whose click goes to the caller's listener.
 */
package com.evvalia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.evvalia.xiangpai.R;

public class ShareSDKManager {
	/**
	 * Shared by all four methods so ShareSDK.initSDK runs only on the first call of any of them;
	 * it is read and written without locking.
	 */
	private static boolean sShareSDKInited = false;
	
	/**
	 * The image URL serves both as the title link and as the image to share.
	 */
	public static void showShareImage(Context context, String shareTitle, String shareImageURL, View view){
		if(!sShareSDKInited){
			//ShareSdk相关的初始化
			ShareSDK.initSDK(context);
			sShareSDKInited = true;
		}
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareImageURL);
		// text是分享文本
		oks.setText(shareTitle);
		// imageUrl是网络的图片路径
		oks.setImageUrl(shareImageURL);

		oks.setViewToShare(view);
		// 启动分享GUI 
		oks.show(context);
	}
	
	public static void showShareLocalImage(Context context, String shareTitle, String shareImageLocalPath, View viewToShare, View.OnClickListener cusomerLogoClik){
		if(!sShareSDKInited){
			//ShareSdk相关的初始化
			ShareSDK.initSDK(context);
			sShareSDKInited = true;
		}
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(shareTitle);
		// text是分享文本
		oks.setText(shareTitle);
		// imagePath是图片的本地路径
		oks.setImagePath(shareImageLocalPath);

		// Here the view is optional and is only set when one is given.
		if(viewToShare != null){
			oks.setViewToShare(viewToShare);
		}
		// The logo is decoded from resources on every call and is used for both the logo images
		// passed to setCustomerLogo.
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.xplore_logo_for_share);
        String label = context.getResources().getString(R.string.share_name);
        // 添加一个自定义的按钮到分享菜单
        oks.setCustomerLogo(logo, logo, label, cusomerLogoClik);
		
		
		// 启动分享GUI 
		oks.show(context);
	}
	
	/**
	 * Shares a link rather than media: the URL is set as both the title link and the shared URL.
	 */
	public static void showShareVideo(Context context, String shareTitle, String url, View view){
		if(!sShareSDKInited){
			//ShareSdk相关的初始化
			ShareSDK.initSDK(context);
			sShareSDKInited = true;
		}
		OnekeyShare oks = new OnekeyShare();
		// text是分享文本，title标题
		oks.setText(shareTitle);
		oks.setTitle(shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// url是分享的链接
		oks.setUrl(url);
		oks.setViewToShare(view);
		
		
		//微博需要平台回调来做特殊处理
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Weibo gets the link appended to its text, separated by one space; WeChat is
				// switched to the video share type. Other platforms keep the parameters as set
				// above.
				if(SinaWeibo.NAME.equals(platform.getName())){   //判断是否是新浪微博
					String text = paramsToShare.getText();
					String url = paramsToShare.getUrl();
					paramsToShare.setText(text + " " + url); //设置分享文本
				}else if (Wechat.NAME.equals(platform.getName())){
					paramsToShare.setShareType(Platform.SHARE_VIDEO);
				}
			}
		});
		
		
		
		// 启动分享GUI 
		oks.show(context);
	}
	
	
	/**
	 * Sets no title, text or content of its own; it relies on the custom button listener and the
	 * share-button switch listener to supply what is shared.
	 */
	public static void showShareLocalVideo(Context context, 
			View.OnClickListener cusomerLogoClik, PlatformListFakeActivity.OnShareButtonClickSwitchListener shareBtnClickListener){
		if(!sShareSDKInited){
			//ShareSdk相关的初始化
			ShareSDK.initSDK(context);
			sShareSDKInited = true;
		}
		OnekeyShare oks = new OnekeyShare();

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.xplore_logo_for_share);
        String label = context.getResources().getString(R.string.share_name);
        // 添加一个自定义的按钮到分享菜单
        oks.setCustomerLogo(logo, logo, label, cusomerLogoClik);
		
		oks.setOnShareButtonClickSwitchListener(shareBtnClickListener);
        
		
		// 启动分享GUI 
		oks.show(context);
	}
}
