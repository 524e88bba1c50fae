/*
 * Grid model for one device file, with its selection flag and an optional associated video. The
 * single-argument constructor starts it unselected, with no video.
 */
package com.evvalia.adapter.file.model;

import com.evvalia.manager.app_file.AppVideo;
import com.cyvetec.sdk.CbbFile;

public class SelectableFileItem {
	public CbbFile file;
	public boolean selected;
	public AppVideo video;
	
	public SelectableFileItem() {
	}
	
	public SelectableFileItem(CbbFile file) {
		this(file, false, null);
	}
	
	public SelectableFileItem(CbbFile file, boolean selected, AppVideo video){
		this.file = file;
		this.selected = selected;
		this.video = video;
	}
}
