/*
 * Pairs an AppVideo with a selection flag; the no-argument constructor leaves video null and
 * selected false.
 */
package com.evvalia.adapter.app.node;

import com.evvalia.manager.app_file.AppVideo;

public class VideoNode {
    public AppVideo video = null;
    public boolean selected;
    
    public VideoNode() {
        
    }
    
    public VideoNode(AppVideo file) {
        this.video = file;
    }
}
