/*
 * Stand-in for the app's community server (part of ServerStandIn): the operations that
 * com.sydatro.api.SnsApiClient sends, over users, posts, comments, likes, follows, topics, adverts
 * and subtitles kept in memory; uploaded files go into the served folder. Error codes as the
 * server sends them (ErrorCode values): -2001 not logged in, -3005 wrong password, -3003 no or
 * wrong verification code (checked against the code that the SMS stand-in issued to the phone),
 * -3002 phone already registered, -3006 no such user, -7 no such post, -8 not the post's owner,
 * -5 a field missing or wrong, -4000 no file uploaded.
 */
package com.evvalia.standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import cn.smssdk.SMSSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Community {
	static final int SUCCESS = 0, PARAM = -5, NOT_FOUND = -7, FORBIDDEN = -8, NOT_LOGGED_IN = -2001,
			WRONG_PASSWORD = -3005, WRONG_CODE = -3003, PHONE_TAKEN = -3002, NO_USER = -3006, UPLOAD_FAILED = -4000;
	/** The operations of a logged-in user. */
	private static final List<String> OWN = Arrays.asList("post/create", "post/delete", "post/like", "post/report",
			"comment/create", "user/logout", "user/update", "user/follow", "topic/follow");
	/** Word table of the translation, Chinese then English. */
	private static final String[] WORDS = { "一路平安", "have a safe trip", "安全", "safe", "驾驶", "driving",
			"美丽的", "beautiful", "风景", "scenery", "在路上", "on the road", "文明", "civilized", "从我做起", "starting with me",
			"道路", "road", "汽车", "car", "今天", "today", "天气", "weather", "很好", "is fine", "你好", "hello", "朋友", "friend" };
	
	private static class Member {
		int id;
		String phone, password, nickname, description, avatarUrl;
		Set<Integer> follows = new LinkedHashSet<Integer>();
		Set<String> topics = new LinkedHashSet<String>();
	}
	
	private static class Post {
		int id, userId, type, category, visits;
		String title, tag, date, location, mediaUrl, thumbUrl;
		Set<Integer> likes = new LinkedHashSet<Integer>();
		List<JSONObject> comments = new ArrayList<JSONObject>();
	}
	
	/** Ends a request with its error code. */
	private static class Failure extends RuntimeException {
		final int code;
		
		Failure(int code) {
			this.code = code;
		}
	}
	
	private final File folder;
	private final String base;
	private int nextId = 1;
	private final Map<Integer, Member> users = new LinkedHashMap<Integer, Member>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	private final List<JSONObject> topics = new ArrayList<JSONObject>();
	private final List<JSONObject> adverts = new ArrayList<JSONObject>();
	private final List<JSONObject> subtitles = new ArrayList<JSONObject>();
	private final List<String> reports = new ArrayList<String>();
	
	/** An empty community with the admin's topics, adverts and subtitles. */
	Community(File folder, String base) throws IOException, JSONException {
		this.folder = folder;
		this.base = base;
		// eleven: the channel tab's grid shows eight, its tag row the next three
		String[][] topicData = { { "风景", "Scenery on the road" }, { "汽车", "Cars and their people" },
				{ "文明驾驶", "Civilized driving" }, { "自驾游", "Road trips" }, { "夜景", "The road at night" },
				{ "高速", "Motorways" }, { "山路", "Mountain roads" }, { "海边", "By the sea" }, { "雪路", "Snow on the road" },
				{ "城市", "City driving" }, { "行车记录", "Dashcam moments" } };
		int[] colors = { 0x4CAF50, 0xE91E63, 0x2196F3, 0xFF9800, 0x3F51B5, 0x9C27B0, 0x795548, 0x00BCD4, 0x9E9E9E,
				0xCDDC39, 0xF44336 };
		for (int i = 0; i < topicData.length; ++i) {
			topics.add(new JSONObject().put("id", i + 1).put("name", topicData[i][0]).put("type", i + 1)
					.put("descript", topicData[i][1]).put("thumb_image_url", image("topic/" + (i + 1) + ".png", colors[i])));
		}
		for (int i = 1; i <= 2; ++i) {
			String url = image("advert/" + i + ".png", 0xFF9800 - i * 0x2000);
			adverts.add(new JSONObject().put("id", i).put("title", "Advert " + i).put("date", now())
					.put("content", "<a href=\"" + url + "\"><img src=\"" + url + "\"></a>"));
		}
		String[][] lines = { { "一路平安", "安全驾驶" }, { "美丽的风景", "在路上" }, { "文明驾驶", "从我做起" } };
		for (String[] pair : lines) {
			subtitles.add(new JSONObject().put("first_string", pair[0]).put("second_string", pair[1]));
		}
	}
	
	private String image(String path, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 320, 180);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return ServerStandIn.putFile(path, png.toByteArray());
	}
	
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	synchronized int addUser(String phone, String password, String nickname) {
		Member member = byPhone(phone);
		if (null == member) {
			member = register(phone, password);
		}
		member.password = password;
		if (null != nickname) {
			member.nickname = nickname;
		}
		return member.id;
	}
	
	/** The answer to an operation ("post/latest", ...) as JSON text; null for an unknown one. */
	synchronized String handle(String op, Map<String, String> f, Map<String, ServerStandIn.Upload> uploads) {
		try {
			JSONObject answer = new JSONObject().put("code", SUCCESS);
			Member me = tokens.containsKey(f.get("token")) ? users.get(tokens.get(f.get("token"))) : null;
			if (null == me && OWN.contains(op)) {
				throw new Failure(NOT_LOGGED_IN);
			}
			if ("translate".equals(op)) {
				return translate(f.get("text"), f.get("from"), f.get("to")).toString();
			} else if (posts(op, f, me, answer)) {
				// a list of posts
			} else if ("post/create".equals(op)) {
				create(me, f, uploads, answer);
			} else if ("post/count".equals(op)) {
				answer.put("count", postsOf(number(f, "user_id")).size());
			} else if ("post/delete".equals(op)) {
				Post post = post(f);
				if (post.userId != me.id) {
					throw new Failure(FORBIDDEN);
				}
				posts.remove(post.id);
				File dir = new File(folder, "posts/" + post.id);
				for (File file : dir.listFiles()) {
					file.delete();
				}
				dir.delete();
			} else if ("post/like".equals(op)) {
				action(f, post(f).likes, me.id);
			} else if ("post/report".equals(op)) {
				reports.add(me.id + " " + post(f).id + " " + f.get("type") + " " + f.get("reason"));
			} else if ("comment/create".equals(op)) {
				Post post = post(f);
				post.comments.add(0, userJson(me, new JSONObject().put("id", nextId++).put("date", now())
						.put("content", text(f, "content"))));
			} else if ("comment/list".equals(op)) {
				answer.put("comments", new JSONArray(page(post(f).comments, f)));
			} else if ("user/login".equals(op)) {
				Member member = byPhone(f.get("phone"));
				if (null == member) {
					throw new Failure(NO_USER);
				} else if (!member.password.equals(f.get("password"))) {
					throw new Failure(WRONG_PASSWORD);
				}
				String token = UUID.randomUUID().toString();
				tokens.put(token, member.id);
				answer.put("token", token).put("user", userJson(member, new JSONObject()));
			} else if ("user/logout".equals(op)) {
				tokens.remove(f.get("token"));
			} else if ("user/register".equals(op) || "user/forget_password".equals(op)) {
				String phone = text(f, "phone");
				String password = text(f, "password");
				if (null == f.get("code") || !f.get("code").equals(SMSSDK.getSentCode("86", phone))) {
					throw new Failure(WRONG_CODE);
				}
				Member member = byPhone(phone);
				if ("user/register".equals(op)) {
					if (null != member) {
						throw new Failure(PHONE_TAKEN);
					}
					register(phone, password);
				} else if (null == member) {
					throw new Failure(NO_USER);
				} else {
					member.password = password;
				}
			} else if ("user/update".equals(op)) {
				if (null != f.get("nickname")) {
					me.nickname = f.get("nickname");
				}
				if (null != f.get("description")) {
					me.description = f.get("description");
				}
				ServerStandIn.Upload avatar = uploads.get("avatar");
				if (null != avatar) {
					me.avatarUrl = ServerStandIn.putFile("avatar/" + me.id + "/" + nextId++ + "-"
							+ fileName(avatar), avatar.data);
				}
				answer.put("user", userJson(me, new JSONObject()));
			} else if ("user/follow".equals(op)) {
				Member member = user(number(f, "user_id"));
				if (member == me) {
					throw new Failure(PARAM);
				}
				action(f, me.follows, member.id);
			} else if ("user/is_following".equals(op)) {
				answer.put("followed", user(number(f, "user_id")).follows.contains(number(f, "follow_user_id")) ? 1 : 0);
			} else if ("user/relations".equals(op)) {
				Member member = user(number(f, "user_id"));
				List<JSONObject> follows = new ArrayList<JSONObject>();
				List<JSONObject> fans = new ArrayList<JSONObject>();
				for (Member other : users.values()) {
					if (member.follows.contains(other.id)) {
						follows.add(listed(other, me));
					}
					if (other.follows.contains(member.id)) {
						fans.add(listed(other, me));
					}
				}
				boolean wantFollows = 1 == number(f, "type");
				answer.put("follows_count", follows.size()).put("fans_count", fans.size())
						.put("follows", new JSONArray(wantFollows ? page(follows, f) : new ArrayList<JSONObject>()))
						.put("fans", new JSONArray(wantFollows ? new ArrayList<JSONObject>() : page(fans, f)));
			} else if ("user/search".equals(op)) {
				String keyword = text(f, "keyword").toLowerCase(Locale.ROOT);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Member member : users.values()) {
					if (member.nickname.toLowerCase(Locale.ROOT).contains(keyword) || member.phone.contains(keyword)) {
						found.add(listed(member, me));
					}
				}
				answer.put("users", new JSONArray(page(found, f)));
			} else if ("topic/follow".equals(op)) {
				action(f, me.topics, text(f, "topic"));
			} else if ("topic/is_followed".equals(op)) {
				answer.put("followed", user(number(f, "user_id")).topics.contains(f.get("topic")) ? 1 : 0);
			} else if ("topic/admin".equals(op)) {
				answer.put("topics", new JSONArray(page(topics, f)));
			} else if ("advert/latest".equals(op)) {
				answer.put("adverts", new JSONArray(adverts));
			} else if ("subtitle/list".equals(op)) {
				answer.put("subtitles", new JSONArray(page(subtitles, f)));
			} else {
				return null;
			}
			return answer.toString();
		} catch (Failure failure) {
			return "{\"code\":" + failure.code + "}";
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (NumberFormatException e) {
			return "{\"code\":" + PARAM + "}";
		} catch (IOException e) {
			return "{\"code\":" + UPLOAD_FAILED + "}";
		}
	}
	
	/** The post lists; false for the other post operations. */
	private boolean posts(String op, Map<String, String> f, Member me, JSONObject answer) throws JSONException {
		List<Post> list = latest();
		if ("post/by_like_count".equals(op) || "post/by_comment_count".equals(op)) {
			final boolean likes = "post/by_like_count".equals(op);
			Collections.sort(list, new Comparator<Post>() {
				@Override
				public int compare(Post a, Post b) {
					return likes ? b.likes.size() - a.likes.size() : b.comments.size() - a.comments.size();
				}
			});
		} else if ("post/by_category".equals(op)) {
			int category = number(f, "category");
			for (int i = list.size() - 1; i >= 0; --i) {
				if (list.get(i).category != category) {
					list.remove(i);
				}
			}
		} else if ("post/by_user".equals(op)) {
			list = postsOf(number(f, "user_id"));
		} else if ("post/by_followed".equals(op)) {
			Member member = user(number(f, "user_id"));
			for (int i = list.size() - 1; i >= 0; --i) {
				if (!member.follows.contains(list.get(i).userId) && !member.topics.contains(list.get(i).tag)) {
					list.remove(i);
				}
			}
		} else if ("post/search".equals(op)) {
			String keyword = text(f, "keyword").toLowerCase(Locale.ROOT);
			for (int i = list.size() - 1; i >= 0; --i) {
				Post post = list.get(i);
				if (!(post.title + " " + post.tag).toLowerCase(Locale.ROOT).contains(keyword)) {
					list.remove(i);
				}
			}
		} else if (!"post/latest".equals(op)) {
			return false;
		}
		answer.put("posts", postList(page(list, f), me));
		return true;
	}
	
	private void create(Member me, Map<String, String> f, Map<String, ServerStandIn.Upload> uploads, JSONObject answer)
			throws JSONException, IOException {
		ServerStandIn.Upload file = uploads.get("file");
		if (null == file) {
			throw new Failure(UPLOAD_FAILED);
		}
		Post post = new Post();
		post.id = nextId++;
		post.userId = me.id;
		post.title = null == f.get("title") ? "" : f.get("title");
		post.type = number(f, "type");
		post.category = number(f, "category");
		post.tag = null == f.get("tag") ? "" : f.get("tag");
		post.date = now();
		double latitude = Double.parseDouble(text(f, "latitude"));
		double longitude = Double.parseDouble(text(f, "longitude"));
		post.location = 0 == latitude && 0 == longitude ? "" : String.format(Locale.ROOT, "%.5f,%.5f", latitude, longitude);
		post.mediaUrl = ServerStandIn.putFile("posts/" + post.id + "/" + fileName(file), file.data);
		ServerStandIn.Upload thumb = uploads.get("thumb");
		post.thumbUrl = null != thumb ? ServerStandIn.putFile("posts/" + post.id + "/thumb-" + fileName(thumb), thumb.data)
				: 1 == post.type ? post.mediaUrl : "";
		posts.put(post.id, post);
		answer.put("id", post.id).put("url", base + "p/" + post.id);
	}
	
	/** The page of a post (its share URL); each view counts as a visit. */
	synchronized String page(String id) {
		Post post = id.matches("\\d+") ? posts.get(Integer.valueOf(id)) : null;
		if (null == post) {
			return null;
		}
		++post.visits;
		return "<html><head><title>" + post.title + "</title></head><body><h1>" + post.title + "</h1>"
				+ media(post) + "<p>" + users.get(post.userId).nickname + " " + post.date + "</p></body></html>";
	}
	
	private static String media(Post post) {
		return 2 == post.type ? "<video src=\"" + post.mediaUrl + "\" poster=\"" + post.thumbUrl + "\"></video>"
				: "<a href=\"" + post.mediaUrl + "\"><img src=\"" + post.thumbUrl + "\"></a>";
	}
	
	private JSONArray postList(List<Post> list, Member me) throws JSONException {
		JSONArray array = new JSONArray();
		for (Post post : list) {
			array.put(userJson(users.get(post.userId), new JSONObject().put("id", post.id).put("title", post.title)
					.put("date", post.date).put("url", base + "p/" + post.id)
					.put("post_type", 2 == post.type ? "video" : "image").put("content", media(post))
					.put("post_likes_count", post.likes.size()).put("comment_count", post.comments.size())
					.put("location", post.location).put("is_liked", null != me && post.likes.contains(me.id) ? 1 : 0)
					.put("visit_count", post.visits)));
		}
		return array;
	}
	
	/** The user's keys put into json. */
	private static JSONObject userJson(Member member, JSONObject json) throws JSONException {
		return json.put("user_id", member.id).put("nickname", member.nickname).put("cellphone", member.phone)
				.put("avatar_url", member.avatarUrl).put("description", member.description);
	}
	
	/** A user of a list, with whether the logged-in user follows them. */
	private static JSONObject listed(Member member, Member me) throws JSONException {
		return userJson(member, new JSONObject().put("is_followed", null != me && me.follows.contains(member.id) ? 1 : 0));
	}
	
	private List<Post> latest() {
		List<Post> list = new ArrayList<Post>(posts.values());
		Collections.reverse(list);
		return list;
	}
	
	private List<Post> postsOf(int userId) {
		user(userId);
		List<Post> list = latest();
		for (int i = list.size() - 1; i >= 0; --i) {
			if (list.get(i).userId != userId) {
				list.remove(i);
			}
		}
		return list;
	}
	
	/** The items from "start", at most "count" of them (all when not given). */
	private static <T> List<T> page(List<T> list, Map<String, String> f) {
		int start = Math.min(f.containsKey("start") ? number(f, "start") : 0, list.size());
		int count = f.containsKey("count") ? number(f, "count") : list.size();
		return new ArrayList<T>(list.subList(Math.max(start, 0), Math.max(start, Math.min(list.size(), start + count))));
	}
	
	/** Adds (action 1) or removes (action 2) the item. */
	private static <T> void action(Map<String, String> f, Set<T> set, T item) {
		int action = number(f, "action");
		if (1 == action) {
			set.add(item);
		} else if (2 == action) {
			set.remove(item);
		} else {
			throw new Failure(PARAM);
		}
	}
	
	/** A NumberFormatException ends the request with PARAM. */
	private static int number(Map<String, String> f, String name) {
		return Integer.parseInt(text(f, name));
	}
	
	private static String text(Map<String, String> f, String name) {
		String value = f.get(name);
		if (null == value || value.isEmpty()) {
			throw new Failure(PARAM);
		}
		return value;
	}
	
	private static String fileName(ServerStandIn.Upload upload) {
		String name = new File(upload.fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		return name.isEmpty() ? "file" : name;
	}
	
	private Member user(int id) {
		Member member = users.get(id);
		if (null == member) {
			throw new Failure(NO_USER);
		}
		return member;
	}
	
	private Post post(Map<String, String> f) {
		Post post = posts.get(number(f, "post_id"));
		if (null == post) {
			throw new Failure(NOT_FOUND);
		}
		return post;
	}
	
	private Member byPhone(String phone) {
		for (Member member : users.values()) {
			if (member.phone.equals(phone)) {
				return member;
			}
		}
		return null;
	}
	
	private Member register(String phone, String password) {
		Member member = new Member();
		member.id = nextId++;
		member.phone = phone;
		member.password = password;
		member.nickname = phone;
		users.put(member.id, member);
		return member;
	}
	
	/** Word by word through WORDS (longest first), between Chinese ("zh") and English; other text is kept. */
	private static JSONObject translate(String text, String from, String to) throws JSONException {
		if (null == text || text.isEmpty()) {
			return new JSONObject().put("errNum", 1).put("errMsg", "no text");
		}
		boolean toEnglish = !"zh".equals(to);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); ) {
			int hit = -1;
			for (int w = toEnglish ? 0 : 1; w < WORDS.length; w += 2) {
				if (text.regionMatches(true, i, WORDS[w], 0, WORDS[w].length())
						&& (hit < 0 || WORDS[w].length() > WORDS[hit].length())) {
					hit = w;
				}
			}
			if (hit < 0) {
				char c = text.charAt(i++);
				if (toEnglish || ' ' != c) {
					out.append(c);
				}
				continue;
			}
			if (toEnglish && out.length() > 0 && ' ' != out.charAt(out.length() - 1)) {
				out.append(' ');
			}
			out.append(WORDS[toEnglish ? hit + 1 : hit - 1]);
			i += WORDS[hit].length();
		}
		JSONObject means = new JSONObject().put("means", new JSONArray().put(out.toString()));
		JSONObject symbol = new JSONObject().put("parts", new JSONArray().put(means));
		return new JSONObject().put("errNum", 0).put("errMsg", "success").put("retData", new JSONObject()
				.put("from", null == from ? "zh" : from).put("to", null == to ? "en" : to).put("dict_result",
						new JSONObject().put("word_name", text).put("symbols", new JSONArray().put(symbol))));
	}
}
