/*
 * Callback contract with three action hooks, each taking no arguments.
 */
package com.evvalia.activity.app;

public interface ActivityActionCallback {
    
    public void onFirstAction();
    
    public void onSecondAction();
    
    public void onThirdAction();
}
