/*
 * Stand-in for ShareSDK's share screen builder (cn.sharesdk.onekeyshare.OnekeyShare): collects the
 * share keys; show opens the platform list (PlatformListFakeActivity, without a view). Plain
 * stand-in.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class OnekeyShare {
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private final ArrayList<CustomerLogo> customers = new ArrayList<CustomerLogo>();
	private ShareContentCustomizeCallback customizeCallback = null;
	private PlatformListFakeActivity.OnShareButtonClickSwitchListener switchListener = null;

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setViewToShare(View viewToShare) {
		shareParamsMap.put("viewToShare", viewToShare);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener ocListener) {
		CustomerLogo logo = new CustomerLogo();
		logo.enableLogo = enableLogo;
		logo.disableLogo = disableLogo;
		logo.label = label;
		logo.listener = ocListener;
		customers.add(logo);
	}

	public void setOnShareButtonClickSwitchListener(PlatformListFakeActivity.OnShareButtonClickSwitchListener listener) {
		switchListener = listener;
	}

	public void show(Context context) {
		new PlatformListFakeActivity(this, shareParamsMap, customers, customizeCallback, switchListener).show(context);
	}
}
