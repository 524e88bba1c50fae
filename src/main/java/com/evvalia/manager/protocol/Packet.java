/*
 * Message type whose write and read are empty, handling no bytes.
 */
package com.evvalia.manager.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Packet {

	public void write(DataOutputStream out) {
		
	}
	
	public void read(PayloadReader reader, DataInputStream in) {
		
	}
	
}
