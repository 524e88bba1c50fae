/*
 * Stand-in for the SMSSDK sign-in service's send hook (cn.smssdk.OnSendMessageHandler): asked
 * before a code is sent; true stops the sending. Plain stand-in.
 */
package cn.smssdk;

public interface OnSendMessageHandler {
	public boolean onSendMessage(String country, String phone);
}
