package com.evvalia.adapter.node;

import com.evvalia.manager.cardevice.CarDevice;

/**
 * 设备文件节点，包含是否在adapter中选中
 */
public class DeviceVideoNode extends CarDevice.DeviceVideo {
	public boolean isChecked;
	
	public DeviceVideoNode(){
		super();
	}
	
	public DeviceVideoNode(CarDevice.DeviceVideo file){
		super(file);
	}
}
