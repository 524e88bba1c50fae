/*
 * Accepts connections on the server's socket until accept throws an IOException, such as when the
 * socket is closed, handing each accepted socket to a new ClientSession.
 */
package com.evvalia.tools.util;

import java.io.IOException;

class AcceptLoop implements Runnable {
    final FileServer server;

    AcceptLoop(FileServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        try {
            while (true) {
                new ClientSession(server, server.serverSocket.accept());
            }
        } catch (IOException e) {
            // stop accepting connections
        }
    }
}
