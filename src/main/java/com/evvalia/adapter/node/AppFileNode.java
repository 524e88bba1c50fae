/*
 * Adds an isChecked list-selection flag to AppFile, built either empty or from an existing
 * AppFile.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.app_file.AppFileManager;

/**
 * 应用文件节点，包含是否在adapter中选中
 */
public class AppFileNode extends AppFileManager.AppFile {
	public boolean isChecked;
	
	public AppFileNode(){
		super();
	}
	
	public AppFileNode(AppFileManager.AppFile file){
		super(file);
	}
}
