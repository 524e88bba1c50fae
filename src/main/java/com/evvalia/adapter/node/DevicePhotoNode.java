/*
 * Adds an isChecked list-selection flag to CarDevice.DevicePhoto, built either empty or from an
 * existing DevicePhoto.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.cardevice.CarDevice;

/**
 * 设备文件节点，包含是否在adapter中选中
 */
public class DevicePhotoNode extends CarDevice.DevicePhoto {
	public boolean isChecked;
	
	public DevicePhotoNode(){
		super();
	}
	
	public DevicePhotoNode(CarDevice.DevicePhoto file){
		super(file);
	}
}
