/*
 * Callbacks for image taps and mask taps, each given the row position.
 */
package com.evvalia.adapter.blog;

public interface ImageListener {
    void onImageClick(int i);

    void onMaskClick(int i);
}
