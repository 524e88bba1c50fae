/*
 * Stand-in for the car camera, on 127.0.0.1 for tests and the start: its HTTP settings service
 * on the port of camera.host (/info.xml, /info.cgi?name=value, /reboot.cgi, answered from
 * CameraSettings) and its FTP file store on camera.ftp.port (Apache FtpServer, user root,
 * password 12345678), serving an SD card folder that CameraCard fills under a temp dir. Files
 * the app uploads stay there, files it deletes are gone, until stop().
 */
package com.evvalia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class CameraStandIn {
	private static final String ADDRESS = "127.0.0.1";
	private static CameraStandIn instance = null;

	private final CameraSettings settings = new CameraSettings();
	private File root = null;
	private HttpServer http = null;
	private FtpServer ftp = null;

	private CameraStandIn() {
	}

	/**
	 * Starts the camera, or returns the one already running. Without camera.host and
	 * camera.ftp.port it sets them to 127.0.0.1:18080 and 18021 first, so the app never looks for
	 * the real camera.
	 */
	public static synchronized CameraStandIn start() throws IOException {
		if (instance == null) {
			if (System.getProperty("camera.host") == null) {
				System.setProperty("camera.host", ADDRESS + ":18080");
			}
			if (System.getProperty("camera.ftp.port") == null) {
				System.setProperty("camera.ftp.port", "18021");
			}
			CameraStandIn camera = new CameraStandIn();
			try {
				camera.open();
			} catch (IOException e) {
				camera.close();
				throw e;
			}
			instance = camera;
		}
		return instance;
	}

	/** Stops the running camera, if any, and deletes its SD card folder. */
	public static synchronized void stop() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	/** The FTP root: the card is getRoot()/SD, as the app names it (/SD/NORMAL, ...). */
	public File getRoot() {
		return root;
	}

	public CameraSettings getSettings() {
		return settings;
	}

	private void open() throws IOException {
		root = Files.createTempDirectory("camera-standin").toFile();
		CameraCard.make(root);

		String host = System.getProperty("camera.host");
		int port = host.indexOf(':') < 0 ? 80 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
		http = HttpServer.create(new InetSocketAddress(ADDRESS, port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.start();

		ftp = ftpServer(Integer.getInteger("camera.ftp.port"));
		try {
			ftp.start();
		} catch (FtpException e) {
			throw new IOException("FTP on port " + Integer.getInteger("camera.ftp.port"), e);
		}
	}

	private FtpServer ftpServer(int port) throws IOException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(ADDRESS);
		listener.setPort(port);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress(ADDRESS);
		data.setPassiveExternalAddress(ADDRESS);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());

		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		connections.setAnonymousLoginEnabled(false);
		connections.setMaxLogins(50);
		factory.setConnectionConfig(connections.createConnectionConfig());

		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("root");
		user.setPassword("12345678");
		user.setHomeDirectory(root.getAbsolutePath());
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		authorities.add(new ConcurrentLoginPermission(0, 0));
		user.setAuthorities(authorities);
		try {
			users.save(user);
		} catch (FtpException e) {
			throw new IOException(e);
		}
		factory.setUserManager(users);
		return factory.createServer();
	}

	/** One request of CbbCamera: settings come back as XML, a change as RESULT OK or FAIL. */
	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = null;
		if ("/info.xml".equals(path)) {
			body = settings.toXml();
		} else if ("/info.cgi".equals(path)) {
			boolean ok = query != null;
			if (ok) {
				for (String parameter : query.split("&")) {
					int equals = parameter.indexOf('=');
					ok &= equals > 0 && settings.set(parameter.substring(0, equals), URLDecoder.decode(parameter.substring(equals + 1), "UTF-8"));
				}
			}
			body = result(ok);
		} else if ("/reboot.cgi".equals(path)) {
			settings.reboot();
			body = result(true);
		}
		try {
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
			}
		} finally {
			exchange.close();
		}
	}

	private static String result(boolean ok) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<RESULT>" + (ok ? "OK" : "FAIL") + "</RESULT>\n";
	}

	private void close() {
		if (ftp != null) {
			ftp.stop();
		}
		if (http != null) {
			http.stop(0);
		}
		if (root != null) {
			delete(root);
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
