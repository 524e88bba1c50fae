/*
 * Abstract activity that registers itself as click listener on the views it looks up and receives
 * handler messages through onMessage. Subclasses must implement onClick, and each findClickable
 * method returns null without registering anything when the id is not found.
 */
package com.evvalia.tools.activitytools;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Extended common Activity, simpilify View findled
 */
public abstract class TNormalActivity extends TActivity implements View.OnClickListener{
	
	
    /**
     * Created with the activity, so it is bound to the looper of the thread that builds the
     * activity; exceptions thrown by onMessage are caught and printed by the handler.
     */
    public Handler handler = new TNormalMessageHandler(this);

    /**
     * Empty by default; override to handle messages posted to handler.
     */
    protected void onMessage(Message msg) {
    }

    protected Button findClickableButton(int id) {
        Button btn = findButton(id);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        return btn;
    }

    protected ImageView findClickableImageView(int id) {
        ImageView imageView = findImageView(id);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        return imageView;
    }

    protected TextView findClickableTextView(int id) {
        TextView textView = findTextView(id);
        if (textView != null) {
            textView.setOnClickListener(this);
        }
        return textView;
    }

    protected LinearLayout findClickableLinearLayout(int id) {
        LinearLayout linearLayout = findLinearLayout(id);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this);
        }
        return linearLayout;
    }

    protected RelativeLayout findClickableRelativeLayout(int id) {
        RelativeLayout relativeLayout = findRelativeLayout(id);
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(this);
        }
        return relativeLayout;
    }

    /**
     * Works for any view type; use it when no typed variant fits.
     */
    protected View findClickableView(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
        return v;
    }
}
