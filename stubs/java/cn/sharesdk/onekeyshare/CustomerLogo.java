/*
 * Stand-in for OnekeyShare's app-defined share target (cn.sharesdk.onekeyshare.CustomerLogo): an
 * entry of the platform list that runs its listener when chosen. Plain stand-in.
 */
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public String label;
	public View.OnClickListener listener;
}
