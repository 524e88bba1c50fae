/*
 * Exercises HttpCache.load against ServerStandIn, a local server started before each test with
 * "road" posted through CommunityFixture. Each test uses a new server and a new HttpCache.
 * Stopping the server partway through a test makes network reads fail, so any answer after that
 * comes from the cache. page builds the start and count body parameters that, together with the
 * URL, tell one entry from another.
 */
package com.sydatro.api;

import static com.evvalia.net.CommunityFixture.post;
import static com.evvalia.net.CommunityFixture.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvalia.standin.ServerStandIn;
import com.lidroid.xutils.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The answer cache the hot list starts from: entries are kept by URL and parameters, served while
 * their expiry lies ahead, and stand in for the network when it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCacheTest {
	private String url;

	@Before
	public void startServer() throws Exception {
		ServerStandIn.start();
		url = "http://" + ServerStandIn.host() + "/sns/post/latest";
		post(user("13800000001", "ann"), "road", "");
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	private static RequestParams page(int start) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", String.valueOf(start));
		params.addBodyParameter("count", "30");
		return params;
	}

	@Test
	public void answersAreKeptByUrlAndParameters() {
		HttpCache cache = new HttpCache();
		assertNull(cache.load(url, page(0), HttpCache.CACHE_ONLY, 0));
		// This entry is saved with expiry -1L and is still served by CACHE_ONLY below, unlike the
		// past time used in the next test.
		String answer = cache.load(url, page(0), HttpCache.NETWORK_THEN_SAVE, -1L);
		assertTrue(answer, answer.contains("road"));

		// From here on the network is gone, so each answer must come from the cache.
		ServerStandIn.stop();
		assertEquals(answer, cache.load(url, page(0), HttpCache.CACHE_ONLY, 0));
		assertNull("another page is another entry", cache.load(url, page(30), HttpCache.CACHE_ONLY, 0));
		assertEquals("the saved answer when the network fails", answer,
				cache.load(url, page(0), HttpCache.NETWORK_THEN_CACHE, -1L));
	}

	@Test
	public void anExpiredAnswerIsNotServed() {
		HttpCache cache = new HttpCache();
		cache.load(url, page(0), HttpCache.NETWORK_THEN_SAVE, System.currentTimeMillis() + 60000);
		// This entry is stored with an expiry one millisecond in the past, so CACHE_ONLY must not
		// return it.
		cache.load(url, page(30), HttpCache.NETWORK_THEN_SAVE, System.currentTimeMillis() - 1);

		assertTrue(cache.load(url, page(0), HttpCache.CACHE_ONLY, 0).contains("road"));
		assertNull(cache.load(url, page(30), HttpCache.CACHE_ONLY, 0));
	}
}
