/*
 * Base for effects without controls: createView returns null, which the base contract treats as
 * having no control view.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.view.View;

public abstract class NoViewFilterEffect extends FilterEffect {
  public NoViewFilterEffect(Context context) {
    super(context);
  }

  @Override
  public View createView() {
    return null;
  }
}
