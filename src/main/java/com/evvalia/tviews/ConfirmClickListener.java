/*
 * Handles the waiting dialog's button: it runs the dialog's confirm listener if one is set, then
 * dismisses the dialog either way.
 */
package com.evvalia.tviews;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final WaitingDialog owner;

  ConfirmClickListener(WaitingDialog d) {
    owner = d;
  }

  @Override
  public void onClick(View v) {
    if (null != owner.confirmListener) {
      owner.confirmListener.onClick(v);
    }
    owner.dismiss();
  }
}
