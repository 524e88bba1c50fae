/*
 * A clickable span for the publish screen that draws its text in a fixed opaque color without an
 * underline. Clicking it does nothing.
 */
package com.evvalia.activity.community;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class NoUnderlineClickableSpan extends ClickableSpan {

    final CommunityBlogPublishActivity activity;

    NoUnderlineClickableSpan(CommunityBlogPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff7b52cd);
        ds.setUnderlineText(false);
    }
}
