/*
 * A static facade over one SnsApiClient owned by a singleton that init creates and release drops.
 * Every call first checks that singleton and returns a sentinel (-1, 0, null or false) when it is
 * missing, so init must run first. Action calls take an int result code from the client and pass
 * it to showToast. Query calls reset the shared lastResult ErrorCode, let the client fill it, then
 * report it through checkError. showToast maps codes to localized strings with errorMessageOf and
 * posts them through UIHandler to handleMessage, which shows the toast.
 */
package com.evvalia.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mob.tools.utils.UIHandler;
import com.sydatro.api.Blog;
import com.sydatro.api.ErrorCode;
import com.sydatro.api.SnsApiClient;
import com.sydatro.api.User;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.tools.util.Logger;
import com.evvalia.transfer.UploadListener;
import com.evvalia.xiangpai.R;

import java.util.List;

public class ShareManager implements Handler.Callback {

	public static final int PAGE_SIZE = 30;
	
	public static final int IMAGE_WIDTH_LARGE = 960;
	public static final int IMAGE_WIDTH_MEDIUM = 540;
	public static final int IMAGE_WIDTH_SMALL = 360;
	public static final int IMAGE_SIZE_THUMB = 360;
	
	private static final int MSG_SHOW_TOAST = 1;
	private static ShareManager instance = null;
	/**
	 * Shared by every query call: each sets code to 0, the client writes the outcome, and
	 * getLastError reads whatever the latest call left.
	 */
	private static ErrorCode lastResult = new ErrorCode();
	/**
	 * The last list fetched by getUserFollows; release does not clear it, so it outlives the
	 * singleton.
	 */
	private static List cachedList = null;
	
	private SnsApiClient apiService = null;
	private Context context = null;
	/**
	 * Set true by several calls that change server state, and read by isEnabled.
	 */
	private boolean enabled = true;
	
	/**
	 * Only init calls this; each init creates a new SnsApiClient.
	 */
	private ShareManager(Context context) {
		super();
		this.context = context;
		apiService = new SnsApiClient();
		enabled = true;
	}
	
	/**
	 * Returns 0, not -1, when there is no client, and shows no toast for the result.
	 */
	public static int reportPost(int blogId, int type, String optional) {
		if (instance == null || instance.apiService == null) {
			return 0;
		}
		
		return instance.apiService.reportPost(blogId, type, optional);
	}
	
	/**
	 * toUser is not sent; only the blog id and the text reach the client.
	 */
	public static int postComment(int blogId,
			User toUser, String content) {
		if(instance == null || instance.apiService == null) {
			return -1;
		}
		
		int res = instance.apiService.postComment(blogId, content);
		showToast(res);
		return res;
	}
	
