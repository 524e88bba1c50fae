/*
 * Modal dialog that starts a device connection when shown and follows its progress.
 * ConnectionListener callbacks are not handled in place but posted as messages to a
 * WaitingDialogHandler. That handler changes the title, hides the progress bar on failure,
 * dismisses on success and runs a one-second timeout loop. show displays the dialog only after
 * startConnection succeeds, resetting the timeout state first, and dismiss stops the loop. The
 * handler reads the package-private fields here directly.
 */
package com.evvalia.tviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.manager.network.ConnectionListener;
import com.evvalia.manager.network.ConnectionManager;
import com.evvalia.xiangpai.R;

public class WaitingDialog extends Dialog implements ConnectionListener {
  Context context = null;
  private Button confirmButton = null;
  ProgressBar progressBar = null;
  private TextView titleView = null;

  protected int screenWidth;
  protected int screenHeight;

  View.OnClickListener confirmListener = null;

  /**
   * Codes posted to WaitingDialogHandler, which matches them by the literal values 1 to 6, so
   * changing a value here means changing it there too.
   */
  private static final int MSG_PREPARING = 1;
  private static final int MSG_WAITING = 2;
  private static final int MSG_FAILED = 3;
  private static final int MSG_FINISHED = 4;
  private static final int MSG_CONNECTING = 5;
  private static final int MSG_TIMEOUT_CHECK = 6;

  boolean finished = false; // if it is set after showing, no need to wait
                            // more.
  int timeoutMillis = 15000; // default: 15sec.
  /**
   * Milliseconds counted by the timeout loop: show resets it to 0 and each tick adds 1000 until it
   * reaches timeoutMillis.
   */
  int elapsedMillis = 0;

  /**
   * Built through the implicit no-argument Handler constructor, so it runs on the looper of the
   * thread that constructs the dialog.
   */
  Handler handler = new WaitingDialogHandler(this);

  FinishListener finishListener = null;

  public WaitingDialog(Context context) {
    // Passing -1 for both sizes selects the defaults applied below.
    this(context, R.style.far_default_dialog_style, -1, -1);
  }

  public WaitingDialog(Context context, int themeResId, int width, int height) {
    super(context, themeResId);
    this.context = context;

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;

    // Keeps the soft keyboard hidden on open and lets the window resize if it does appear.
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // The layout must be in place before bindViews, since findViewById searches this content.
    getWindow().setContentView(R.layout.waiting_dialog_layout);
    bindViews();
    bindListeners();

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // A negative width becomes 80% of the screen, e.g. 864 pixels on a 1080-pixel-wide display; a
    // negative height becomes wrap-content.
    if (width < 0)
      width = (int) (screenWidth * 0.8);
    if (height < 0)
      height = WindowManager.LayoutParams.WRAP_CONTENT;

    layoutParams.width = width;
    layoutParams.height = height;

    getWindow().setAttributes(layoutParams);
    // Back presses and outside touches do not close the dialog. It closes through the button, a
    // finished connection, the timeout loop or an explicit dismiss.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  private void bindViews() {
    confirmButton = (Button) findViewById(R.id.item_button);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    titleView = (TextView) findViewById(R.id.title);
    if (null != titleView) {
      titleView.setText(context.getResources().getString(R.string.app_name));
    }
  }

  private void bindListeners() {
    confirmButton.setOnClickListener(new ConfirmClickListener(this));
  }

  @Override
  public void onConnected() {
    // Success goes through the handler, so dismissal and the finish listener run on the handler's
    // thread.
    Message.obtain(handler, MSG_FINISHED).sendToTarget();
  }

  public void setWindowType(int type) {
    getWindow().setType(type);
  }

  public void setConfirmListener(View.OnClickListener listener) {
    confirmListener = listener;
  }

  public void setFinishListener(FinishListener finishListener) {
    this.finishListener = finishListener;
  }

  @Override
  public void onDisconnected() {
  }

  @Override
  public void onConnectTimeout() {
  }

  @Override
  public void onReconnecting() {
  }

  /**
   * Also drops any queued timeout tick so the loop stops with the dialog.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    handler.removeMessages(MSG_TIMEOUT_CHECK);
  }

  @Override
  public void onConnecting() {
    Message.obtain(handler, MSG_CONNECTING).sendToTarget();
  }

  @Override
  public void onWaiting() {
    Message.obtain(handler, MSG_WAITING).sendToTarget();
  }

  @Override
  public void onReady() {
  }

  @Override
  public void onConnectFailed() {
    Message.obtain(handler, MSG_FAILED).sendToTarget();
  }

  /**
   * Shows the progress bar and registers this dialog as the manager's listener before connecting,
   * so callbacks raised by connect reach it. It returns -1 when connect reports a negative code,
   * otherwise 0.
   */
  public int startConnection() {
    progressBar.setVisibility(View.VISIBLE);
    ConnectionManager.getInstance().setListener(this);

    int ret = ConnectionManager.getInstance().connect();
    if (ret < 0) {
      return -1;
    }
    return 0;
  }

  @Override
  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  /**
   * If the connection cannot be started, nothing is shown. Otherwise the counters are reset and
   * the first timeout tick is queued with no delay before the window appears; later ticks follow
   * every second.
   */
  @Override
  public void show() {
    if (startConnection() >= 0) {
      elapsedMillis = 0;
      finished = false;
      handler.sendEmptyMessage(MSG_TIMEOUT_CHECK);
      super.show();
    }
  }
}
