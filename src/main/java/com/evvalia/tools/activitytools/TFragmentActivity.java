/*
 * Base for activities that host support-library fragments, offering the same typed view lookups
 * and empty init hooks as TActivity plus a ViewGroup lookup. Each lookup casts findViewById's
 * result, so a wrong type throws ClassCastException and an unknown id returns null.
 */
package com.evvalia.tools.activitytools;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 基础父类Activity
 */
public class TFragmentActivity extends FragmentActivity {
	
	/**
	 * Empty hook; subclasses override it and choose when it runs.
	 */
	protected void init() {
    }

    /**
     * Starts the given class with an explicit intent; unlike TActivity's version this one is
     * protected.
     */
    protected void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Accepts any container class, so callers do not depend on the exact layout type behind the
     * id.
     */
    protected ViewGroup findViewGroup(int id) {
        return (ViewGroup) findViewById(id);
    }

    protected void initViews() {
    }

    /**
     * Empty hook for subclasses to set their listeners.
     */
    protected void initListeners() {
    }

    /**
     * Empty hooks for subclasses that set up and release their own tools; nothing here calls them.
     */
    protected boolean initSdks() {
        return true;
    }

    /**
     * Returns true as the default result; subclasses that override it return their own outcome.
     */
    protected boolean releaseSdks() {
        return true;
    }

    protected ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    protected Button findButton(int id) {
        return (Button) findViewById(id);
    }

    protected TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    protected EditText findEditText(int id) {
        return (EditText) findViewById(id);
    }

    protected ListView findListView(int id) {
        return (ListView) findViewById(id);
    }

    protected RelativeLayout findRelativeLayout(int id) {
        return (RelativeLayout) findViewById(id);
    }

    protected LinearLayout findLinearLayout(int id) {
        return (LinearLayout) findViewById(id);
    }

    protected FrameLayout findFrameLayout(int id) {
        return (FrameLayout) findViewById(id);
    }

    protected ViewPager findViewPager(int id) {
        return (ViewPager) findViewById(id);
    }
}
