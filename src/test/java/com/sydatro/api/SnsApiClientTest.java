package com.sydatro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.evvalia.transfer.UploadListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnsApiClientTest {
	/**
	 * The user with id 7, as JSON members spliced into both the login answer and the post's
	 * author, so the two parse to equal users.
	 */
	private static final String USER = "\"user_id\":7,\"nickname\":\"ann\",\"avatar_url\":\"http://img/7.jpg\"";
	
	private HttpServer server;
	/**
	 * Filled on the server's handler thread and read on the test thread, so both sides lock on the
	 * list.
	 */
	private final List<String> requests = new ArrayList<String>();
	
	/** A tiny community server: answers each path with a fixed JSON, login checks the password. */
	@Before
	public void startServer() throws Exception {
		// Set only when absent, so a value given to the test JVM picks the port: the text after
		// the colon, 18090 by default.
		if (null == System.getProperty("server.host")) {
			System.setProperty("server.host", "127.0.0.1:18090");
		}
		String hostPort = System.getProperty("server.host");
		int port = Integer.parseInt(hostPort.substring(hostPort.indexOf(':') + 1));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sns/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// The whole body is read before answering; uploads come through here as well,
					// so the recorded text holds the form field names and the file name.
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
					String path = exchange.getRequestURI().getPath();
					String text = body.toString("UTF-8");
					synchronized (requests) {
						requests.add(path + " " + text);
					}
					String answer = "{\"code\":0}";
					if (path.equals("/sns/user/login")) {
						// Any body holding password=secret logs in with token t-7; any other body
						// gets -3002.
						answer = text.contains("password=secret")
								? "{\"code\":0,\"token\":\"t-7\",\"user\":{" + USER + "}}" : "{\"code\":-3002}";
					} else if (path.equals("/sns/post/latest")) {
						answer = "{\"code\":0,\"posts\":[{\"id\":3,\"title\":\"road\",\"date\":\"2015-03-01 08:00:00\","
								+ "\"url\":\"http://p/3\",\"post_type\":\"image\",\"content\":\"<a href='http://m/3.jpg'>"
								+ "<img src='http://m/3s.jpg'></a>\"," + USER + ",\"post_likes_count\":2,"
								+ "\"comment_count\":1,\"location\":\"here\",\"is_liked\":1,\"visit_count\":9}]}";
					} else if (path.equals("/sns/post/create")) {
						answer = "{\"code\":0,\"id\":4,\"url\":\"http://p/4\"}";
					}
					byte[] bytes = answer.getBytes("UTF-8");
					// The declared length is the byte count of the UTF-8 answer, so the client
					// reads exactly that much.
					exchange.sendResponseHeaders(200, bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.start();
	}
	
	@After
	public void stopServer() {
		server.stop(0);
	}
	
	/**
	 * The newest recorded request; throws IndexOutOfBoundsException when none was recorded.
	 */
	private String lastRequest() {
		synchronized (requests) {
			return requests.get(requests.size() - 1);
		}
	}
	
	@Test
	public void loginKeepsTheUserAndItsTokenGoesWithLaterRequests() {
		SnsApiClient client = new SnsApiClient();
		
		// A failed login returns the server's code and leaves currentUser null.
		assertEquals(-3002, client.login("13800000000", "wrong"));
		assertNull(client.currentUser);
		
		assertEquals(ErrorCode.SUCCESS, client.login("13800000000", "secret"));
		assertEquals(7, client.currentUser.id);
		assertEquals("ann", client.currentUser.nickname);
		assertEquals(ErrorCode.SUCCESS, client.likePost(3, Like.ACTION_LIKE));
		// The login token goes first among the form fields of later requests.
		assertEquals("/sns/post/like token=t-7&post_id=3&action=1", lastRequest());
		
		ErrorCode errorCode = new ErrorCode();
		List posts = client.getLatestPosts(0, 30, errorCode);
		assertEquals(ErrorCode.SUCCESS, errorCode.code);
		Blog blog = (Blog) posts.get(0);
		// The post's author parses from the same USER members, so it equals currentUser.
		assertTrue(client.currentUser.equals(blog.user));
		assertEquals(9, blog.visitCount);
		
		// After logout no token is sent: the unlike request carries only post_id and action 2.
		client.logout();
		assertNull(client.currentUser);
		client.likePost(3, Like.ACTION_UNLIKE);
		assertEquals("/sns/post/like post_id=3&action=2", lastRequest());
	}
	
	@Test
	public void unreachableServerIsAnErrorNotAnEmptyList() {
		// With the server stopped the call returns null and sets ERROR_UNKNOWN, so a failure can
		// be told apart from an empty page.
		server.stop(0);
		ErrorCode errorCode = new ErrorCode();
		assertNull(new SnsApiClient().getLatestPosts(0, 30, errorCode));
		assertEquals(ErrorCode.ERROR_UNKNOWN, errorCode.code);
	}
	
	@Test
	public void uploadSendsTheFileAndReportsProgressToTheEnd() throws Exception {
		File file = File.createTempFile("clip", ".mp4");
		FileOutputStream out = new FileOutputStream(file);
		// 100000 zero bytes; the total reported must be larger than the file and the last bytes
		// value must equal it, so progress runs to the end of everything sent.
		out.write(new byte[100000]);
		out.close();
		// Holds the last bytes value and the last total the listener was given.
		final long[] progress = new long[2];
		final List<String> events = new ArrayList<String>();
		UploadListener listener = new UploadListener() {
			@Override
			public void onStart(String path) {
				events.add("start");
			}
			@Override
			public void onProgress(String path, long bytes, long total) {
				progress[0] = bytes;
				progress[1] = total;
			}
			@Override
			public void onComplete(String path) {
				events.add("complete");
			}
		};
		
		ErrorCode errorCode = new ErrorCode();
		String url = new SnsApiClient().createPostForUrl("", Blog.BLOG_TYPE_VIDEO, 1, "", file.getPath(), null,
				listener, 0.0, 0.0, Blog.BLOG_OWNER_SHARE, errorCode);
		
		assertEquals(ErrorCode.SUCCESS, errorCode.code);
		assertEquals("http://p/4", url);
		assertTrue(progress[1] > file.length());
		assertEquals(progress[1], progress[0]);
		assertEquals("[start, complete]", events.toString());
		String request = lastRequest();
		// The create request is multipart: it carries the owner field and the file under its own
		// name.
		assertTrue(request.startsWith("/sns/post/create ") && request.contains("name=\"owner\"")
				&& request.contains("filename=\"" + file.getName() + "\""));
		file.delete();
	}
	
	@Test
	public void commentKeepsItsFieldsAndUserThroughAParcel() {
		Comment comment = new Comment();
		comment.id = 5;
		comment.date = "2015-03-01 08:00:00";
		comment.dateLong = 1425168000000L;
		comment.content = "nice";
		comment.user = new User();
		comment.user.id = 7;
		comment.user.nickname = "ann";
		comment.user.description = "driver";
		comment.user.isAttentionUser = true;
		
		// writeParcelable writes the class name ahead of the fields; rewinding to 0 is needed
		// before readParcelable, or reading would start at the end of the data.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(comment, 0);
		parcel.setDataPosition(0);
		Comment copy = (Comment) parcel.readParcelable(Comment.class.getClassLoader());
		parcel.recycle();
		
		assertEquals(1425168000000L, copy.dateLong);
		assertEquals("nice", copy.content);
		assertEquals(7, copy.user.id);
		// cellPhone was never set, so it stays null after the round trip.
		assertNull(copy.user.cellPhone);
		assertEquals("driver", copy.user.description);
		assertTrue(copy.user.isAttentionUser);
	}
}
