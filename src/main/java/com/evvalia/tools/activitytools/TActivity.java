/*
 * Base activity with typed shortcuts over findViewById, helpers that start other activities by
 * class, a call to hide the soft keyboard, and empty init hooks for subclasses. Each find method
 * casts the result, so a view of another type throws ClassCastException, and an unknown id yields
 * null.
 */
package com.evvalia.tools.activitytools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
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
public class TActivity extends Activity {
	protected ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    /**
     * Empty hook, not called by this class; subclasses override it and decide when it runs.
     */
    protected void init() {
    }

    /**
     * Asks the input method manager to hide the keyboard tied to this field's window, with no
     * flags, then clears the field's focus.
     */
    public void hideKeyboard(EditText edtText) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
        edtText.clearFocus();
    }

    /**
     * Builds an explicit intent for the given class from this activity's context.
     */
    public void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * The result comes back through onActivityResult with this requestCode.
     */
    protected void openActivityForResult(Class activityClass, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        startActivityForResult(intent, requestCode);
    }

    protected Button findButton(int id) {
        return (Button) findViewById(id);
    }

    protected void initViews() {
    }

    /**
     * Empty hook for subclasses to set their listeners.
     */
    protected void initListeners() {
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
