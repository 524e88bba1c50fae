package com.sydatro.api;

import com.lidroid.xutils.http.RequestParams;
import com.evvalia.transfer.ProgressHttpEntity;
import com.evvalia.transfer.UploadListener;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the community server. Every operation is one HTTP POST of form fields (UTF-8) to
 * "http://" + server.host + "/sns/" + path, where the system property server.host (host[:port])
 * defaults to 203.0.113.10. While a user is logged in every request also carries the field "token"
 * from the login answer. A null field is left out.
 * <p>
 * Every answer is a JSON object with "code" (ErrorCode.SUCCESS or an ErrorCode value, sent with
 * HTTP 200) and, on success, the keys listed below. No answer or a status other than 200 gives
 * ERROR_UNKNOWN; an answer that is not the expected JSON gives ERROR_PARAM. Lists are paged by
 * "start" (items to skip) and "count". A post is what Blog(JSONObject) reads, with its user's keys
 * ("user_id", "nickname", "cellphone", "avatar_url", "description") flat in it; a comment is what
 * Comment(JSONObject) reads, likewise; users, topics, adverts and subtitles are what User, Topic,
 * Advert and SubTitle read.
 * <pre>
 * path                   fields                                   answer keys
 * post/latest            start, count                             posts
 * post/by_like_count     start, count                             posts
 * post/by_comment_count  start, count                             posts
 * post/by_category       start, count, category                   posts
 * post/by_user           start, count, user_id                    posts
 * post/by_followed       start, count, user_id                    posts (followed users and topics)
 * post/search            start, count, keyword                    posts
 * post/count             user_id                                  count
 * post/create            multipart: title, type, category, tag,   id, url
 *                        latitude, longitude, owner, file, thumb
 * post/delete            post_id
 * post/like              post_id, action (1 like, 2 unlike)
 * post/report            post_id, type, reason
 * comment/create         post_id, content
 * comment/list           start, count, post_id                    comments
 * user/login             phone, password                          token, user
 * user/logout
 * user/register          phone, code, password
 * user/forget_password   phone, code, password
 * user/update            nickname, description, avatar (file;     user
 *                        multipart when given)
 * user/follow            user_id, action (1 follow, 2 unfollow)
 * user/is_following      user_id, follow_user_id                  followed (0 or 1)
 * user/relations         start, count, user_id,                   follows_count, follows,
 *                        type (1 follows, 2 fans)                 fans_count, fans (both lists
 *                                                                 always sent, the other may be [])
 * user/search            start, count, keyword                    users
 * topic/follow           topic, action (1 follow, 2 unfollow)
 * topic/is_followed      user_id, topic                           followed (0 or 1)
 * topic/admin            start, count                             topics
 * advert/latest                                                   adverts
 * subtitle/list          start, count                             subtitles
 * translate              text, from, to                           TranslationResult's format
 *                                                                 (errNum, errMsg, retData; no code)
 * </pre>
 */
public class SnsApiClient {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	
	/**
	 * Set only by login and updateUserInfo, always from the server's answer, and cleared by
	 * logout.
	 */
	public User currentUser = null;
	
	/**
	 * Null until login succeeds and again after logout; while it is null, the "token" field is not
	 * sent.
	 */
	private String token = null;
	private String baseUrl = null;
	private HttpCache http = null;
	
	public SnsApiClient() {
		// The host is read once here; setting server.host later does not move a client that
		// already exists.
		baseUrl = "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/";
		http = new HttpCache();
	}
	
	/**
	 * Null values are left out. Numbers arrive boxed and so are always sent, 0 included: start 0
	 * still sends start=0.
	 */
	private static void add(RequestParams params, String name, Object value) {
		if (null != value) {
			params.addBodyParameter(name, String.valueOf(value));
		}
	}
	
	/**
	 * Each text part names UTF-8 in its own content type; as in add, a null value is left out.
	 */
	private static void addText(MultipartEntityBuilder builder, String name, Object value) {
		if (null != value) {
			builder.addTextBody(name, String.valueOf(value), ContentType.create("text/plain", UTF8));
		}
	}
	
