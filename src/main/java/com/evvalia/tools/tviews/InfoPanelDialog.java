/*
 * Builds an information panel dialog from the info_panel layout, with a title, a content text and
 * an OK button. The OK button gets an InfoPanelClickListener for this panel, which calls the
 * listener stored by setOkListener and then dismisses the panel. The window is sized as in the
 * constructor below. setData and getData hold an arbitrary caller object alongside the panel and
 * return it unchanged.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class InfoPanelDialog extends Dialog {
    protected int screenWidth;
    protected int screenHeight;
    private Context context = null;
    private Button okButton = null;
    private TextView titleView = null;
    private TextView contentView = null;
    View.OnClickListener clickListener = null;
    private Object data = null;

    public InfoPanelDialog(Context context) {
        this(context, R.style.TransparentDialog, null, -1, -1);
    }

    /**
     * The layout must be inflated before bindViews, and okButton must be bound before
     * bindListeners. A negative width means 80 percent of the screen width, so 720 px gives 576. A
     * negative height means WRAP_CONTENT, and a null title keeps the layout's default text.
     */
    public InfoPanelDialog(Context context, int theme, String title, int width, int height) {
        super(context, theme);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setContentView(R.layout.info_panel);
        bindViews();
        bindListeners();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (width < 0) {
            width = (int) (screenWidth * 0.8);
        }
        if (height < 0) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        if (null != title) {
            titleView.setText(title);
        }
    }

    public InfoPanelDialog(Context context, String title) {
        this(context, R.style.TransparentDialog, title, -1, -1);
    }

    private void bindViews() {
        okButton = (Button) findViewById(R.id.info_panel_ok_button);
        titleView = (TextView) findViewById(R.id.info_panel_title);
        contentView = (TextView) findViewById(R.id.info_panel_content);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new InfoPanelClickListener(this));
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setOkListener(View.OnClickListener tlistener) {
        this.clickListener = tlistener;
    }

    /**
     * Replaces the body text; the view is bound in the constructor, so this can be called before
     * show.
     */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void showWithTitle(CharSequence title) {
        setTitle(title);
        super.show();
    }

    /**
     * Targets the layout's own title view rather than the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
