/*
 * Background worker for DownloadDialog: it streams the dialog's url over HTTP into tempPath and
 * updates the dialog's message after each chunk with the bytes written against the content length.
 * On success it renames the temporary file to savePath and dismisses the dialog. The url, tempPath
 * and savePath fields must be set before start, which startDownload does. Interruption, a short
 * transfer or an exception each leave the incomplete message, and both streams are closed in
 * finally.
 */
package com.evvalia.tools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.evvalia.tools.util.FormatUtils;
import com.evvalia.xiangpai.R;

class DownloadThread extends Thread {
    
    final DownloadDialog dialog;
    
    DownloadThread(DownloadDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        
        DataInputStream dis = null;
        DataOutputStream dos = null;
        
        try {
            // Only spaces are escaped; every other character reaches URL unchanged.
            URL link = new URL(dialog.url.replace(" ", "%20"));
            HttpURLConnection urlConnection = (HttpURLConnection) link.openConnection();
            // Asks the server for an uncompressed body, so the reported length refers to the same
            // bytes the loop counts.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            InputStream in = urlConnection.getInputStream();
            dis = new DataInputStream(in);
            dos = new DataOutputStream(new FileOutputStream(dialog.tempPath));
            // getContentLength gives -1 when the length is unknown; then totalWritten >= -1 holds,
            // so any uninterrupted end of stream counts as complete.
            long contentLength = urlConnection.getContentLength();
            
            long totalWritten = 0;
            byte[] buf = new byte[1024];
            // Checks interruption between reads so cancelDownload can stop the transfer.
            while (!isInterrupted()) {
                int len = dis.read(buf);
                // read returns -1 at end of stream; a return of 0 also ends the loop.
                if (len <= 0) {
                    break;
                }
                dos.write(buf, 0, len);
                totalWritten += len;
                // Called on this worker thread once per chunk of up to 1024 bytes, so a 10240-byte
                // file gives at least ten updates.
                dialog.updateMessage(dialog.getContext().getString(R.string.downloading_label) + FormatUtils.formatSize(totalWritten) + "/" + FormatUtils.formatSize(contentLength));
            }
            
            // e.g. 5000 of 5000 bytes leads to the rename, while 4096 of 5000 or a cancel leads to
            // the incomplete message.
            if (!isInterrupted() && totalWritten >= contentLength) {
                // The rename runs only for a complete download, so savePath never holds a
                // partial file.
                new File(dialog.tempPath).renameTo(new File(dialog.savePath));
                dialog.updateMessage(dialog.getContext().getString(R.string.download_complete));
                // Only a completed download closes the dialog; on failure it stays open showing
                // the incomplete message.
                dialog.dismiss();
            } else {
                dialog.updateMessage(dialog.getContext().getString(R.string.download_incomplete));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.updateMessage(dialog.getContext().getString(R.string.download_incomplete));
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