	/**
	 * Every form request starts here so the session token goes with it.
	 */
	private RequestParams newParams() {
		RequestParams params = new RequestParams();
		add(params, "token", token);
		return params;
	}
	
	private RequestParams pageParams(int start, int count) {
		RequestParams params = newParams();
		add(params, "start", start);
		add(params, "count", count);
		return params;
	}
	
	/**
	 * Sets errorCode from the answer; returns the answer only when its code is SUCCESS.
	 */
	private JSONObject parse(String answer, ErrorCode errorCode) {
		// A null answer, which covers both no answer and a status other than 200, gives
		// ERROR_UNKNOWN.
		if (null == answer) {
			errorCode.code = ErrorCode.ERROR_UNKNOWN;
			return null;
		}
		try {
			JSONObject json = new JSONObject(answer);
			// A missing or non-numeric "code" throws here and ends as ERROR_PARAM, the same as
			// text that is not JSON.
			errorCode.code = json.getInt("code");
			// On a server error the JSON is dropped, but errorCode keeps the server's own value,
			// so callers see null plus the reason.
			return ErrorCode.SUCCESS == errorCode.code ? json : null;
		} catch (JSONException e) {
			errorCode.code = ErrorCode.ERROR_PARAM;
			return null;
		}
	}
	
	private JSONObject post(String path, RequestParams params, ErrorCode errorCode) {
		return parse(http.post(baseUrl + path, params), errorCode);
	}
	
	/**
	 * For operations whose answer has no keys of interest: only the code is kept.
	 */
	private int post(String path, RequestParams params) {
		ErrorCode errorCode = new ErrorCode();
		post(path, params, errorCode);
		return errorCode.code;
	}
	
	private List getPosts(String path, RequestParams params, ErrorCode errorCode) {
		return readPosts(post(path, params, errorCode), errorCode);
	}
	
