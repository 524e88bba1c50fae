/*
 * Base clickable span that keeps a mutable text and draws every subclass span in one fixed color
 * without underline. updateDrawState does not call super, so ClickableSpan's default link color
 * and underline never apply.
 */
package com.evvalia.adapter.blog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

abstract class TextSpan extends ClickableSpan {
    private String text = null;

    public TextSpan(String str) {
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(-8629552);
        textPaint.setUnderlineText(false);
    }
}
