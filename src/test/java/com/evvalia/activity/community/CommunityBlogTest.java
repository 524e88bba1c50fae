/*
 * Drives the community blog activities under Robolectric, with ServerStandIn started before each
 * test and stopped after it. Each test seeds users and posts through the CommunityFixture helpers,
 * builds the screen under test from an Intent carrying a blog or a file path, clicks its views,
 * then polls with waitFor or waitUntilFinishing until the screen's background work reaches the
 * main looper. Results are checked on the server through latestPost and ShareManager, and on
 * screen through toasts, visibility and adapter counts. A screen that another one starts is taken
 * from the shadow's queue of started Intents and built by hand, and its result is handed back with
 * receiveResult.
 */
package com.evvalia.activity.community;

import static com.evvalia.net.CommunityFixture.appUser;
import static com.evvalia.net.CommunityFixture.count;
import static com.evvalia.net.CommunityFixture.file;
import static com.evvalia.net.CommunityFixture.latestPost;
import static com.evvalia.net.CommunityFixture.post;
import static com.evvalia.net.CommunityFixture.pull;
import static com.evvalia.net.CommunityFixture.show;
import static com.evvalia.net.CommunityFixture.user;
import static com.evvalia.net.CommunityFixture.waitFor;
import static com.evvalia.net.CommunityFixture.waitUntilFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evvalia.activity.app.LocationSelectorActivity;
import com.evvalia.fragments.CommunityHotFragment;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;
import com.sydatro.api.Blog;
import com.sydatro.api.SnsApiClient;
import com.sydatro.api.User;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The blog screens against the stand-in server: a post opened from the hot list, liked and
 * commented on, one's own post deleted, an empty comment kept back, comments paged, a server that
 * can't be reached, photo and video posts published with a place and a topic, a video too large
 * refused, and posts searched.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityBlogTest {

	/**
	 * Runs before each test body, so the fixture calls and the screens in every test find the
	 * server up.
	 */
	@Before
	public void startServer() throws Exception {
		ServerStandIn.start();
	}

	/**
	 * Runs after every test, including anUnreachableServerIsShownAsAConnectionError, which stops
	 * the server itself partway through.
	 */
	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	/**
	 * Unwraps the pull-to-refresh wrapper with this id to the ListView inside it, whose adapter
	 * the tests count; a view of another type under that id throws ClassCastException.
	 */
	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/**
	 * Sets the text straight into the field, with no key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void opensABlogFromTheHotListLikesItAndCommentsOnIt() throws Exception {
		// The post belongs to a user other than the app's own user, made next by appUser, so
		// liking and commenting act on another person's post.
		post(user("13800000002", "bob"), "bob's road", "");
		appUser("13800000001", "ann");
		// Fingers put a phone in touch mode, where a list marks no row (and no button in it) selected.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The hot list loads in the background, so waitFor polls until its adapter holds the one
		// post before row 0 is read.
		CommunityHotFragment hot = show(new CommunityHotFragment());
		ListView hotList = ((PullToRefreshListView) hot.getView().findViewById(R.id.hot_list)).getRefreshableView();
		waitFor(count(hotList.getAdapter(), 1));
		View row = hotList.getChildAt(0);

		// The row's first menu item turns selected at once, but the server's like count rises only
		// when the request has come back, hence the wait.
		row.findViewById(R.id.blog_menu_item_1).performClick();
		assertTrue(row.findViewById(R.id.blog_menu_item_1).isSelected());
		waitFor(() -> latestPost().likeCount == 1);
		assertTrue(latestPost().isUserLiked);

		// Robolectric only records the Intent that the row click starts, so the detail screen is
		// built from it here.
		hotList.performItemClick(row, 0, 0);
		Intent intent = shadowOf(hot.getActivity()).getNextStartedActivity();
		CommunityBlogDetailActivity detail = Robolectric.buildActivity(CommunityBlogDetailActivity.class, intent)
				.setup().get();
		// The empty-comments view appears once the detail screen has fetched comments and found
		// none, so the screen has loaded before the avatar is touched.
		waitFor(() -> detail.findViewById(R.id.community_blog_comment_empty).getVisibility() == View.VISIBLE);
		View avatar = detail.findViewById(R.id.community_blog_detail_iv_avatar);
		// The avatar is tapped with a raw down and up pair that share down time t, the up 50 ms
		// later, at point (5, 5) inside the view.
		long t = SystemClock.uptimeMillis();
		avatar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		avatar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The tap opens the author's profile, with the post's User under the extra user_info.
		Intent author = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommunityUserInfoActivity.class.getName(), author.getComponent().getClassName());
		assertEquals("bob", ((User) author.getParcelableExtra("user_info")).nickname);
		type(detail, R.id.community_blog_detail_et_input, "nice road");
		detail.findViewById(R.id.community_blog_detail_btn_post).performClick();
		// Sending the comment finishes the detail screen, and the server's count is read only
		// after that.
		waitUntilFinishing(detail);
		assertEquals(1, latestPost().commentCount);
	}

	@Test
	public void deletesOnesOwnBlog() throws Exception {
		// The app user's own post is opened directly, with latestPost as the blog extra.
		post(appUser("13800000001", "ann"), "my road", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityBlogDetailActivity.class)
				.putExtra("blog", latestPost());
		CommunityBlogDetailActivity detail = Robolectric.buildActivity(CommunityBlogDetailActivity.class, intent)
				.setup().get();
		// The action button raises a confirm dialog, and its OK button sends the delete.
		detail.findViewById(R.id.community_blog_detail_btn_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_ok_button).performClick();

		// After the screen finishes, latestPost is null because the only post is gone, and the
		// toast is the delete-success text.
		waitUntilFinishing(detail);
		assertNull(latestPost());
		assertEquals(detail.getString(R.string.blog_action_delete_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPostAlreadyGoneIsNotSaidToBeDeleted() throws Exception {
		// The same client that made the post deletes it while the screen is open, so the screen
		// still holds a blog the server no longer has.
		SnsApiClient otherPhone = appUser("13800000001", "ann");
		post(otherPhone, "my road", "");
		Blog blog = latestPost();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityBlogDetailActivity.class)
				.putExtra("blog", blog);
		CommunityBlogDetailActivity detail = Robolectric.buildActivity(CommunityBlogDetailActivity.class, intent)
				.setup().get();
		otherPhone.deletePost(blog.id);
		detail.findViewById(R.id.community_blog_detail_btn_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_ok_button).performClick();

		// The refused delete comes back from a background request as the delete_failed toast, and
		// the screen stays open.
		waitFor(() -> detail.getString(R.string.delete_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
	}

	/**
	 * Opens the comment screen on the newest post, passed as the blog extra; callers make a post
	 * first.
	 */
	private static CommunityBlogCommentActicity openComments() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityBlogCommentActicity.class)
				.putExtra("blog", latestPost());
		return Robolectric.buildActivity(CommunityBlogCommentActicity.class, intent).setup().get();
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		post(user("13800000002", "bob"), "bob's road", "");
		appUser("13800000001", "ann");
		CommunityBlogCommentActicity comments = openComments();
		// The wait dialog hides once the first comment fetch has returned; clicking earlier would
		// race that load.
		waitFor(() -> !comments.waitDialog.isShowing());

		// Nothing is typed, so the click must send nothing; the 200 ms sleep and the looper idle
		// give any stray request time to land before the checks that no toast showed and the count
		// is still 0.
		comments.findViewById(R.id.community_blog_comment_btn_post).performClick();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no error shown", 0, ShadowToast.shownToastCount());
		assertEquals(0, latestPost().commentCount);
	}

	@Test
	public void commentsOpenedWithoutAPostFetchAndSendNothing() throws Exception {
		appUser("13800000001", "ann");
		// Built with no extras, so the screen has no blog, and its pull refresh must still end.
		CommunityBlogCommentActicity comments = Robolectric.buildActivity(CommunityBlogCommentActicity.class).setup().get();
		pull(comments.findViewById(R.id.community_blog_comment_refreshListView), true);
		// The pull ends with an empty list, whose count is hidden.
		waitFor(() -> comments.findViewById(R.id.community_blog_comment_tv_all).getVisibility() == View.GONE);

		// A non-empty comment with no blog to attach it to must not show the wait dialog after the
		// click.
		type(comments, R.id.community_blog_comment_et_input, "nice road");
		comments.findViewById(R.id.community_blog_comment_btn_post).performClick();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(comments.waitDialog.isShowing());
	}

	@Test
	public void moreCommentsFollowTheFirstPage() throws Exception {
		SnsApiClient bob = user("13800000002", "bob");
		post(bob, "bob's road", "");
		// 35 comments make a full first page of 30 and a second page of 5, so the load after the
		// first page must add exactly 5.
		for (int i = 1; i <= 35; ++i) {
			bob.postComment(latestPost().id, "comment " + i);
		}
		appUser("13800000001", "ann");
		CommunityBlogCommentActicity comments = openComments();
		ListView commentList = list(comments, R.id.community_blog_comment_refreshListView);
		waitFor(count(commentList.getAdapter(), 30));

		// The pull with false loads the next page, raising the count from 30 to 35.
		pull(comments.findViewById(R.id.community_blog_comment_refreshListView), false);
		waitFor(count(commentList.getAdapter(), 35));
	}

	@Test
	public void anUnreachableServerIsShownAsAConnectionError() throws Exception {
		// The search screen is built while the server is up and the server is stopped afterwards,
		// so only the search request meets the refused connection.
		CommunityBlogSearchActivity search = Robolectric.buildActivity(CommunityBlogSearchActivity.class).setup().get();
		ServerStandIn.stop();
		type(search, R.id.activity_search_blog_search_edittext, "road");
		search.findViewById(R.id.activity_search_blog_search_button).performClick();
		// Once the searching flag drops, idling the looper lets the posted error toast show.
		waitFor(() -> !search.searching);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(search.getString(R.string.exception_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishesAPhotoWithAPlaceAndATopic() throws Exception {
		appUser("13800000001", "ann");
		// Only the file path is given, with no publish_file_type extra, and the post comes out as
		// an image.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityBlogPublishActivity.class)
				.putExtra("publish_file_path", file(".jpg").getPath());
		CommunityBlogPublishActivity publish = Robolectric.buildActivity(CommunityBlogPublishActivity.class, intent)
				.setup().get();
		ShadowActivity shadow = shadowOf(publish);

		// The topic button starts the topic selector for a result; the test builds that screen
		// from the recorded Intent, waits for its 11 topics, clicks the first and hands its result
		// code and Intent back to the publish screen.
		publish.findViewById(R.id.activity_publish_topic_button).performClick();
		Intent topicIntent = shadow.getNextStartedActivityForResult().intent;
		CommunityTopicSelectorActivity topics = Robolectric.buildActivity(CommunityTopicSelectorActivity.class,
				topicIntent).setup().get();
		GridView topicGrid = ((PullToRefreshGridView) topics.findViewById(R.id.topicselectgrid)).getRefreshableView();
		waitFor(count(topicGrid.getAdapter(), 11));
		// A null view is enough here; the grid's listener gets position 0.
		topicGrid.performItemClick(null, 0, 0);
		shadow.receiveResult(topicIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

		publish.findViewById(R.id.activity_publish_location_textview).performClick();
		// The place reply is built here with a name, a latitude and a longitude instead of running
		// LocationSelectorActivity.
		Intent placeIntent = shadow.getNextStartedActivityForResult().intent;
		assertEquals(LocationSelectorActivity.class.getName(), placeIntent.getComponent().getClassName());
		shadow.receiveResult(placeIntent, Activity.RESULT_OK, new Intent().putExtra("my_location_string", "West Lake")
				.putExtra("my_location_latitude", 30.25).putExtra("my_location_longitude", 120.15));

		((EditText) publish.findViewById(R.id.activity_publish_content_edittext)).append(" at dawn");
		// After the topic choice the content field holds 风景, so appending " at dawn" gives the
		// title asserted below.
		publish.findViewById(R.id.activity_publish_publish_button).performClick();
		waitUntilFinishing(publish);
		Blog blog = latestPost();
		assertEquals(Blog.BLOG_TYPE_IMAGE, blog.type);
		assertEquals("风景 at dawn", blog.title);
		// The location is stored as latitude,longitude with five decimals each: 30.25 becomes
		// 30.25000 and 120.15 becomes 120.15000; the place name is not part of it.
		assertEquals("30.25000,120.15000", blog.location);
		// A search from offset 0, for at most 30 results, finds the one post by its topic text.
		assertEquals(1, ShareManager.searchBlogs("风景", 0, 30).size());
	}

	@Test
	public void publishesAVideoAfterCompressingIt() throws Exception {
		appUser("13800000001", "ann");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityBlogPublishActivity.class)
				.putExtra("publish_file_path", file(".mp4").getPath()).putExtra("publish_file_type", 2);
		CommunityBlogPublishActivity publish = Robolectric.buildActivity(CommunityBlogPublishActivity.class, intent)
				.setup().get();
		type(publish, R.id.activity_publish_content_edittext, "on the road");
		publish.findViewById(R.id.activity_publish_publish_button).performClick();

		waitUntilFinishing(publish);
		Blog blog = latestPost();
		assertEquals(Blog.BLOG_TYPE_VIDEO, blog.type);
		assertEquals("on the road", blog.title);
		assertTrue(blog.mediaUrl, blog.mediaUrl.endsWith("publish-tmp-video.mp4"));
	}

	@Test
	public void refusesAVideoOverTenMegabytesEachTimeItIsPublished() throws Exception {
		appUser("13800000001", "ann");
		File video = file(".mp4");
		RandomAccessFile large = new RandomAccessFile(video, "rw");
		// 11 × 1024 × 1024 = 11534336 bytes, over ten megabytes.
		large.setLength(11 * 1024 * 1024);
		large.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityBlogPublishActivity.class)
				.putExtra("publish_file_path", video.getPath()).putExtra("publish_file_type", 2);
		CommunityBlogPublishActivity publish = Robolectric.buildActivity(CommunityBlogPublishActivity.class, intent)
				.setup().get();
		String tooLarge = publish.getString(R.string.publish_video_too_larger);
		// Toasts are reset before each of the two taps, so each tap must raise its own too-large
		// toast, and no post reaches the server.
		for (int tap = 0; tap < 2; ++tap) {
			ShadowToast.reset();
			publish.findViewById(R.id.activity_publish_publish_button).performClick();
			waitFor(() -> tooLarge.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertNull(latestPost());
	}

	@Test
	public void searchesBlogsAndLoadsMoreResults() throws Exception {
		SnsApiClient bob = user("13800000002", "bob");
		// 32 matching posts and one that doesn't match: the first page holds 30, loading more adds
		// the last 2, and "a car" never appears.
		for (int i = 1; i <= 32; ++i) {
			post(bob, "mountain road " + i, "");
		}
		post(bob, "a car", "");
		CommunityBlogSearchActivity search = Robolectric.buildActivity(CommunityBlogSearchActivity.class).setup().get();
		ListView results = list(search, R.id.activity_search_blog_blog_listview);
		type(search, R.id.activity_search_blog_search_edittext, "mountain");
		search.findViewById(R.id.activity_search_blog_search_button).performClick();
		waitFor(count(results.getAdapter(), 30));

		pull(search.findViewById(R.id.activity_search_blog_blog_listview), false);
		waitFor(count(results.getAdapter(), 32));
	}
}
