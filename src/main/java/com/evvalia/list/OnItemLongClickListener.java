/*
 * Callback for a long-clicked position; returning true consumes the long click.
 */
package com.evvalia.list;

public interface OnItemLongClickListener {
    boolean onItemLongClick(int position);
}
