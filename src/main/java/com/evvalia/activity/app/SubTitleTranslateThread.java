/*
 * Translates the first subtitle in the background and stores the result as the second subtitle. It
 * then signals message 4 and clears waiting.
 */
package com.evvalia.activity.app;

import com.evvalia.net.ShareManager;

class SubTitleTranslateThread extends Thread {
    
    final PhotoFilterChooseSubTitleActivity activity;
    
    SubTitleTranslateThread(PhotoFilterChooseSubTitleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.secondSubtitle = ShareManager.translateText(activity.firstSubtitle);
        activity.handler.sendEmptyMessage(4);
        activity.waiting = false;
    }

}
