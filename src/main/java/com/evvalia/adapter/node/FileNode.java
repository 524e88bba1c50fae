package com.evvalia.adapter.node;

import com.evvalia.manager.cardevice.CarDevice;

/**
 * 文件节点 
 */
public class FileNode {
	public CarDevice.DeviceFile deviceFile = null;
	public boolean isCheck = false;
	public String title = null;
	
	public FileNode(){
	}
	
	public FileNode(CarDevice.DeviceFile file, String title){
		deviceFile = file;
		this.title = title;
	}

}
