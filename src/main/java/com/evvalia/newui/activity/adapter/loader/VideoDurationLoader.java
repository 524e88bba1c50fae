/*
 * AsyncTask that gets a media URL's duration from MediaUtils in the background. On the UI thread
 * it writes the duration as clock text into a weakly held TextView.
 */
package com.evvalia.newui.activity.adapter.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.evvalia.player.mediautils.MediaUtils;

import java.lang.ref.WeakReference;

public class VideoDurationLoader extends AsyncTask<String, Void, Long> {
    private Context mContext = null;
    private WeakReference<TextView> mTextViewRef = null;
    public VideoDurationLoader(Context c, TextView textView){
        mContext = c;
        mTextViewRef = new WeakReference<TextView>(textView);
    }
    
    @Override
    protected Long doInBackground(String... params) {
   
        String url = params[0];
        if(url == null) {
            return 0L;
        }
        // Integer division turns milliseconds into whole seconds, e.g. 125900 ms gives 125.
        return MediaUtils.getVideoDurationMs(url) / 1000L;
    }
    
    @Override
    protected void onPostExecute(Long result) {
        if(result == null) {
            return;
        }
        final long duration = result.longValue();
        // A duration of zero or less, including the null-URL case, leaves the text unchanged.
        if(duration <= 0) {
            return;
        }
        TextView textView = mTextViewRef.get();
        if(textView != null) {
            textView.setText(getDuartionFormat(duration));
        }
    }
    
    /**
     * Splits seconds into hours, minutes and seconds, and hours appear only when non-zero; e.g.
     * 3725 gives 01:02:05 and 125 gives 02:05.
     */
    private String getDuartionFormat(long result) {
        int hour = (int)(result / 3600);
        result = result % 3600;
        int min = (int)(result / 60);
        result = result % 60;
        int second = (int)result;
        if(hour > 0) {
            return String.format("%02d:%02d:%02d",  hour, min, second);
        }
        else{
            return String.format("%02d:%02d",  min, second);
        }
    }
}
