/*
 * Holds integer result codes for API calls, grouped by range. Zero means success; small negatives
 * are generic transport and request failures; the -2000s cover account states, the -3000s content
 * lookups, -4000 uploads and the -5000s server status. An instance carries one code, and isSuccess
 * compares it to SUCCESS.
 */
package com.sydatro.api;

import android.content.Context;

public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_NETWORK = -2;
	public static final int ERROR_TIMEOUT = -3;
	public static final int ERROR_SERVER = -4;
	public static final int ERROR_PARAM = -5;
	public static final int ERROR_AUTH = -6;
	public static final int ERROR_NOT_FOUND = -7;
	public static final int ERROR_FORBIDDEN = -8;

	public static final int ERROR_ACCOUNT_INVALID = -2000;
	public static final int ERROR_ACCOUNT_LOCKED = -2001;
	public static final int ERROR_ACCOUNT_EXPIRED = -2002;
	
	public static final int ERROR_POST_NOT_FOUND = -3000;
	public static final int ERROR_POST_DELETED = -3001;
	public static final int ERROR_POST_FORBIDDEN= -3002;
	public static final int ERROR_COMMENT_NOT_FOUND = -3003;
	public static final int ERROR_COMMENT_FORBIDDEN = -3004;
	public static final int ERROR_USER_NOT_FOUND = -3005;
	public static final int ERROR_TOPIC_NOT_FOUND = -3006;
	public static final int ERROR_FILE_TOO_LARGE = -3007;
	public static final int ERROR_UPLOAD_FAILED = -4000;
	
	public static final int ERROR_SERVER_BUSY = -5000;
	public static final int ERROR_SERVER_DOWN = -5001;
	
	/**
	 * Result code of one call; a new instance starts at 0, which equals SUCCESS.
	 */
	public int code;
	
	public boolean isSuccess() {
		return code == SUCCESS;
	}
	
	public static String getErrorMessage(int errorCode) {
		return "";
	}
	
	public String getErrorMessage(Context context) {
		switch (code) {
		default:
			return "";
		}
	}
}
