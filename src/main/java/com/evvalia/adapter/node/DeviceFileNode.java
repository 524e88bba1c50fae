/*
 * Extends a device file with list selection and download tracking. stage holds one of the STAGE_
 * constants and starts at STAGE_NO_DOWNLOAD, while progress starts at 0 and is measured against
 * MAX_PROGRESS.
 */
package com.evvalia.adapter.node;

import com.evvalia.manager.cardevice.CarDevice;

/**
 * 设备文件节点，包含是否在adapter中选中
 */
public class DeviceFileNode extends CarDevice.DeviceFile {
	public DeviceFileNode(){
		super();
	}
	
	public DeviceFileNode(CarDevice.DeviceFile file){
		super(file);
	}
	
	public static final int STAGE_NO_DOWNLOAD = 0;	//未下载阶段
	public static final int STAGE_WAIT = 1;			//等待下载阶段
	public static final int STAGE_DOWNLOADING = 2;	//下载过程阶段
	public static final int STAGE_DOWNLOAD_FINISH = 4;	//下载完成阶段
	public static final int STAGE_DOWNLOAD_FAILED = 5;	//下载失败阶段
	
	public static final int MAX_PROGRESS = 100;
	
	public boolean isChecked;
	public int stage = STAGE_NO_DOWNLOAD;	//阶段
	public int progress = 0;	//下载进度
	
}
