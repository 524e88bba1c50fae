/*
 * Abstract fragment-hosting activity that adds fragment transaction shortcuts, a self-restart, a
 * message handler routed to onMessage, and lookups that register the activity as click listener.
 * Subclasses implement onClick; a lookup with an unknown id returns null and registers nothing.
 */
package com.evvalia.tools.activitytools;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Extended common Activity, simpilify View findled
 */
public abstract class TNormalFragmentActivity extends TFragmentActivity implements View.OnClickListener {
	
    /**
     * This handler calls onMessage without catching, so an exception there propagates out of
     * handleMessage, unlike TNormalActivity's handler.
     */
    public Handler handler = new TNormalFragmentMessageHandler(this);
    
    /**
     * Adds f into the container with the given id under tag and commits at once; the commit is
     * scheduled rather than run immediately, and since nothing is added to the back stack the
     * returned value is negative. Committing after the activity has saved its state throws
     * IllegalStateException.
     */
    protected int addFragment(int id, Fragment f, String tag){
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	ft.add(id, f, tag);
    	return ft.commit();
    }
    
    /**
     * Same as addFragment, but first removes any fragments already added to that container.
     */
    protected int replaceFragment(int id, Fragment f, String tag){
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	ft.replace(id, f, tag);
    	return ft.commit();
    }
    
    /**
     * Removes f in its own transaction; the same commit rules as addFragment apply.
     */
    protected int removeFragment(Fragment f){
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	ft.remove(f);
    	return ft.commit();
    }

    protected void onMessage(Message msg) {
    }

    /**
     * Starts a fresh instance of the runtime class, so each subclass restarts as itself, then
     * finishes this instance.
     */
    protected void restart(){
    	startActivity(new Intent(this,getClass()));
    	finish();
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

    protected View findClickableView(int id) {
        View v = findViewById(id);
        if(v != null){
            v.setOnClickListener(this);
        }
        return v;
    }

    protected ViewGroup findClickableViewGroup(int id) {
        ViewGroup v = findViewGroup(id);
        if(v != null){
            v.setOnClickListener(this);
        }
        return v;
    }

}
