/*
 * Pairs an AppPhoto with a selection flag; the no-argument constructor leaves photo null and
 * selected false.
 */
package com.evvalia.adapter.app.node;

import com.evvalia.manager.app_file.AppPhoto;

public class PhotoNode {
    public AppPhoto photo = null;
    public boolean selected;
    
    public PhotoNode() {
        
    }
    
    public PhotoNode(AppPhoto file) {
        this.photo = file;
    }
}
