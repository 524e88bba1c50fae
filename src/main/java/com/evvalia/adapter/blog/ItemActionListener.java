/*
 * Callbacks for like, comment and open taps, each given the row position.
 */
package com.evvalia.adapter.blog;

public interface ItemActionListener {
    void onItemComment(int i);

    void onItemLike(int i);

    void onItemOpen(int i);
}
