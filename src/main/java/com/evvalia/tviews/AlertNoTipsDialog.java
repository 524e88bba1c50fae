/*
 * Shows a modal dialog with a title, an OK button and a checkbox whose state callers read through
 * isChecked. The constructor reads the screen size, sets the layout, looks up the views, wires the
 * button and then sizes the window. Pressing OK runs an optional caller listener and then
 * dismisses the dialog.
 */
package com.evvalia.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

public class AlertNoTipsDialog extends Dialog {
    private Context mContext = null;

    private Button mOkButton = null;

    private CheckBox mCheckBox = null;

    private TextView mTitleText = null;

    private View.OnClickListener mOkLinstener = null;

    protected int mWindowWith;

    protected int mWindowHeight;

    public AlertNoTipsDialog(Context context) {
        this(context, com.evvalia.player.R.style.TransparentDialog, null, -1, -1);
    }

    public AlertNoTipsDialog(Context context, String title) {
        this(context, com.evvalia.player.R.style.TransparentDialog, title, -1, -1);
    }

    public AlertNoTipsDialog(Context context, int theme, String title,
            int width, int height) {
        super(context, theme);
        mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mWindowWith = dm.widthPixels;
        mWindowHeight = dm.heightPixels;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setContentView(R.layout.alert_notips_dialog);
        // Must follow setContentView, because findViewById finds nothing before the layout is set;
        // setLinsteners must follow this, or mOkButton would still be null.
        setupViews();
        setLinsteners();
        // negative size: 80% of the screen width, wrap content in height
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, on a screen 1080 pixels wide a width of -1 gives 864.
        int w = width < 0 ? (int) (mWindowWith * 0.8) : width;
        int h = height < 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        lp.width = w;
        lp.height = h;
        getWindow().setAttributes(lp);
        if (title != null) {
            mTitleText.setText(title);
        }
    }

    public void setType(int type) {
        getWindow().setType(type);
    }

    private void setupViews() {
        mOkButton = (Button) findViewById(com.evvalia.player.R.id.alert_ok_button);
        mTitleText = (TextView) findViewById(com.evvalia.player.R.id.alert_dialog_title);
        mCheckBox = (CheckBox)findViewById(R.id.no_tips_checkbox);
    }

    private void setLinsteners() {
        mOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read isChecked on the open
                // dialog.
                if (mOkLinstener != null) {
                    mOkLinstener.onClick(v);
                }
                dismiss();
            }
        });
    }
    
    public boolean isChecked(){
    	// Gives false when the layout has no checkbox with that id.
    	return mCheckBox != null ? mCheckBox.isChecked() : false;
    }

    public void setOnOkClickListener(View.OnClickListener okListener) {
        mOkLinstener = okListener;
    }

    /**
     * Writes into the layout's own title view rather than the window title.
     */
    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    /**
     * Sets the title before showing, so the first frame already has the new text.
     */
    public void show(CharSequence title) {
        setTitle(title);
        super.show();
    }
}
