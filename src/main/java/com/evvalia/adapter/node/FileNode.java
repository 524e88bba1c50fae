/*
 * Pairs a BaseFile with a display title and an isCheck selection flag; the no-argument constructor
 * leaves both file and title null.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.BaseFile;

/**
 * 文件节点 
 */
public class FileNode {
	public BaseFile deviceFile = null;
	public boolean isCheck = false;
	public String title = null;
	
	public FileNode(){
	}
	
	public FileNode(BaseFile file, String title){
		deviceFile = file;
		this.title = title;
	}

}
