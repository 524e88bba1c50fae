/*
 * Adds an isChecked list-selection flag to DeviceVideo, built either empty or from an existing
 * DeviceVideo.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.cardevice.DeviceVideo;

/**
 * 设备文件节点，包含是否在adapter中选中
 */
public class DeviceVideoNode extends DeviceVideo {
	public boolean isChecked;
	
	public DeviceVideoNode(){
		super();
	}
	
	public DeviceVideoNode(DeviceVideo file){
		super(file);
	}
}
