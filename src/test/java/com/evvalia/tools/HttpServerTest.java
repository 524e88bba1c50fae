/*
 * Checks the file server on a fixed local port against a temporary folder. Each test writes raw
 * HTTP text to a socket and reads the whole answer until the server closes the connection. setUp
 * makes a "download" root holding a ten-byte file and puts a second file beside the root, outside
 * it, so a path that escapes the root has something to leak. tearDown stops the server before the
 * next test's setUp creates another one on the same port.
 */
package com.evvalia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the file service's server: a byte range of a file, and nothing outside its folder.
 */
public class HttpServerTest {

	private File root;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("http-server").toFile();
		root = new File(dir, "download");
		root.mkdir();
		OutputStream out = new FileOutputStream(new File(root, "a.txt"));
		out.write("0123456789".getBytes("UTF-8"));
		out.close();
		// This file sits in the root's parent; the 403 test checks that its text "secret" never
		// appears in the answer.
		out = new FileOutputStream(new File(dir, "secret.txt"));
		out.write("secret".getBytes("UTF-8"));
		out.close();
		server = new HttpServer(18088, root);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sendsTheRangeAsked() throws Exception {
		// The range is inclusive: offsets 2 to 5 of "0123456789" are "2345", and Content-Range
		// reports the file's full length of 10.
		String answer = request("GET /a.txt HTTP/1.1\r\nRange: bytes=2-5\r\n\r\n");
		assertTrue(answer, answer.startsWith("HTTP/1.0 206 Partial Content\r\n"));
		assertTrue(answer, answer.contains("Content-Range: bytes 2-5/10\r\n"));
		assertTrue(answer, answer.endsWith("\r\n\r\n2345"));
	}

	@Test
	public void sendsNothingOutsideItsFolder() throws Exception {
		// %2F encodes a slash, so the path names ../secret.txt, one level above the root.
		String answer = request("GET /..%2Fsecret.txt HTTP/1.1\r\n\r\n");
		assertTrue(answer, answer.startsWith("HTTP/1.0 403 Forbidden\r\n"));
		assertTrue(answer, !answer.contains("secret"));
	}

	private static String request(String request) throws Exception {
		Socket socket = new Socket("127.0.0.1", 18088);
		socket.getOutputStream().write(request.getBytes("UTF-8"));
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads to end of stream, so this returns only once the server closes the socket.
		for (int n; (n = in.read(buffer)) != -1; ) {
			answer.write(buffer, 0, n);
		}
		socket.close();
		return answer.toString("UTF-8");
	}
}