	/**
	 * A null json means parse has already set errorCode, which is then left as it is; only a
	 * malformed list turns it into ERROR_PARAM.
	 */
	private List readPosts(JSONObject json, ErrorCode errorCode) {
		if (null != json) {
			try {
				return Blog.createBlogListFromJson(json);
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	private List getUsers(String path, RequestParams params, ErrorCode errorCode) {
		JSONObject json = post(path, params, errorCode);
		if (null != json) {
			try {
				return User.createUserListFromJson(json, "users");
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 both for a real count of zero and for any failure; only errorCode tells them
	 * apart.
	 */
	private int getCount(String path, RequestParams params, ErrorCode errorCode) {
		JSONObject json = post(path, params, errorCode);
		if (null != json) {
			try {
				return json.getInt("count");
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return 0;
	}
	
	private boolean isFollowed(String path, RequestParams params, ErrorCode errorCode) {
		JSONObject json = post(path, params, errorCode);
		if (null != json) {
			try {
				// Any non-zero value counts as followed, not just 1.
				return 0 != json.getInt("followed");
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		// false is also the result of any failure; only errorCode tells it from "not followed".
		return false;
	}
	
	/**
	 * type chooses which list is paged; the answer holds both counts and both lists, one of them
	 * possibly empty.
	 */
	private UserRelations getRelations(int start, int count, int userId, int type, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "user_id", userId);
		add(params, "type", type);
		JSONObject json = post("user/relations", params, errorCode);
		if (null != json) {
			try {
				return UserRelations.parseUserRelations(json);
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	public List getLatestPosts(int start, int count, ErrorCode errorCode) {
		return getPosts("post/latest", pageParams(start, count), errorCode);
	}
	
	/**
	 * The latest posts through the answer cache: cacheFlag is one of HttpCache's flags and
	 * cacheTimeout the absolute expiry in milliseconds (-1 never, 0 not saved).
	 */
	public List getLatestPosts(int start, int count, ErrorCode errorCode, int cacheFlag, long cacheTimeout) {
		// Whatever http.load returns, cached or fresh, is parsed exactly like a post answer, so a
		// null from it gives ERROR_UNKNOWN.
		String answer = http.load(baseUrl + "post/latest", pageParams(start, count), cacheFlag, cacheTimeout);
		return readPosts(parse(answer, errorCode), errorCode);
	}
	
	public List getPostsByLikeCount(int start, int count, ErrorCode errorCode) {
		return getPosts("post/by_like_count", pageParams(start, count), errorCode);
	}
	
	public List getPostsByCommentCount(int start, int count, ErrorCode errorCode) {
		return getPosts("post/by_comment_count", pageParams(start, count), errorCode);
	}
	
	public List getPostsByCategory(int start, int count, int category, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "category", category);
		return getPosts("post/by_category", params, errorCode);
	}
	
	public List getPostsByUserId(int start, int count, int userId, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "user_id", userId);
		return getPosts("post/by_user", params, errorCode);
	}
	
	/**
	 * Posts of the users and topics that the user follows.
	 */
	public List getPostsByFollowed(int start, int count, int userId, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "user_id", userId);
		return getPosts("post/by_followed", params, errorCode);
	}
	
	public List searchPosts(int start, int count, String keyword, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "keyword", keyword);
		return getPosts("post/search", params, errorCode);
	}
	
	public int getPostCountByUser(int userId, ErrorCode errorCode) {
		RequestParams params = newParams();
		add(params, "user_id", userId);
		return getCount("post/count", params, errorCode);
	}
	
	/**
	 * Sends post/create as a multipart body; listener gets onStart, the bytes sent against the
	 * whole body length (keyed by filePath), and onComplete, all on the calling thread.
	 */
	private JSONObject upload(String title, int type, int category, String tag, double latitude, double longitude,
			int owner, String filePath, String thumbPath, UploadListener listener, ErrorCode errorCode) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF8);
		addText(builder, "token", token);
		addText(builder, "title", title);
		addText(builder, "type", type);
		addText(builder, "category", category);
		addText(builder, "tag", tag);
		addText(builder, "latitude", latitude);
		addText(builder, "longitude", longitude);
		addText(builder, "owner", owner);
		// filePath must not be null, since new File(null) throws NullPointerException before any
		// request is made. thumbPath may be null and is then left out.
		builder.addPart("file", new FileBody(new File(filePath)));
		if (null != thumbPath) {
			builder.addPart("thumb", new FileBody(new File(thumbPath)));
		}
		HttpEntity entity = builder.build();
		// The total length is taken from the entity before wrapping, the whole body with
		// boundaries and text parts included. It is the figure the listener's progress is measured
		// against, and it is negative when unknown.
		ProgressHttpEntity progressEntity = new ProgressHttpEntity(entity,
				new ProgressForwarder(this, listener, filePath, entity.getContentLength()));
		
		// onStart and onComplete bracket the blocking post. onComplete is called even when the
		// post fails, so it does not mean success; the outcome is only in errorCode.
		if (null != listener) {
			listener.onStart(filePath);
		}
		// This starts empty rather than from newParams because the token is already a part of the
		// multipart body.
		RequestParams params = new RequestParams();
		params.setBodyEntity(progressEntity);
		String answer = http.post(baseUrl + "post/create", params);
		if (null != listener) {
			listener.onComplete(filePath);
		}
		return parse(answer, errorCode);
	}
	
	/**
	 * Publishes a post made in the app (owner Blog.BLOG_OWNER_APP); returns the ErrorCode value.
	 */
	public int createPost(String title, int type, int category, String tag, double latitude, double longitude,
			String filePath, String thumbPath, UploadListener listener) {
		ErrorCode errorCode = new ErrorCode();
		// The answer's id and url are dropped; only the code comes back.
		upload(title, type, category, tag, latitude, longitude, Blog.BLOG_OWNER_APP, filePath, thumbPath,
				listener, errorCode);
		return errorCode.code;
	}
	
	/**
	 * Publishes a post for the given owner (e.g. Blog.BLOG_OWNER_SHARE); returns its page URL, or
	 * null with the reason in errorCode.
	 */
	public String createPostForUrl(String title, int type, int category, String tag, String filePath,
			String thumbPath, UploadListener listener, double latitude, double longitude, int owner,
			ErrorCode errorCode) {
		JSONObject json = upload(title, type, category, tag, latitude, longitude, owner, filePath, thumbPath,
				listener, errorCode);
		if (null != json) {
			try {
				// A success answer without "url" is reported as ERROR_PARAM even though the server
				// has taken the post.
				return json.getString("url");
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	public int deletePost(int postId) {
		RequestParams params = newParams();
		add(params, "post_id", postId);
		return post("post/delete", params);
	}
	
	/**
	 * action: Like.ACTION_LIKE or Like.ACTION_UNLIKE.
	 */
	public int likePost(int postId, int action) {
		RequestParams params = newParams();
		add(params, "post_id", postId);
		add(params, "action", action);
		return post("post/like", params);
	}
	
	public int reportPost(int postId, int type, String reason) {
		RequestParams params = newParams();
		add(params, "post_id", postId);
		add(params, "type", type);
		add(params, "reason", reason);
		return post("post/report", params);
	}
	
	public int postComment(int postId, String content) {
		RequestParams params = newParams();
		add(params, "post_id", postId);
		add(params, "content", content);
		return post("comment/create", params);
	}
	
	public List getComments(int start, int count, int postId, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "post_id", postId);
		JSONObject json = post("comment/list", params, errorCode);
		if (null != json) {
			try {
				return Comment.createCommentListFromJson(json);
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	/**
	 * On success the answer's user becomes currentUser and its token goes with later requests.
	 */
	public int login(String phone, String password) {
		// If a user is already logged in, the old token goes along with the login request.
		RequestParams params = newParams();
		add(params, "phone", phone);
		add(params, "password", password);
		ErrorCode errorCode = new ErrorCode();
		JSONObject json = post("user/login", params, errorCode);
		if (null != json) {
			try {
				// The user is parsed before the token is stored, so a malformed user leaves both
				// token and currentUser as they were.
				User user = new User(json.getJSONObject("user"));
				token = json.getString("token");
				currentUser = user;
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return errorCode.code;
	}
	
	/**
	 * The session ends on this side whatever the server answers.
	 */
	public int logout() {
		// Sent before the token is cleared so that the request still carries the token it ends.
		int ret = post("user/logout", newParams());
		currentUser = null;
		token = null;
		return ret;
	}
	
	public int register(String phone, String verifyCode, String password) {
		RequestParams params = newParams();
		add(params, "phone", phone);
		add(params, "code", verifyCode);
		add(params, "password", password);
		return post("user/register", params);
	}
	
	public int forgetPassword(String phone, String verifyCode, String password) {
		RequestParams params = newParams();
		add(params, "phone", phone);
		add(params, "code", verifyCode);
		add(params, "password", password);
		return post("user/forget_password", params);
	}
	
	/**
	 * Changes the logged-in user (the user argument is not sent); avatarPath, if the file is there,
	 * is a picture sent as "avatar". On success the answer's user replaces currentUser.
	 */
	public int updateUserInfo(User user, String nickname, String avatarPath, String description) {
		RequestParams params = newParams();
		add(params, "nickname", nickname);
		add(params, "description", description);
		// A path to a missing file is skipped without notice and the rest is still sent; with a
		// file attached the request goes as multipart.
		if (null != avatarPath && new File(avatarPath).exists()) {
			params.addBodyParameter("avatar", new File(avatarPath));
		}
		ErrorCode errorCode = new ErrorCode();
		JSONObject json = post("user/update", params, errorCode);
		if (null != json) {
			try {
				// currentUser becomes a new object; the User passed in is not changed.
				currentUser = new User(json.getJSONObject("user"));
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return errorCode.code;
	}
	
	/**
	 * action: 1 follow, 2 unfollow.
	 */
	public int followUser(int userId, int action) {
		RequestParams params = newParams();
		add(params, "user_id", userId);
		add(params, "action", action);
		return post("user/follow", params);
	}
	
	/**
	 * Whether userId follows followUserId.
	 */
	public boolean isFollowing(int userId, int followUserId, ErrorCode errorCode) {
		RequestParams params = newParams();
		add(params, "user_id", userId);
		add(params, "follow_user_id", followUserId);
		return isFollowed("user/is_following", params, errorCode);
	}
	
	public List getUserFollows(int start, int count, int userId, ErrorCode errorCode) {
		UserRelations relations = getRelations(start, count, userId, UserRelations.TYPE_FOLLOWS, errorCode);
		// On failure the result is null, not an empty list.
		return null == relations ? null : relations.follows;
	}
	
	public List getUserFans(int start, int count, int userId, ErrorCode errorCode) {
		UserRelations relations = getRelations(start, count, userId, UserRelations.TYPE_FANS, errorCode);
		return null == relations ? null : relations.fans;
	}
	
	public int getFollowCount(int userId, ErrorCode errorCode) {
		// start 0 with count 0 asks for no list entries; only the answer's follows_count is used.
		UserRelations relations = getRelations(0, 0, userId, UserRelations.TYPE_FOLLOWS, errorCode);
		return null == relations ? 0 : relations.followsCount;
	}
	
	public int getFansCount(int userId, ErrorCode errorCode) {
		UserRelations relations = getRelations(0, 0, userId, UserRelations.TYPE_FANS, errorCode);
		return null == relations ? 0 : relations.fansCount;
	}
	
	public List searchUsers(int start, int count, String keyword, ErrorCode errorCode) {
		RequestParams params = pageParams(start, count);
		add(params, "keyword", keyword);
		return getUsers("user/search", params, errorCode);
	}
	
	/**
	 * action: 1 follow, 2 unfollow.
	 */
	public int followTopic(String topic, int action) {
		RequestParams params = newParams();
		add(params, "topic", topic);
		add(params, "action", action);
		return post("topic/follow", params);
	}
	
	public boolean isTopicFollowed(int userId, String topic, ErrorCode errorCode) {
		RequestParams params = newParams();
		add(params, "user_id", userId);
		add(params, "topic", topic);
		return isFollowed("topic/is_followed", params, errorCode);
	}
	
	public List getTopicsAdmin(int start, int count, ErrorCode errorCode) {
		JSONObject json = post("topic/admin", pageParams(start, count), errorCode);
		if (null != json) {
			try {
				return Topic.createTopicListFromJson(json);
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	public List getAdverts(ErrorCode errorCode) {
		JSONObject json = post("advert/latest", newParams(), errorCode);
		if (null != json) {
			try {
				return Advert.createAdvertListFromJson(json);
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	public List getMottos(int start, int count, ErrorCode errorCode) {
		JSONObject json = post("subtitle/list", pageParams(start, count), errorCode);
		if (null != json) {
			try {
				return SubTitle.createSubTitleListFromJson(json);
			} catch (JSONException e) {
				errorCode.code = ErrorCode.ERROR_PARAM;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first meaning of the text; a non-zero errNum gives ERROR_SERVER.
	 */
	public String translate(String text, String from, String to, ErrorCode errorCode) {
		RequestParams params = newParams();
		add(params, "text", text);
		add(params, "from", from);
		add(params, "to", to);
		// This goes through http.post directly, not parse, because this answer has no "code" and
		// uses errNum instead.
		String answer = http.post(baseUrl + "translate", params);
		if (null == answer) {
			errorCode.code = ErrorCode.ERROR_UNKNOWN;
			return null;
		}
		TranslationResult result = TranslationResult.parseTranslationResult(answer);
		if (null == result) {
			// A null result means the answer could not be read in TranslationResult's format.
			errorCode.code = ErrorCode.ERROR_PARAM;
			return null;
		}
		if (0 != result.errNum) {
			errorCode.code = ErrorCode.ERROR_SERVER;
			return null;
		}
		// Set explicitly since nothing on this path has set errorCode yet; otherwise a value left
		// from an earlier call would remain.
		errorCode.code = ErrorCode.SUCCESS;
		return result.meaning;
	}
}
