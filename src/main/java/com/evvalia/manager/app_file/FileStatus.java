/*
 * Carries one int status between AppFileManager.getStatus and saveInfo.
 */
package com.evvalia.manager.app_file;

public class FileStatus{
	public int status;
}