	public static int likePost(Blog blog, boolean isRepost) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		
		// The client receives 1 for a repost and 2 otherwise; setFollowing and followTopic use the
		// same 1/2 encoding for true and false.
		int res = instance.apiService.likePost(blog.id, isRepost? 1: 2);
		showToast(res);
		return res;
	}

	public static int logout(User user) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		
		// Clears the stored login-success flag before the server call, so it is false even if the
		// logout fails.
		PreferenceStoreHolder.getInstance(instance.context)
				.putBoolean("last_login_success", false);
		
		int res = instance.apiService.logout();
		showToast(res);
		return res;
	}

	public static int deletePost(User currentUser, int topicId) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		int res = instance.apiService.deletePost(topicId);
		showToast(res);
		return res;
	}

	public static int setFollowing(User user, User followUser, boolean following) {
		if(instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		
		int res = instance.apiService.followUser(followUser.id, following? 1: 2);
		showToast(res);
		return res;
	}
	
	public static int publishBlog(User user, String title, int type,
			int categoryId, String content, String address, String image) {
		// Same as publishBlogAtLocation with coordinates 0.0, 0.0 and no upload listener.
		return publishBlogAtLocation(user, title, type, categoryId, content,
				address, image, 0.0d, 0.0d, null);
	}
	
	public static int publishBlogAtLocation(User user, String title, int type,
			int categoryId, String content, String address, String image,
			double latitude, double longitude, UploadListener uploadListener) {
		
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		// The argument order differs from this method's: image and coordinates come before content
		// and address.
		int res = instance.apiService.createPost(title, type, categoryId, image, latitude, longitude, content, address, uploadListener);
		showToast(res);
		return res;
	}

	public static int updateUserInfo(User user, String blogId, String content, String replyTo) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		
		// The client receives null first, then blogId, replyTo and content, in that order; user is
		// not sent.
		int res = instance.apiService.updateUserInfo(null, blogId, replyTo, content);
		showToast(res);
		return res;
	}

	public static int followTopic(User user, String blogId, boolean liked) {
		if (instance == null || instance.apiService == null) {
			return 0;
		}
		
		// The client's return value is dropped: this returns 0 and shows no toast.
		instance.apiService.followTopic(blogId, liked? 1 : 2);
		return 0;
	}

	/**
	 * Returns -1 only for a null ErrorCode; otherwise it toasts the code and returns 0. The toast
	 * does nothing for codes without a message, such as 0.
	 */
	public static int checkError(ErrorCode ec) {
		if (ec == null) {
			return -1;
		}
		
		showToast(ec.code);
		return 0;
	}

	public static int login(String username, String password) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		
		int res = instance.apiService.login(username, password);
		showToast(res);
		return res;
	}

	public static int forgetPassword(String username, String file, String tableName) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		// The client receives tableName before file.
		int res = instance.apiService.forgetPassword(username, tableName, file);
		showToast(res);
		return res;
	}

	/**
	 * Maps known negative result codes to localized strings, e.g. -1 to the connection message,
	 * and both -7 and -5001 to access denied. Any other code, including 0, gives null, as does a
	 * missing singleton or context.
	 */
	public static String errorMessageOf(int code) {
		if (instance == null || instance.context == null) {
			return null;
		}
		String msg = null;
		switch (code) {
		case -1: {
			msg = instance.context.getString(R.string.exception_connection);
		}
			break;
		case -5: {
			msg = instance.context.getString(R.string.exception_parse);
		}
			break;
		case -7: {
			msg = instance.context.getString(R.string.exception_access_deny);
		}
			break;
		case -3000: {
			msg = instance.context.getString(R.string.exception_user_name_duplicate);
		}
			break;
		case -3001: {
			msg = instance.context.getString(R.string.exception_user_email_duplicate);
		}
			break;
		case -3002: {
			msg = instance.context.getString(R.string.exception_user_id_duplicate);
		}
			break;
		case -3003: {
			msg = instance.context.getString(R.string.exception_user_name_format);
		}
			break;
		case -3005: {
			msg = instance.context.getString(R.string.exception_user_password_format);
		}
			break;
		case -3006: {
			msg = instance.context.getString(R.string.exception_user_email_format);
		}
			break;
		case -5001: {
			msg = instance.context.getString(R.string.exception_access_deny);
		}
			break;
		case -2001: {
			msg = instance.context.getString(R.string.exception_record_not_exist);
		}
			break;
		default:break;
		}
			
		return msg;
	}

	public static String publishBlogFull(User user, String title, int type,
			int categoryId, String content, String address, String image,
			double latitude, double longitude, int mode,
			UploadListener uploadListener) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		// Reset before the call so that a failure left by an earlier request is not reported
		// again.
		lastResult.code = 0;
		String res = instance.apiService.createPostForUrl(title, type, categoryId, image, content, address, uploadListener, latitude, longitude, mode, lastResult);
		checkError(lastResult);
		return res;
	}

	public static String translateText(String content) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		// Passes the fixed language codes zh and en to the client.
		String res = instance.apiService.translate(content, "zh", "en", lastResult);
		checkError(lastResult);
		return res;
	}

	public static List fetchPublicTimeline(int page, int count) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getLatestPosts(page, count, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getPostsByCategory(int page, int count, int type) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getPostsByCategory(page, count, type, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List fetchPublicTimeline(int page, int count, int topicId, long startTime) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		// Unlike the two-argument overload, this raises no toast; callers can read getLastError
		// instead.
		List res = instance.apiService.getLatestPosts(page, count, lastResult, topicId, startTime);
		return res;
	}

	public static List getUserFollows(int topicId, int page, int count, boolean needRequest) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		// E.g. when a list is cached, needRequest false returns it without a request, whatever
		// topicId and page are; true refetches and replaces the cache.
		if(cachedList == null || needRequest) {
			lastResult.code = 0;
			cachedList = instance.apiService.getUserFollows(page, count, topicId, lastResult);
			checkError(lastResult);
		}
		
		return cachedList;
	}

	public static List getPostsByFollowed(User user, int page, int count) {
		// A null user returns null before any request is made.
		if(instance == null || instance.apiService == null || user == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getPostsByFollowed(page, count, user.id, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List searchBlogs(String keyword, int type, int count) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.searchPosts(type, count, keyword, lastResult);
		checkError(lastResult);
		return res;
	}

	public static void setSyncEnabled(boolean enabled) {
		if (instance != null) {
			instance.enabled = enabled;
		}
	}

	/**
	 * Drops the client through detach and then drops the singleton; returns true. Later calls get
	 * their sentinels until init runs again.
	 */
	public static boolean release() {
		if(instance != null) {
			instance.detach();
			instance = null;
		}
		return true;
	}

	/**
	 * Replaces any existing singleton without detaching it, and returns true.
	 */
	public static boolean init(Context context) {
		instance = new ShareManager(context);
		return true;
	}

	public static boolean isFollowing(User user, User sms_users_02) {
		if (instance == null || instance.apiService == null || user == null || sms_users_02 == null) {
			return false;
		}
		
		lastResult.code = 0;
		boolean res = instance.apiService.isFollowing(user.id, sms_users_02.id, lastResult);
		checkError(lastResult);
		return res;
	}

	public static boolean isTopicFollowed(User user, String blogId) {
		if (instance == null || instance.apiService == null || user == null) {
			return false;
		}
		
		lastResult.code = 0;
		// There is no checkError call, so a failure here raises no toast.
		boolean res = instance.apiService.isTopicFollowed(user.id, blogId, lastResult);
		return res;
	}

	public static ShareManager getInstance() {
		return instance;
	}

	/**
	 * Returns -1 without posting when there is no singleton or the code has no message, and 0 once
	 * the message is sent.
	 */
	public static int showToast(int code) {
		if (instance == null) {
			return -1;
		}
		
		String msg = errorMessageOf(code);
		if (msg == null || msg.length() == 0) {
			return -1;
		}
		
		Message message = Message.obtain();
		message.what = MSG_SHOW_TOAST;
		message.obj = msg;
		// Passes the singleton as the callback whose handleMessage shows the text.
		UIHandler.sendMessage(message, instance);
		return 0;
	}

	/**
	 * Same request as login, but with no toast; the arguments go to the client as username and
	 * password, in that order.
	 */
	public static int loginWithoutToast(String old_psw, String user_psw) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		setSyncEnabled(true);
		
		int res = instance.apiService.login(old_psw, user_psw);
		return res;
	}

	public static int register(String usr_id, String old_psw, String user_psw) {
		if (instance == null || instance.apiService == null) {
			return -1;
		}
		
		// Unlike login, this does not call setSyncEnabled.
		int res = instance.apiService.register(usr_id, old_psw, user_psw);
		showToast(res);
		return res;
	}

	public static List getPostsByLikeCount(int page, int count) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getPostsByLikeCount(page, count, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getComments(int page, int count, int blogId) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getComments(page, count, blogId, lastResult);
		checkError(lastResult);
		return res;
	}

	/**
	 * needRequest is ignored: fans are fetched on every call and never cached.
	 */
	public static List getUserFans(int topicId, int page, 
			int count, boolean needRequest) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getUserFans(page, count, topicId, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getPostsByUser(User user, int page, int count) {
		if (instance == null || instance.apiService == null || user == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getPostsByUserId(page, count, user.id, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List searchUsers(String content, int page, int count) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.searchUsers(page, count, content, lastResult);
		checkError(lastResult);
		return res;
	}

	public static int getLastError() {
		// Reflects only the calls that use lastResult; action calls such as login leave it
		// untouched.
		if (lastResult != null) {
			return lastResult.code;
		}
		
		return 0;
	}

	/**
	 * Returns 0 when there is no client, which callers cannot tell apart from a real count of 0.
	 */
	public static int getPostCountByUser(int type) {
		int res = 0;
		if(instance == null || instance.apiService == null) {
			return res;
		}
		
		lastResult.code = 0;
		res = instance.apiService.getPostCountByUser(type, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getPostsByCommentCount(int page, int count) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getPostsByCommentCount(page, count, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getUserFollows(int topicId, int page, int count) {
		// Always refetches and replaces the cached list.
		return getUserFollows(topicId, page, count, true);
	}

	public static List searchPosts(String keyword, int type, int count) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.searchPosts(type, count, keyword, lastResult);
		checkError(lastResult);
		return res;
	}

	public static String getLastErrorMessage() {
		if(lastResult == null) {
			return null;
		}
		// E.g. after a query that left -3000, this returns the duplicate-user-name string.
		return errorMessageOf(lastResult.code);
	}

	public static int getFollowCount(int type) {
		int res = 0;
		if(instance == null || instance.apiService == null) {
			return res;
		}
		
		lastResult.code = 0;
		res = instance.apiService.getFollowCount(type, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getTopicsAdmin(int page, int count) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		// There is no checkError call, so failures are not toasted; fetchTopics makes the same
		// request.
		List res = instance.apiService.getTopicsAdmin(page, count, lastResult);
		return res;
	}

	public static List getUserFans(int topicId, int page, int count) {
		return getUserFans(topicId, page, count, true);
	}

	public static User getCurrentUser() {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		// Returns the client's currentUser field as it stands, without making a request.
		return instance.apiService.currentUser;
	}

	public static int getFansCount(int type) {
		int res = 0;
		if(instance == null || instance.apiService == null) {
			return res;
		}
		
		lastResult.code = 0;
		res = instance.apiService.getFansCount(type, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List fetchTopics(int page, int count) {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getTopicsAdmin(page, count, lastResult);
		return res;
	}

	public static List getMottos(int topicId, int page, int count) {
		if (instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		// topicId is not sent; only the paging values reach the client.
		List res = instance.apiService.getMottos(page, count, lastResult);
		checkError(lastResult);
		return res;
	}

	public static List getAdverts() {
		if(instance == null || instance.apiService == null) {
			return null;
		}
		
		lastResult.code = 0;
		List res = instance.apiService.getAdverts(lastResult);
		checkError(lastResult);
		return res;
	}

	public static boolean isEnabled() {
		if(instance == null) {
			return false;
		}
		
		// False whenever there is no singleton, whatever the last setSyncEnabled value was.
		return instance.enabled;
	}

	private void detach() {
		this.apiService = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SHOW_TOAST: {
			// Only String payloads are shown; the toast uses the context given to init.
			if(msg.obj != null && msg.obj instanceof String) {
				Logger.showSingleToast(context, (String)msg.obj);
			}
		}
			break;
		default:break;
		}
		// Returns false for every message, including the toast one.
		return false;
	}

}
