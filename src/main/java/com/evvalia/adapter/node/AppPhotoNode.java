/*
 * Adds an isChecked list-selection flag to AppPhoto, built either empty or from an existing
 * AppPhoto.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.app_file.AppPhoto;

/**
 * 应用文件节点，包含是否在adapter中选中
 */
public class AppPhotoNode extends AppPhoto {
	public boolean isChecked;
	
	public AppPhotoNode(){
		super();
	}
	
	public AppPhotoNode(AppPhoto file){
		super(file);
	}
}
