/*
 * Dialog that downloads one URL to a file and shows progress text. startDownload stores the URL,
 * the destination and a temporary path in package fields, starts a DownloadThread that reads them,
 * then shows the dialog; cancelDownload interrupts that thread.
 */
package com.evvalia.tools;

import android.content.Context;

import com.evvalia.tools.tviews.TransportDialog;
import com.evvalia.tools.util.FormatUtils;

public class DownloadDialog extends TransportDialog {
    
    private Thread downloadThread = null;
    
    String url = null;
    String savePath = null;
    String tempPath = null;
    
    public DownloadDialog(Context context) {
        super(context);
    }
    
    public void cancelDownload() {
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
    }
    
    public void startDownload(String url, String save) {
        setTitle(FormatUtils.getFileName(url));
        this.url = url;
        this.savePath = save;
        // The file is written beside the target first, e.g. save "a.apk" gives tempPath
        // "a.apk-tmp".
        tempPath = savePath + "-tmp";
        downloadThread = new DownloadThread(this);
        downloadThread.start();
        show();
    }

}
