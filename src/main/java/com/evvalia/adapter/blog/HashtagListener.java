/*
 * Callback that receives a tapped hashtag's text, with both '#' marks included.
 */
package com.evvalia.adapter.blog;

public interface HashtagListener {
    void onHashtagClick(String str);
}
