package com.evvalia.adapter.node;

import com.evvalia.manager.app_file.AppFileManager;

/**
 * 应用文件节点，包含是否在adapter中选中
 */
public class AppPhotoNode extends AppFileManager.AppPhoto {
	public boolean isChecked;
	
	public AppPhotoNode(){
		super();
	}
	
	public AppPhotoNode(AppFileManager.AppPhoto file){
		super(file);
	}
}
