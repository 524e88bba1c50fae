/*
 * Stand-in for OnekeyShare's platform list (cn.sharesdk.onekeyshare.PlatformListFakeActivity): the
 * list of Sina Weibo, WeChat and the app's CustomerLogos, shown without a view; getShowing is the
 * one shown last and choose stands for ticking entries and pressing its share button. Plain
 * stand-in.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlatformListFakeActivity {
	private static PlatformListFakeActivity showing = null;

	private final OnekeyShare onekeyShare;
	private final HashMap<String, Object> shareParamsMap;
	private final List<CustomerLogo> customers;
	private final ShareContentCustomizeCallback customizeCallback;
	private final OnShareButtonClickSwitchListener switchListener;

	/** Told of the chosen entries instead of sharing them; it may share them with onShareButtonClick. */
	public interface OnShareButtonClickSwitchListener {
		public void doCustomShared(PlatformListFakeActivity platformList, OnekeyShare onekeyShare, View v, List checkedPlatforms);
	}

	PlatformListFakeActivity(OnekeyShare onekeyShare, HashMap<String, Object> shareParamsMap, List<CustomerLogo> customers,
			ShareContentCustomizeCallback customizeCallback, OnShareButtonClickSwitchListener switchListener) {
		this.onekeyShare = onekeyShare;
		this.shareParamsMap = shareParamsMap;
		this.customers = customers;
		this.customizeCallback = customizeCallback;
		this.switchListener = switchListener;
	}

	void show(Context context) {
		showing = this;
	}

	/** The platform list shown last, or null. */
	public static PlatformListFakeActivity getShowing() {
		return showing;
	}

	/** Ticks the entries with these platform names or logo labels, then presses share. */
	public void choose(String... names) {
		List<Object> checked = new ArrayList<Object>();
		for (String name : names) {
			if (SinaWeibo.NAME.equals(name)) {
				checked.add(new SinaWeibo());
			} else if (Wechat.NAME.equals(name)) {
				checked.add(new Wechat());
			}
			for (CustomerLogo logo : customers) {
				if (logo.label.equals(name)) {
					checked.add(logo);
				}
			}
		}
		if (null != switchListener) {
			switchListener.doCustomShared(this, onekeyShare, null, checked);
		} else {
			onShareButtonClick(null, checked);
		}
	}

	/** Runs each chosen logo's listener and shares to each chosen platform, after customizeCallback. */
	public void onShareButtonClick(View v, List checkedPlatforms) {
		for (Object item : checkedPlatforms) {
			if (item instanceof CustomerLogo) {
				((CustomerLogo) item).listener.onClick(v);
			} else {
				Platform platform = (Platform) item;
				ShareParams params = new ShareParams(shareParamsMap);
				if (null != customizeCallback) {
					customizeCallback.onShare(platform, params);
				}
				platform.share(params);
			}
		}
	}

	/** The share keys; changes to it go into later shares. */
	public HashMap<String, Object> getShareParamsMap() {
		return shareParamsMap;
	}
}
