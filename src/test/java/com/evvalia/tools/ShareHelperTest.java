/*
 * Logs a user in through ShareManager on ServerStandIn, publishes a small video blog and reads it
 * back from the public timeline. It then shares the blog's url through ShareHelper and picks Weibo
 * in the platform list that is showing. The test checks three things: exactly one platform was
 * added to the shared list, its text is the share string, a space and the url, and the url serves
 * a page containing the blog's title. The server is started before each test and stopped after it.
 */
package com.evvalia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;
import com.sydatro.api.Blog;
import com.sydatro.api.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a video blog of the stand-in server the way its list rows do: the share service gets
 * the blog's page, whose address Weibo's text carries.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Before
	public void startServer() throws Exception {
		ServerStandIn.start();
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	@Test
	public void sharesAVideoBlogsPageToWeibo() throws Exception {
		ServerStandIn.addUser("13800000001", "secret1", "ann");
		assertEquals(ErrorCode.SUCCESS, ShareManager.login("13800000001", "secret1"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File video = new File(activity.getCacheDir(), "road.mp4");
		FileOutputStream out = new FileOutputStream(video);
		// Only a short file is written, since the test reads the blog's page and never plays the
		// video.
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		out.close();
		ShareManager.publishBlogFull(ShareManager.getCurrentUser(), "on the road", Blog.BLOG_TYPE_VIDEO, 1,
				video.getPath(), null, "", 0, 0, Blog.BLOG_OWNER_APP, null);
		// The first entry of the timeline, the newest, is taken as the blog just published.
		Blog blog = (Blog) ShareManager.fetchPublicTimeline(0, 30).get(0);
		String text = activity.getString(R.string.x_blog_share);

		ShareHelper.shareWebPage(activity, text, blog.url, null);
		List<Platform> shared = ShareSDK.getShared();
		// The size is noted before choosing, so the assertions see only the platform that this
		// choice adds.
		int before = shared.size();
		// Choosing Weibo on the showing list acts as the user's tap on that row.
		PlatformListFakeActivity.getShowing().choose(SinaWeibo.NAME);

		assertEquals(before + 1, shared.size());
		Platform weibo = shared.get(before);
		assertEquals(SinaWeibo.NAME, weibo.getName());
		assertEquals(text + " " + blog.url, weibo.getShareParams().getText());
		InputStream page = new URL(blog.url).openStream();
		// The \A delimiter makes Scanner return the whole stream as one token, so the page's full
		// text is searched for the title.
		assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("on the road"));
		page.close();
	}
}
