package com.evvalia.activity.app;

/**
 * Maps the option sheet choice to a capture source. Position 0 takes a photo, position 1 picks
 * from the gallery, and any other position does nothing.
 */
class OptionSelectCallback implements com.bigkoo.alertview.OnItemClickListener {

    final LocalPhotoActivity activity;

    OptionSelectCallback(LocalPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object number2, int position) {
        if (position == 0) {
            activity.openCamera();
        } else if (position == 1) {
            activity.openGallery();
        }
    }
}
