/*
 * Consumer of payload bytes from a stream, handed to Packet.read with it.
 */
package com.evvalia.manager.protocol;

import java.io.DataInputStream;

public interface PayloadReader {

	void read(DataInputStream in);
	
}
