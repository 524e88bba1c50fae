/*
 * Callback that receives the position of a clicked list item.
 */
package com.evvalia.list;

public interface OnItemClickListener {
    void onItemClick(int position);
}
