/*
 * Stand-in for a ShareSDK share platform (cn.sharesdk.framework.Platform): share keeps what was
 * shared instead of posting it. Plain stand-in.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public abstract class Platform {
	private ShareParams shareParams = null;

	/** What is shared: the share keys of OnekeyShare ("title", "text", "url", ...). */
	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = new HashMap<String, Object>(params);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public String getUrl() {
			return (String) params.get("url");
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}

	public abstract String getName();

	public void share(ShareParams params) {
		shareParams = params;
		Log.i("ShareSDK", getName() + " shared \"" + params.getText() + "\" " + params.getUrl());
		ShareSDK.onShared(this);
	}

	/** What this platform shared; null before share. */
	public ShareParams getShareParams() {
		return shareParams;
	}
}
