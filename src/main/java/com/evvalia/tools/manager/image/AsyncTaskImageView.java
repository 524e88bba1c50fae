/*
 * Image view that keeps one current loading task. Starting a new task cancels the previous one,
 * and a cancelled AsyncTask does not call onPostExecute, so an older, slower load cannot overwrite
 * the newer image.
 */
package com.evvalia.tools.manager.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 支持异步加载图片的ImageView 这个任务可以取消的
 * 
 */
public class AsyncTaskImageView extends ImageView {

    protected ImageTask currentTask = null;

    public AsyncTaskImageView(Context context) {
        this(context, null);
    }

    public AsyncTaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncTaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setAsyncImage(ImageTask imageTask, String param) {
        if (currentTask != null) {
            try {
                currentTask.cancel(true);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        currentTask = imageTask;
        if (currentTask != null) {
            // A task instance can be executed only once, so each call needs a new task.
            currentTask.execute(param);
        }
    }
    
    public void setNetworkImage(String path) {
        setAsyncImage(new NetworkImageTask(this), path);
    }
}
