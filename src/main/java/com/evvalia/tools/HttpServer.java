package com.evvalia.tools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Properties;

/**
 * Small HTTP server for a computer on the same network: it lists the folders under its root as web
 * pages and sends their files (also in byte ranges). AcceptLoop takes the clients on a thread of
 * its own, each client is answered by a ClientConnection on another.
 */
public class HttpServer {
	ServerSocket serverSocket;
	private final File root;
	private final Thread acceptThread;

	/**
	 * Starts serving root on the port of every network interface; throws when the port can't be
	 * opened.
	 */
	public HttpServer(int port, File root) throws IOException {
		// The root is made canonical so that serve compares resolved paths against it.
		this.root = root.getCanonicalFile();
		serverSocket = new ServerSocket();
		// This is set before bind so that a restart can bind the port again while old connections
		// still linger.
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(port));
		acceptThread = new Thread(new AcceptLoop(this), "HttpServer");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/**
	 * Closes the port, which ends the accept loop; clients being answered finish on their own.
	 */
	public void stop() {
		try {
			serverSocket.close();
			// Waits until the accept loop has ended after its socket closed.
			acceptThread.join();
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
	}

	/**
	 * The answer to a GET of uri (decoded, starting with "/"): the listing of a folder, a file or
	 * the part of it that the Range header asks for, or an error.
	 */
	HttpResponse2 serve(String uri, Properties header) throws IOException {
		// getCanonicalFile resolves ".." and symbolic links, so "/../x" ends outside the root and
		// is answered with 403.
		File file = new File(root, uri).getCanonicalFile();
		// The trailing separator keeps a sibling such as "/data2" from passing as inside "/data".
		String rootPath = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
		if (!file.equals(root) && !file.getPath().startsWith(rootPath)) {
			return new HttpResponse2(this, "403 Forbidden", "text/plain", "Forbidden");
		}
		if (!file.exists()) {
			return new HttpResponse2(this, "404 Not Found", "text/plain", "Not found: " + uri);
		}
		if (file.isDirectory()) {
			// relative links in the listing need the folder's address to end with "/"
			if (!uri.endsWith("/")) {
				HttpResponse2 response = new HttpResponse2(this, "301 Moved Permanently", "text/html", "");
				// uri is decoded, so it is encoded again for the header.
				response.addHeader("Location", encode(uri) + "/");
				return response;
			}
			return new HttpResponse2(this, "200 OK", "text/html; charset=UTF-8", listing(uri, file));
		}
		// Header names were lower-cased when read, hence "range".
		return serveFile(file, header.getProperty("range"));
	}

	private HttpResponse2 serveFile(File file, String range) throws IOException {
		String mime = URLConnection.guessContentTypeFromName(file.getName());
		if (mime == null) {
			mime = "application/octet-stream";
		}
		long length = file.length();
		long start = 0;
		// For an empty file end is -1, so every range on it is answered with 416.
		long end = length - 1;
		String status = "200 OK";
		// "bytes=START-END" or "bytes=START-"
		if (range != null && range.startsWith("bytes=")) {
			try {
				// For example, on a 1000-byte file "bytes=100-199" gives 100..199, and
				// "bytes=900-" gives 900..999. An end past the file is cut to 999.
				String[] bounds = range.substring("bytes=".length()).split("-", 2);
				start = Long.parseLong(bounds[0].trim());
				if (bounds[1].trim().length() > 0) {
					end = Math.min(end, Long.parseLong(bounds[1].trim()));
				}
			} catch (NumberFormatException e) {
				// An unparsable start, as in "bytes=-500", gives start 0.
				start = 0;
			}
			if (start >= length || start > end) {
				HttpResponse2 response = new HttpResponse2(this, "416 Requested Range Not Satisfiable", "text/plain", "");
				response.addHeader("Content-Range", "bytes */" + length);
				return response;
			}
			status = "206 Partial Content";
		}
		// The size is the length of the range, end - start + 1, which is 100 for "bytes=100-199".
		SizedFileInputStream data = new SizedFileInputStream(this, file, end - start + 1);
		data.skip(start);
		HttpResponse2 response = new HttpResponse2(this, status, mime, data);
		response.addHeader("Accept-Ranges", "bytes");
		if (range != null) {
			response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		return response;
	}

	private String listing(String uri, File folder) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
				.append(escape(uri)).append("</title></head><body><h1>").append(escape(uri)).append("</h1><ul>");
		// Every folder but the root "/" gets a link to its parent.
		if (uri.length() > 1) {
			html.append("<li><a href=\"../\">..</a></li>");
		}
		// listFiles gives null when the folder can't be read, and the list is then empty.
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				// Folders get a trailing "/", so their links need no redirect.
				String name = file.getName() + (file.isDirectory() ? "/" : "");
				html.append("<li><a href=\"").append(encode(name)).append("\">").append(escape(name)).append("</a>");
				if (file.isFile()) {
					html.append(" (").append(file.length()).append(" bytes)");
				}
				html.append("</li>");
			}
		}
		return html.append("</ul></body></html>").toString();
	}

	/** Percent-encodes each part of a path, keeping its slashes. */
	private static String encode(String path) {
		// Limit -1 keeps empty parts, so leading and trailing slashes survive; "/a b/" becomes
		// "/a%20b/".
		String[] parts = path.split("/", -1);
		StringBuilder encoded = new StringBuilder();
		try {
			for (int i = 0; i < parts.length; i++) {
				// URLEncoder writes a space as "+", which in a path would stay a plus, so it
				// becomes %20.
				encoded.append(i > 0 ? "/" : "").append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return encoded.toString();
	}

	private static String escape(String text) {
		// "&" goes first, or the "&" of the other entities would be escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
