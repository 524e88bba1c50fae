/*
 * Clickable span for one hashtag. When tapped it sends its stored text to the adapter's
 * hashtagListener, and it does nothing while none is set.
 */
package com.evvalia.adapter.blog;

import android.view.View;

class HashtagSpan extends TextSpan {
    final PostListAdapter adapter;

    HashtagSpan(PostListAdapter postListAdapter, String str) {
        super(str);
        this.adapter = postListAdapter;
    }

    @Override // android.text.style.ClickableSpan, android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.adapter.hashtagListener != null) {
            this.adapter.hashtagListener.onHashtagClick(getText());
        }
    }
}
