package com.cyvetec.sdk;

/**
 * Outcome of one camera command: 0 is success, -1 no answer, -4 unsupported value, -10 rejected.
 */
public class CommandResult {
	public int errorCode = 0;

	/**
	 * Only 0 counts as success; every other code is a failure.
	 */
	public boolean isSuccess() {
		return errorCode == 0;
	}
}
