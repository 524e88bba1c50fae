/*
 * Stand-in for OnekeyShare's per-platform content hook (cn.sharesdk.onekeyshare): called with each
 * chosen platform and its share params just before they are shared. Plain stand-in.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, ShareParams paramsToShare);
}
