/*
 * Base fragment that routes handler messages to an overridable dispatchMessage. It also finds
 * views in rootView and registers itself as their click listener. The handler is made in the
 * constructor, so subclasses may post to it at any time, and its messages reach dispatchMessage on
 * the handler's looper thread. The find helpers return null until rootView is set, so they belong
 * in initViews or later.
 */
package com.evvalia.tools.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 一般的Fragment 处理
 * 
 */
public class TNormalFragment extends TFragment implements View.OnClickListener {
    
    /**
     * A Handler built with no arguments binds to the looper of the thread that builds the
     * fragment, so messages are handled on that thread.
     */
    public Handler handler;
    
    public TNormalFragment() {
        super();
        handler = new FragmentHandler(this);
    }

    @Override
    public void onClick(View v) {
        
    }
    
    /**
     * 处理由 handler 转发过来的消息
     */
    protected void dispatchMessage(Message msg) {
        
    }
    
    /**
     * Returns null both when rootView is unset and when the id is not found. Only a view that is
     * found gets this fragment as its click listener, so its clicks land in onClick.
     */
    protected RelativeLayout findRelativeLayout(int resource) {
        RelativeLayout layout = null;

        if (rootView == null) {
            return null;
        } else {
            layout = (RelativeLayout) rootView.findViewById(resource);
        }

        if (layout != null) {
            layout.setOnClickListener(this);
        }

        return layout;
    }
    
    protected LinearLayout findLinearLayout(int resource) {
        LinearLayout layout = null;

        if (rootView == null) {
            return null;
        } else {
            layout = (LinearLayout) rootView.findViewById(resource);
        }

        if (layout != null) {
            layout.setOnClickListener(this);
        }

        return layout;
    }
    
    protected Button findButton(int resource) {
        Button button = null;

        if (rootView == null) {
            return null;
        } else {
            button = (Button) rootView.findViewById(resource);
        }

        if (button != null) {
            button.setOnClickListener(this);
        }

        return button;
    }
    
    /**
     * Unlike the other finders, this one leaves the click listener alone.
     */
    protected TextView findTextView(int resource) {
        TextView textView = null;

        if (rootView == null) {
            return null;
        } else {
            textView = (TextView) rootView.findViewById(resource);
        }

        return textView;
    }

    protected TextView findClickableTextView(int resource) {
        TextView textView = null;

        if (rootView == null) {
            return null;
        } else {
            textView = (TextView) rootView.findViewById(resource);
            if (textView != null) {
                textView.setOnClickListener(this);
            }
        }

        return textView;
    }

    protected ImageView findClickableImageView(int resource) {
        ImageView imageView = null;

        if (rootView == null) {
            return null;
        } else {
            imageView = (ImageView) rootView.findViewById(resource);
            if (imageView != null) {
                imageView.setOnClickListener(this);
            }
        }

        return imageView;
    }

    protected ViewGroup findClickableViewGroup(int resource) {
        // Looks the view up through findView instead of rootView, then attaches the listener if a
        // view was found.
        ViewGroup root = (ViewGroup) findView(resource);
        if (root != null) {
            root.setOnClickListener(this);
        }
        return root;
    }
}
