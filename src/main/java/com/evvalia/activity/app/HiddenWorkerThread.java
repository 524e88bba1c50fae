/*
 * Thread subclass with only a private constructor, so only the class itself can create one.
 */
package com.evvalia.activity.app;

class HiddenWorkerThread extends Thread {
    private HiddenWorkerThread() {
    }
}
