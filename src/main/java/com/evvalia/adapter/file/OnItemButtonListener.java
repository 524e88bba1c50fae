/*
 * Callback receiving the item index of a row whose button was clicked.
 */
package com.evvalia.adapter.file;

public interface OnItemButtonListener {
    void onButtonClick(int index);
}
