/*
 * Wraps one SnsApi client in a process-wide singleton and exposes static calls for blog feeds,
 * comments, users, follows, topics, adverts, login and translation. initInstance must run before
 * any of them; until then, or after uninitInstance, the network-backed calls skip the client and
 * return a default such as null, -1, 0 or false. A call either resets the shared static ErrorCode
 * and lets the client fill it, or gets an int result code back. Most calls then pass that code to
 * showErrorString, which maps it to a localized message and posts it through UIHandler so that
 * handleMessage toasts it on the UI thread. The nested Thread classes run follow, topic-follow,
 * publish, like and auto-login calls away from the caller's thread.
 */
package com.evvalia.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mob.tools.utils.UIHandler;
import com.sydatro.api.Advert;
import com.sydatro.api.Blog;
import com.sydatro.api.Comment;
import com.sydatro.api.ErrorCode;
import com.sydatro.api.SnsApi;
import com.sydatro.api.SubTitle;
import com.sydatro.api.Topic;
import com.sydatro.api.User;
import com.evvalia.FileUploadAndDownload.FileUploadAsyncTask;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.List;

public class SnsApiManager implements Handler.Callback{
	/**
	 * The what value that handleMessage reacts to; showErrorString puts the message text in
	 * msg.obj.
	 */
	private static final int MSG_SHOW_ERROR_CODE = 1;

	/**
	 * Set by initInstance and cleared by uninitInstance; every static wrapper checks it for null
	 * before touching the client.
	 */
	private static SnsApiManager gInstance = null;
	
	public static final int LOAD_COUNT = 30;
	public static final int VIDEO_MAX_WIDTH = 640;
	public static final int VIDEO_MAX_HEIGHT = 360;
	
	/**
	 * One instance shared by all wrappers on every thread: each call overwrites mResponseCode, so
	 * getLastErrorCode and getLastErrorString report what the most recent call left behind,
	 * whichever thread made it.
	 */
	private static ErrorCode sErrorCode = new ErrorCode();
	/**
	 * Follow-list cache written only by getAttentionPeople; it is not keyed by user id, so a
	 * non-refresh call returns whichever list was fetched last.
	 */
	private static List<User> mLoginUserAttentionList = null; 

	/**
	 * Runs attentionPeople on its own thread; the result code is discarded and any exception, such
	 * as one from a null target user, is only printed.
	 */
	public static class AttentionPeopleThread extends Thread{
		private User mAttentionPeople = null;
		private User mBeAttentionPeople = null;
		private boolean mIsAttention = false;
		
		public AttentionPeopleThread(User attentionPeople, User beAttentionPeople, boolean isAttention){
			mAttentionPeople = attentionPeople;
			mBeAttentionPeople = beAttentionPeople;
			mIsAttention = isAttention;
		}
		
