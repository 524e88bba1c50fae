/*
 * Stand-in for the app's community and update server (203.0.113.10 in the code, reached at the
 * system property server.host): one HTTP server on 127.0.0.1 at server.host's port. POSTs under
 * /sns/ go to the community (Community, in memory); GETs under /sns/wp-content/uploads/ serve the
 * files of a folder it makes (version files, package and firmware bytes, uploaded media), which
 * tests may fill; /sns/p/ID is a post's page (its share URL).
 */
package com.evvalia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerStandIn {
	public static final String UPLOADS = "/sns/wp-content/uploads/";
	/** The running HttpServer, kept in the system properties: each Robolectric sandbox loads this class anew. */
	private static final String RUNNING = "server.standin";
	
	private static HttpServer server = null;
	private static File folder = null;
	private static Community community = null;
	
	/** An uploaded file of a multipart request. */
	static class Upload {
		String fileName;
		byte[] data;
	}
	
	/** Starts the server with a new folder and an empty community, unless it already runs. */
	public static synchronized void start() throws IOException {
		if (null != server) {
			return;
		}
		stop();
		String host = host();
		int colon = host.lastIndexOf(':');
		int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
		folder = Files.createTempDirectory("server-standin").toFile();
		try {
			community = new Community(folder, "http://" + host + "/sns/");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		setAppVersion(30, "2.1.0.5");	// the app's own version (BuildConfig): no update offered
		setFirmwareVersion("1.0.0");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sns/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "server-standin");
				thread.setDaemon(true);
				return thread;
			}
		}));
		server.start();
		System.getProperties().put(RUNNING, server);
	}
	
	/** Stops the server, also one that another class loader (Robolectric sandbox) started. */
	public static synchronized void stop() {
		Object running = System.getProperties().remove(RUNNING);
		if (running instanceof HttpServer) {
			((HttpServer) running).stop(0);
		}
		server = null;
		community = null;
	}
	
	/** host[:port] of server.host, which is set to 127.0.0.1:18090 when missing. */
	public static String host() {
		if (null == System.getProperty("server.host")) {
			System.setProperty("server.host", "127.0.0.1:18090");
		}
		return System.getProperty("server.host");
	}
	
	/** The folder served under /sns/wp-content/uploads/. */
	public static File folder() {
		return folder;
	}
	
	/** The URL of a file in the folder, path relative to it. */
	public static String url(String path) {
		return "http://" + host() + UPLOADS + path;
	}
	
	/** Writes a file into the folder; returns its URL. */
	public static String putFile(String path, byte[] data) throws IOException {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return url(path);
	}
	
	/** A registered user with this phone and password (the password is set if the phone is known); returns its id. */
	public static int addUser(String phone, String password, String nickname) {
		return community.addUser(phone, password, nickname);
	}
	
	/** The app update: app/xplore/version.json (UpdateConfig.VERSION_FILE_NAME) and the package it names. */
	public static void setAppVersion(int versionCode, String versionName) throws IOException {
		String apk = "xplore-" + versionName + ".apk";
		String path = putFile("app/xplore/" + apk, bytes("package " + versionName));
		putFile("app/xplore/version.json", json("version_code", versionCode, "version_name", versionName,
				"new_apk_name", apk, "new_apk_path", path, "hint_type", 0));
	}
	
	/** The camera firmware: firmware/C1/Version.txt ({"version": "x.y.z", "path": URL}) and VERSION.bin. */
	public static void setFirmwareVersion(String version) throws IOException {
		String path = putFile("firmware/C1/" + version + ".bin", bytes("firmware C1 " + version));
		putFile("firmware/C1/Version.txt", json("version", version, "path", path));
	}
	
	private static byte[] json(Object... keysAndValues) {
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
			return json.toString().getBytes("UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/** 64 KB starting with the header, the rest a pattern. */
	private static byte[] bytes(String header) {
		byte[] data = new byte[64 * 1024];
		for (int i = 0; i < data.length; ++i) {
			data[i] = i < header.length() ? (byte) header.charAt(i) : (byte) (i * 31 + 7);
		}
		return data;
	}
	
	private static void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] answer = null;
			String type = "application/json; charset=UTF-8";
			Community current = community;
			if (path.startsWith(UPLOADS)) {
				File file = new File(folder, path.substring(UPLOADS.length())).getCanonicalFile();
				if (file.getPath().startsWith(folder.getCanonicalPath()) && file.isFile()) {
					answer = Files.readAllBytes(file.toPath());
					String guess = URLConnection.guessContentTypeFromName(file.getName());
					type = null == guess ? "application/octet-stream" : guess;
				}
			} else if (null != current && path.startsWith("/sns/p/")) {
				String page = current.page(path.substring("/sns/p/".length()));
				answer = null == page ? null : page.getBytes("UTF-8");
				type = "text/html; charset=UTF-8";
			} else if (null != current) {
				Map<String, String> fields = new HashMap<String, String>();
				Map<String, Upload> uploads = new HashMap<String, Upload>();
				readBody(exchange, fields, uploads);
				String json = current.handle(path.substring("/sns/".length()), fields, uploads);
				answer = null == json ? null : json.getBytes("UTF-8");
			}
			if (null == answer) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}
	
	/** Form fields of the query and the body (url-encoded or multipart). */
	private static void readBody(HttpExchange exchange, Map<String, String> fields, Map<String, Upload> uploads)
			throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1; ) {
			buffer.write(chunk, 0, n);
		}
		byte[] body = buffer.toByteArray();
		readForm(exchange.getRequestURI().getRawQuery(), fields);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (null != type && type.startsWith("multipart/form-data")) {
			readMultipart(body, ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes("ISO-8859-1"),
					fields, uploads);
		} else {
			readForm(new String(body, "ISO-8859-1"), fields);
		}
	}
	
	private static void readForm(String form, Map<String, String> fields) throws IOException {
		if (null == form || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
	
	/** Each part lies between "--boundary\r\n" and "\r\n--boundary", its headers before a blank line. */
	private static void readMultipart(byte[] body, byte[] boundary, Map<String, String> fields, Map<String, Upload> uploads)
			throws IOException {
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int start = at + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, "UTF-8");
			String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
			byte[] data = new byte[next - 2 - (headersEnd + 4)];
			System.arraycopy(body, headersEnd + 4, data, 0, data.length);
			if (headers.contains("filename=\"")) {
				Upload upload = new Upload();
				upload.fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				upload.data = data;
				uploads.put(name, upload);
			} else {
				fields.put(name, new String(data, "UTF-8"));
			}
			at = next;
		}
	}
	
	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; ++i) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				++j;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
