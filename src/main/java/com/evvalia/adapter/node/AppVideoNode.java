package com.evvalia.adapter.node;

import com.evvalia.manager.app_file.AppFileManager;

/**
 * 应用文件节点，包含是否在adapter中选中
 */
public class AppVideoNode extends AppFileManager.AppVideo {
	public boolean isChecked;
	
	public AppVideoNode(){
		super();
	}
	
	public AppVideoNode(AppFileManager.AppVideo file){
		super(file);
	}
}