		@Override
		public void run(){
			try{
				SnsApiManager.attentionPeople(mAttentionPeople, mBeAttentionPeople, mIsAttention);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Skips the request when the user or topic is null; no exception handling here, unlike the
	 * other worker threads.
	 */
	public static class AttentionTopicThread extends Thread{
		private User mUser = null;
		private String mTopic = null;
		private boolean mIsAttention = false;
		
		public AttentionTopicThread(User user, String topic, boolean isAttention){
			mUser = user;
			mTopic = topic;
			mIsAttention = isAttention;
		}
		
		@Override
		public void run(){
			if(mUser != null && mTopic != null){
				SnsApiManager.attentionTopic(mUser, mTopic, mIsAttention);
			}
		}
	}
	
	/**
	 * Gets the raw result code from publishBlog, called on the worker thread rather than the UI
	 * thread.
	 */
	public static interface PublisBlogListener{
		public void onPulibshBlogFinish(int error);
	}
	
	/**
	 * Picks the blog type from the file: 1 when AppFileManager reports a photo, 2 for any other
	 * path. The listener is optional and runs on this worker thread.
	 */
	public static class PublishBlogThreade extends Thread{
		private User mUser = null;
		private int mCategory = -1;
		private String mFilePath = null;
		private String mThumbPath = null;
		private String mTag = null;
		private int mType = 0;
		private String mTitle;
		private PublisBlogListener mListener = null;
		public PublishBlogThreade(User user, int category, String filePath, String fileThumbPath, String tag, PublisBlogListener listener){
			mUser = user;
			mCategory = category;
			mFilePath = filePath;
			mThumbPath = fileThumbPath;
			mTag = tag;
			mListener = listener;
			// 1 = photo, 2 = video
			if(AppFileManager.getInstance().isPhoto(filePath))
				mType = 1;
			else 
				mType = 2;
			
		}
		
		@Override
		public void run(){
			try{
				int ret = SnsApiManager.publishBlog(mUser, mTitle, mType, mCategory, mFilePath, mThumbPath, mTag);
				if(mListener != null){
					mListener.onPulibshBlogFinish(ret);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs likeBlog on its own thread; a null blog makes likeBlog throw, and the exception is
	 * printed and dropped here.
	 */
	public static class LikeThread extends Thread{
		private User mUser = null;
		private Blog mBlog = null;
		private boolean mLike = false;
		public LikeThread(User user, Blog blog, boolean like){
			mUser = user;
			mBlog = blog;
			mLike = like;
		}
		
		@Override
		public void run(){
			try{
				SnsApiManager.likeBlog(mBlog, mLike);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Logs in only if no user is logged in yet and both credentials are non-empty, using
	 * loginWithoutHint so a failed attempt shows no toast.
	 */
	public static class AutoLoginThread extends Thread{
		private String mUsername = null;
		private String mPassword = null;
		public AutoLoginThread(String username, String password){
			mUsername = username;
			mPassword = password;
		}
		@Override
		public void run(){
			User u = getLoginUser();
			if(u == null){
				if(mUsername != null && mUsername.length() != 0 && 
						mPassword != null && mPassword.length() != 0){
					loginWithoutHint(mUsername, mPassword);
				}
			}			
		}
	}
	
	/**
	 * Used to load error strings and as the context for toasts.
	 */
	private Context mContext = null;
	/**
	 * Set to null by destory; the wrappers test it as well as gInstance.
	 */
	private SnsApi mApi = null;
	
	/**
	 * Runs on the thread UIHandler dispatches to; anything but a non-null String in obj is
	 * ignored, and false is always returned.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case MSG_SHOW_ERROR_CODE:{
			if(msg.obj != null && msg.obj instanceof String){
				TLog.Toast(mContext, (String)msg.obj);
			}
			break;
		}
		default: break;
		}
		return false;
	}

	private SnsApiManager(Context context){
		mContext = context;
		mApi = new SnsApi();
	}
	
	/**
	 * Drops only the client; gInstance itself is cleared by uninitInstance.
	 */
	private void destory(){
		mApi = null;
	}
	
	/**
	 * Replaces any existing instance without calling destory on it; always returns true.
	 */
	public static boolean initInstance(Context context){
		gInstance = new SnsApiManager(context);
		return true;
	}
	
	public static boolean uninitInstance(){
		if(gInstance != null){
			gInstance.destory();
			gInstance = null;
		}
		return true;
	}
	
	public static SnsApiManager getInstance(){
		return gInstance;
	}
	
	/**
	 * Returns -1 only for a null code; otherwise forwards it and returns 0 even when no message is
	 * shown.
	 */
	public static int showErrorString(ErrorCode code){
		if(code == null) return -1;
		showErrorString(code.mResponseCode);
		return 0;
	}
	
	/**
	 * Reads the shared code, so the value belongs to the last call made from any thread.
	 */
	public static int getLastErrorCode(){
		return sErrorCode == null ? 0 : sErrorCode.mResponseCode;
	}
	
	/**
	 * Returns null for 0, for any code not listed and before initInstance. For example, -7 and
	 * -5001 both give the upload-failure message and -2001 gives the login-timeout one.
	 */
	public static String getErrorString(int errorCode){
		String string = null;
		if(gInstance != null && gInstance.mContext != null){
			switch(errorCode){
			case 0:{
				string = null;
				break;
			}
			case -1:{
				string = gInstance.mContext.getString(R.string.err_invalid_network);
				break;
			}
			case -5:{
				string = gInstance.mContext.getString(R.string.err_user_not_login);
				break;
			}
			case -7:
			case -5001: { 
				string = gInstance.mContext.getString(R.string.err_file_upload_fail);
				break;
			}
			case -2001:{ //session timeout
				string = gInstance.mContext.getString(R.string.err_login_timeout);
				break;
			}
			case -3000:{
				string = gInstance.mContext.getString(R.string.err_username_error);
				break;
			}
			case -3001:{
				string = gInstance.mContext.getString(R.string.err_username_already_exists);
				break;
			}
			case -3002:{
				string = gInstance.mContext.getString(R.string.err_password_error);
				break;
			}
			case -3003:{
				string = gInstance.mContext.getString(R.string.err_verify_code_error);
				break;
			}
			case -3005:{
				string = gInstance.mContext.getString(R.string.err_cellphone_already_register);
				break;
			}
			case -3006:{
				string = gInstance.mContext.getString(R.string.err_user_not_found);
				break;
			}
			}
		}
		return string;
	}
	
	public static String getLastErrorString(){
		return sErrorCode == null ? null : getErrorString(sErrorCode.mResponseCode);
	}
	
	/**
	 * Returns 0 only when a non-empty message was queued. A success code 0 maps to null, so this
	 * returns -1 without any error having occurred.
	 */
	public static int showErrorString(int errorCode){
		int ret = -1;
		if(gInstance != null){
			String string = getErrorString(errorCode);
			if(string != null && string.length() != 0){
				// Takes a pooled Message; the handler reads what and obj, and UIHandler delivers
				// it to handleMessage on the UI thread.
				Message msg = Message.obtain();
				msg.what = MSG_SHOW_ERROR_CODE;
				msg.obj = string;
				UIHandler.sendMessage(msg, gInstance);
				ret = 0;
			}
		}
		return ret;
	}
	
	/** get the blogs of announce
	 */
	public static List<Blog> getLatestBlogList(int start, int number){
		List<Blog> blogList = null;
		if(gInstance != null && gInstance.mApi != null){
			// Reset before the request so that a code left over from an earlier call is not shown
			// if the client leaves it untouched.
			sErrorCode.mResponseCode = 0;
			blogList = gInstance.mApi.blogGetLatest(start, number, sErrorCode);
			// A failure is toasted here, and the list is returned as the client gave it, null or
			// not.
			showErrorString(sErrorCode);
		}	
        return blogList; 
	}
	
	/** get the blogs of announce, without showing errors
	 */
	public static List<Blog> getLatestBlogList(int start, int number, int requestType, long minRequestInterval){
		List<Blog> blogList = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Forwards requestType and minRequestInterval to the client and shows no error; the
			// caller reads it through getLastErrorCode.
			blogList = gInstance.mApi.blogGetLatest(start, number, sErrorCode, requestType, minRequestInterval);
		}	
        return blogList; 
	}
	
	/**
	 * 获取视频列表：按照点赞数
	 */
	public static List<Blog> getBlogListOrderLike(int start, int number){
		List<Blog> blogList = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Pages through blogs ordered by like count.
			blogList = gInstance.mApi.blogGetByLikeCount(start, number, sErrorCode);
			showErrorString(sErrorCode);
		}	
        return blogList; 
	}
	public static List<Blog> getBlogListOrderMessage(int start, int number){
		List<Blog> blogList = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Pages through blogs ordered by comment count.
			blogList = gInstance.mApi.blogGetByCommentCount(start, number, sErrorCode);
			showErrorString(sErrorCode);
		}	
        return blogList; 
	}
	
	
	
	/** get the blogs that are the topic
	 */
	public static List<Blog> getBlogListByTopic(String topic, int start, int number){
		List<Blog> blogList = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Uses the same blogSearch request as searchBlog, with the topic as the search key.
			blogList = gInstance.mApi.blogSearch(start, number, topic, sErrorCode);
			showErrorString(sErrorCode);
		}
		return blogList;
	}
	
	/** return true if the user has the topic in following
	 */
	public static boolean isUserAttentionTopic(User user,String topic){
		boolean isAttention = false;
		// A null user gives false without a request; a failed check is not toasted.
		if(gInstance != null && gInstance.mApi != null && user != null){
			sErrorCode.mResponseCode = 0;
			isAttention = gInstance.mApi.topicFollowCheck(user.id, topic, sErrorCode);
		}
		return isAttention;
	}
	

	public static List<Blog> getUserAttentionBlogList(User user, int start, int number){
		List<Blog> blogList = null;
		// A null user gives null without a request.
		if(gInstance != null && gInstance.mApi != null && user != null){
			sErrorCode.mResponseCode = 0;
			blogList = gInstance.mApi.blogGetByFollowUsersAndTopics(start, number, user.id, sErrorCode);
			showErrorString(sErrorCode);
		}
		return blogList;
	}
	
	public static List<Blog> getBlogListByCategory(int start, int number, int category){
		List<Blog> blogList = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			blogList = gInstance.mApi.blogGetByCategory(start, number, category, sErrorCode);
			showErrorString(sErrorCode);
		}
		return blogList;
	}
	
	public static List<Blog> getUserBlogList(User user, int start, int number){
		List<Blog> blogList = null;
		// The user is not null-checked here; user.id is read, so the caller must pass a non-null
		// user.
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			blogList = gInstance.mApi.blogGetByUser(start, number, user.id, sErrorCode);
			showErrorString(sErrorCode);
		}
		return blogList;
	}
	
	/** publish a blog
	 */
	public static int publishBlog(User user, String title,int type, int category, String filePath, String fileThumbPath, String tag){
		// Forwards with coordinates 0, 0 and no upload progress listener; the user argument is not
		// forwarded.
		return publishBlog(user, title, type, category, filePath, fileThumbPath, tag, 0, 0, null);
	}
	
	/**
	 * blogCreate returns a result code directly instead of filling sErrorCode, and that code is
	 * what gets shown and returned.
	 */
	public static int publishBlog(User user, String title, int type, int category, String filePath, String fileThumbPath, String tag, double latitude, double longtitude, FileUploadAsyncTask.UploadProgressListener listener){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			ret = gInstance.mApi.blogCreate(title, type, category, tag, latitude, longtitude, filePath, fileThumbPath, listener);
			showErrorString(ret);
		}
		return ret;
	}
	
	/**
	 * Returns the uploaded file's URL, or null on failure or before init; the error arrives
	 * through sErrorCode.
	 */
	public static String createOwnerBlog(User user, String title, int type, int category, String filePath, String fileThumbPath, String tag, double latitude, double longitude, int owner, FileUploadAsyncTask.UploadProgressListener listener){
		String fileUrl = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			fileUrl = gInstance.mApi.blogCreateWithOwner(title, type, category, tag, filePath, fileThumbPath, listener, latitude, longitude, owner, sErrorCode);
			showErrorString(sErrorCode);
		}
		return fileUrl;
	}
	
	public static int deleteBlog(User user, int blogId){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// Only the blog id is sent; the user argument is not used.
			ret = gInstance.mApi.blogDelete(blogId);
			showErrorString(ret);
		}
		return ret;
	}
	
