package com.evvalia.tools;

import java.io.IOException;
import java.net.Socket;

class AcceptLoop implements Runnable {
	final HttpServer server;

	AcceptLoop(HttpServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		try {
			// Accepts clients until accept throws, which ends the loop, e.g. when the server
			// socket is closed.
			while (true) {
				// wait until a client starts a connection
				Socket clients = server.serverSocket.accept();

				// start a new connection
				new ClientConnection(server, clients);
			}
		}
		// connection closed when exception occurs
		catch (IOException e) {
		}
	}

}
