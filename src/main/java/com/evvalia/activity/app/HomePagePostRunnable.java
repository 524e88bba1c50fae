/*
 * Second step of a page switch: selects the page at the position held by the
 * HomePageUpdateRunnable that posted it.
 */
package com.evvalia.activity.app;

class HomePagePostRunnable implements Runnable {
    final HomePageUpdateRunnable task;

    HomePagePostRunnable(HomePageUpdateRunnable task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.selectPage(this.task.position);
    }
}
