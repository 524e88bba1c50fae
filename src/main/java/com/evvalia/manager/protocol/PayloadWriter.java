/*
 * Writes a payload to a stream and returns an Object to its caller.
 */
package com.evvalia.manager.protocol;

import java.io.DataOutputStream;

public interface PayloadWriter {

	Object write(DataOutputStream out);
	
}
