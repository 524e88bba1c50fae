/*
 * Stand-in for the SMSSDK sign-in service's event callback (cn.smssdk.EventHandler): SMSSDK calls
 * afterEvent of every registered handler when a request ends. Plain stand-in.
 */
package cn.smssdk;

public class EventHandler {

	public void beforeEvent(int event, Object data) {
	}

	/**
	 * event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE, or SMSSDK.RESULT_ERROR with a
	 * Throwable as data.
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
