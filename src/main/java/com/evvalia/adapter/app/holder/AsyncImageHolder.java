/*
 * View holder built on ListenerViewHolder that adds one public thumbnail image view, left null
 * until a caller assigns it.
 */
package com.evvalia.adapter.app.holder;

import android.view.View;

import com.evvalia.holder.ListenerViewHolder;
import com.evvalia.tools.tviews.AsyncLoaderImageView;

public class AsyncImageHolder extends ListenerViewHolder{
    public AsyncImageHolder(View listener){
        super(listener);
    }
    
    public AsyncLoaderImageView thumbnail = null;

}
