/*
 * Clickable text span that carries a URL string and draws its text in one fixed colour with no
 * underline; subclasses supply onClick and read the URL through getUrl.
 */
package com.evvalia.tools;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ClickableLinkSpan extends ClickableSpan {
    private String url = null;
    
    public ClickableLinkSpan(String url) {
        super();
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff7c52d0);
        ds.setUnderlineText(false);
    }
}