	/** like a blog
	 */
	public static int likeBlog(Blog blog, boolean like){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// 1 = like, 2 = unlike
			ret = gInstance.mApi.blogLikeSubmit(blog.id, (like ? 1 : 2));
			showErrorString(ret);
		}
		return ret;
	}
	
	/** comment a blog
	 */
	public static int commentBlog(int blogId, User user, String message){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// Only the blog id and text are sent; the user argument is not used.
			ret = gInstance.mApi.blogCommentSubmit(blogId, message);
			showErrorString(ret);
		}
		return ret;
	}
	
	/** get the comment list of the blog
	 */
	public static List<Comment> getBlogCommentList(int start, int number, int id){
		List<Comment> comments = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// The blog id is the last argument, after the paging values.
			comments = gInstance.mApi.blogCommentGet(start, number, id, sErrorCode);
			showErrorString(sErrorCode);
		}
		return comments;
	}
	
	/** user login
	 */
	public static int login(String phone, String password){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// Same request as loginWithoutHint, but failures are toasted.
			ret = gInstance.mApi.userLogin(phone, password);
			showErrorString(ret);
		}
		return ret;
	}
	
	public static int loginWithoutHint(String phone, String password){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			ret = gInstance.mApi.userLogin(phone, password);
		}
		return ret;
	}
	
	public static int cancelUserLogin(User user){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// The stored flag is cleared before the logout request, so it stays false even when
			// the logout fails.
			WRControlManager.getInstance(gInstance.mContext).putBoolean("last_login_success", false);
			ret = gInstance.mApi.userLogout();
			showErrorString(ret);
		}
		return ret;
	}
	
	public static User getLoginUser(){
		// Reads the client's logged-in user field; null before login, before init or after uninit.
		return gInstance != null && gInstance.mApi != null ? gInstance.mApi.mUserLogin : null;
	}
	
	public static int updateUserInfo(User user, String nickName, String signature, String iconPath){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// The client takes nickname, icon path and signature in that order, unlike this
			// method's parameters; the first argument is passed as null and the user argument is
			// not forwarded.
			ret = gInstance.mApi.userUpdateInfo(null, nickName, iconPath, signature);
			showErrorString(ret);
		}
		return ret;
	}
	
	public static int attentionPeople(User attentionUser, User beAttentionUser, boolean attention){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// 1 = follow, 2 = unfollow
			ret = gInstance.mApi.userFollowSubmit(beAttentionUser.id, (attention ? 1 : 2));
			showErrorString(ret);
		}
		return ret;
	}
	
	public static List<User> getAttentionPeople(int userId, int startId, int count){
		// Always refetches, which also replaces the cached list.
		return getAttentionPeople(userId, startId, count, true);
	}
	
	public static List<User> getAttentionPeople(int userId, int startId, int count, boolean refresh){
		List<User> following = null;
		if(gInstance != null && gInstance.mApi != null){
			// reuse the cached list unless a refresh is requested
			if(mLoginUserAttentionList == null || refresh){
				sErrorCode.mResponseCode = 0;
				mLoginUserAttentionList = gInstance.mApi.getFollowUser(startId, count, userId, sErrorCode);
				showErrorString(sErrorCode);
			}
			
			following = mLoginUserAttentionList;
		}
		return following;
	}
	
	public static int getAttentionPeopleCount(int userId){
		int count = 0;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Returns 0 before init, so 0 does not mean the user follows nobody.
			count = gInstance.mApi.getFollowUserCount(userId, sErrorCode);
			showErrorString(sErrorCode);
		}
		return count;
	}
	
	public static int getFansPeopleCount(int userId){
		int count = 0;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Returns 0 before init as well as when the user has no fans.
			count = gInstance.mApi.getFansUserCount(userId, sErrorCode);
			showErrorString(sErrorCode);
		}
		return count;
	}

	public static boolean isUserAttentionOtherUser(User attentionUser, User beAttentionUser){
		boolean isAttention = false;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Both users must be non-null because both ids are read.
			isAttention = gInstance.mApi.checkFollow(attentionUser.id,beAttentionUser.id, sErrorCode);
			showErrorString(sErrorCode);
		}
		return isAttention;
	}
	
	public static List<User> getFansPeople(int userId, int startId, int count){
		return getFansPeople(userId, startId, count, true);
	}
	
	public static List<User> getFansPeople(int userId, int startId, int count, boolean refresh){
		List<User> fans = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Always queries and keeps no cache, unlike getAttentionPeople.
			fans = gInstance.mApi.getFansUser(startId, count, userId, sErrorCode);
			showErrorString(sErrorCode);
		}
		return fans;
	}
	
	public static List<User> searchUser(String key, int startId, int count){
		List<User> users = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Pages through users matching the key.
			users = gInstance.mApi.searchUser(startId, count, key, sErrorCode);
			showErrorString(sErrorCode);
		}
		return users;
	}
	
	
	public static List<Blog> searchBlog(String searchKey, int startId, int count){
		List<Blog> blogs = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			blogs = gInstance.mApi.blogSearch(startId, count, searchKey, sErrorCode);
			showErrorString(sErrorCode);
		}
		return blogs;
	}
	
	public static int forgetPassword(String phone, String check, String newPwd){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// The client takes the new password before the verification code, the reverse of this
			// method's parameter order.
			ret = gInstance.mApi.userForgetPassword(phone, newPwd, check);
			showErrorString(ret);
		}
		return ret;
	}
	
	public static int registerUser(String phone, String password, String check){
		int ret = -1;
		if(gInstance != null && gInstance.mApi != null){
			// The verification code is passed last, as in this method's parameters.
			ret = gInstance.mApi.userRegister(phone, password, check);
			showErrorString(ret);
		}
		return ret;
	}
	
	public static List<Advert> getSystemAD(){
		List<Advert> adverts = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// No paging here; the client returns its latest adverts.
			adverts = gInstance.mApi.advertGetLatest(sErrorCode);
			showErrorString(sErrorCode);
		}
		return adverts;
	}
	
	public static List<Topic> getChannelTopics(int startId, int count){
		List<Topic> topics = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// No toast on failure; the caller checks getLastErrorCode.
			topics = gInstance.mApi.topicGetAdmin(startId, count, sErrorCode);
		}
		return topics;
	}
	
	public static List<Topic> getHotTopics(int startId, int count){
		List<Topic> topics = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Issues the same topicGetAdmin request as getChannelTopics.
			topics = gInstance.mApi.topicGetAdmin(startId, count, sErrorCode);
		}
		return topics;
	}

	
	public static int attentionTopic(User user, String topic, boolean atten){
		if(gInstance != null && gInstance.mApi != null){
			// 1 = follow, 2 = unfollow
			gInstance.mApi.topicFollowSubmit(topic, atten ? 1 : 2);
		}
		return 0;
	}
	
	
	public static List<SubTitle> getSubTitle(int category, int startId, int count){
		List<SubTitle> subTitles = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			subTitles = gInstance.mApi.getSubTitles(startId, count, sErrorCode);
			showErrorString(sErrorCode);
		}
		return subTitles;
	}
	
	public static int reportBlog(int blodId, int type, String reason){
		int result = 0;
		if(gInstance != null && gInstance.mApi != null){
			// No error is shown, and before init this returns 0 rather than -1.
			result = gInstance.mApi.reportBlog(blodId, type, reason);
		}
		return result;
	}
	
	public static String translateLanguage(String text){
		String result = null;
		if(gInstance != null && gInstance.mApi != null){
			sErrorCode.mResponseCode = 0;
			// Sends the text with the language codes "zh" and "en"; the result is null on failure
			// or before init.
			result = gInstance.mApi.translateLanguage(text,"zh","en", sErrorCode);
			showErrorString(sErrorCode);
		}
		return result;
	}
}
