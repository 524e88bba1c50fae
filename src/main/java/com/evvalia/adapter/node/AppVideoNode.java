/*
 * Adds an isChecked list-selection flag to AppVideo, built either empty or from an existing
 * AppVideo.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.app_file.AppVideo;

/**
 * 应用文件节点，包含是否在adapter中选中
 */
public class AppVideoNode extends AppVideo {
	public boolean isChecked;
	
	public AppVideoNode(){
		super();
	}
	
	public AppVideoNode(AppVideo file){
		super(file);
	}
}
