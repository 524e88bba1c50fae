/*
 * Stand-in for the SMSSDK sign-in service (cn.smssdk): no SMS can be sent from here; it keeps the
 * app key it was started with. getVerificationCode issues a 6-digit code for the phone (what the
 * SMS would carry, readable through getSentCode) and submitVerificationCode checks a code against
 * the one issued; both report to the registered EventHandlers on the calling thread.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	
	private static String appKey = null;
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	/** The last code issued, by country + " " + phone. */
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context context, String key, String secret) {
		// The secret goes unused here; the SDK needs it with the key for its service.
		appKey = key;
		Log.i("SMSSDK", "SMS SDK stand-in initialised with app key " + appKey);
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/**
	 * Asks listener first (true stops it), then issues a new code for the phone and reports
	 * EVENT_GET_VERIFICATION_CODE complete (data true).
	 */
	public static void getVerificationCode(String country, String phone, OnSendMessageHandler listener) {
		if (null != listener && listener.onSendMessage(country, phone)) {
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (codes) {
			codes.put(country + " " + phone, code);
		}
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
	}

	/**
	 * Reports EVENT_SUBMIT_VERIFICATION_CODE: complete (data the phone) when the code is the one
	 * last issued to the phone, else an error (data a Throwable).
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		if (null != code && code.equals(getSentCode(country, phone))) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code for " + phone));
		}
	}

	/** The last code issued to the phone, or null. */
	public static String getSentCode(String country, String phone) {
		synchronized (codes) {
			return codes.get(country + " " + phone);
		}
	}

	private static void report(int event, int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
