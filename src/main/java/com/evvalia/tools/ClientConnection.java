package com.evvalia.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Properties;

/**
 * Answers one client of an HttpServer on a thread of its own: reads the request line and the
 * headers, and sends the server's answer to a GET (only its headers to a HEAD), then closes.
 */
class ClientConnection implements Runnable {
	final HttpServer server;
	private final Socket socket;

	ClientConnection(HttpServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
		// The constructor starts the thread itself, so the connection is answered as soon as it is
		// built. As a daemon thread it does not keep the process alive.
		Thread thread = new Thread(this, "HttpServer client");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String requestLine = reader.readLine();
			if (requestLine == null) {
				return;
			}
			// header names in lower case
			Properties header = new Properties();
			// The headers end at the first empty line or at the end of the stream. A line without
			// a colon, or starting with one, is skipped.
			for (String line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					header.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
				}
			}
			// For example, "GET /a%20b HTTP/1.1" gives method, path and version. A path that does
			// not start with "/" is answered with 400.
			String[] request = requestLine.split(" ");
			HttpResponse2 response;
			if (request.length < 2 || !request[1].startsWith("/")) {
				response = new HttpResponse2(server, "400 Bad Request", "text/plain", "Bad request");
			} else if (!"GET".equals(request[0]) && !"HEAD".equals(request[0])) {
				response = new HttpResponse2(server, "405 Method Not Allowed", "text/plain", "Only GET and HEAD");
			} else {
				// the path without the query, "+" kept as it is
				String uri = request[1].split("\\?", 2)[0].replace("+", "%2B");
				// URLDecoder would turn "+" into a space, hence the %2B above. A bad escape throws
				// IllegalArgumentException, which is caught below.
				response = server.serve(URLDecoder.decode(uri, "UTF-8"), header);
			}
			// A HEAD gets the same head, Content-Length included, but no body.
			send(response, "HEAD".equals(request[0]));
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
			// a bad %-escape in the path: the connection is dropped
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes an HTTP/1.0 head, then at most Content-Length bytes. A non-null data stream is closed
	 * even when only the headers are sent.
	 */
	private void send(HttpResponse2 response, boolean headersOnly) throws IOException {
		OutputStream out = socket.getOutputStream();
		InputStream data = response.data;
		StringBuilder head = new StringBuilder("HTTP/1.0 ").append(response.status).append("\r\n");
		if (response.mimeType != null) {
			head.append("Content-Type: ").append(response.mimeType).append("\r\n");
		}
		for (String name : response.headers.stringPropertyNames()) {
			head.append(name).append(": ").append(response.headers.getProperty(name)).append("\r\n");
		}
		// available() is the number of bytes to send: for a file, the length of the part asked for
		int pending = data == null ? 0 : data.available();
		head.append("Content-Length: ").append(pending).append("\r\nConnection: close\r\n\r\n");
		out.write(head.toString().getBytes("UTF-8"));
		if (data != null) {
			try {
				byte[] buffer = new byte[16 * 1024];
				// Copies in steps of at most 16 KiB and never more than pending bytes, stopping at
				// the end of the stream.
				while (!headersOnly && pending > 0) {
					int read = data.read(buffer, 0, Math.min(pending, buffer.length));
					if (read <= 0) {
						break;
					}
					out.write(buffer, 0, read);
					pending -= read;
				}
			} finally {
				data.close();
			}
		}
		out.flush();
	}
}
