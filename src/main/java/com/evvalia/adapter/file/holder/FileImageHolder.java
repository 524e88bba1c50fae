/*
 * View holder for a remote file cell; file links the cell to its item so FileImageCache can detect
 * a rebind.
 */
package com.evvalia.adapter.file.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.file.model.RemoteFileItem;

public class FileImageHolder {
	public RemoteFileItem file;
	public ImageView  thumb = null;
	public TextView   title = null;
	public TextView   subtitle = null;
}
