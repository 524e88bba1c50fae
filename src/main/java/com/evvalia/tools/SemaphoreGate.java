/*
 * Blocks await callers until signal; with zero initial permits, early signals are banked for later
 * awaits.
 */
package com.evvalia.tools;

import java.util.concurrent.Semaphore;

public class SemaphoreGate {

    private Semaphore semaphore = new Semaphore(0);

    public void await() throws InterruptedException {
        semaphore.acquire();
    }

    public void signal() {
        semaphore.release();
    }
}
