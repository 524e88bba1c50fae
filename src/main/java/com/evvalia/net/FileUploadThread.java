/*
 * Publishes a file through ShareManager.publishBlog on its own thread and passes the integer
 * result to an optional listener. The file status is chosen once, at construction, from the file
 * type. An exception is only printed, and in that case the listener is never called.
 */
package com.evvalia.net;

import com.sydatro.api.User;
import com.evvalia.manager.app_file.AppFileManager;

public class FileUploadThread extends Thread {

    private User user = null;
    private String uploadPath;

    private int mediaType;
    private String filePath;
    private String description;
    private String title;
    private int fileStatus;
    private ResultListener listener = null;

    public FileUploadThread(User user, int mediaType, String filePath, String description, String title, ResultListener l) {
        this.user = user;
        this.mediaType = mediaType;
        this.filePath = filePath;
        this.description = description;
        this.title = title;
        this.listener = l;
        // Status is fixed at construction: 1 for an image file, 2 otherwise.
        if(AppFileManager.getInstance().isImageFile(filePath)){
            // The image check reads the path given at construction, so this status is fixed before
            // run starts.
            fileStatus = 1;
        }else{
            fileStatus = 2;
        }
    }
    
	@Override
	public void run() {
		try{
            int ret = ShareManager.publishBlog(user, uploadPath, fileStatus, mediaType, filePath, description, title);
            // The callback runs on this worker thread, not on the thread that started it.
            if(listener != null)
            listener.onResult(ret);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
