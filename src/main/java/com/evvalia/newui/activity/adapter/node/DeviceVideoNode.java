/*
 * Pairs one device video file with selection and download flags. The one-argument constructor
 * leaves both flags false, and the no-argument constructor leaves the video null.
 */
package com.evvalia.newui.activity.adapter.node;

import com.cyvetec.sdk.CbbFile;

public class DeviceVideoNode {
    public CbbFile                  video           = null;
    public boolean                  isDownload      = false;
    public boolean                  isSelected      = false;
    
    public DeviceVideoNode() {
        
    }
    
    public DeviceVideoNode(CbbFile file) {
        this(file, false, false);
    }
    
    /**
     * The parameter order is selected before download, the reverse of the field declarations.
     */
    public DeviceVideoNode(CbbFile file, boolean selected,  boolean download) {
        super();
        video = file;
        isSelected = selected;
        isDownload = download;
    }
}
