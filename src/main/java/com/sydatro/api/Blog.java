/*
 * Models a post parsed from JSON, with parcel and stream writers so it can move between Android
 * components. The JSON constructor reads id, title, date and url strictly and maps post_type to an
 * image or video kind. It then pulls the media link and thumbnail from the HTML content, and the
 * author, counts and like flag from the same object. Failures in those last two stages are printed
 * and leave the affected fields at their defaults. writeToParcel fixes the field order that
 * BlogCreator reads back.
 */
package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Blog implements Parcelable {
	public static final int BLOG_OWNER_APP = 0;
	public static final int BLOG_OWNER_SHARE = 1;
	public static final int BLOG_CATEGORY_SCENERY = 1;
	public static final int BLOG_CATEGORY_CAR_GIRL = 2;
	public static final int BLOG_CATEGORY_CIVILIZED_DRIVING = 3;
	public static final int BLOG_TYPE_IMAGE = 1;
	public static final int BLOG_TYPE_VIDEO = 2;
	
	public int id;
	public int type;	// BLOG_TYPE_IMAGE or BLOG_TYPE_VIDEO
	public String title;
	public String date;
	public long dateLong;	// in milliseconds date
	public String mediaUrl;
	public String mediaThumbUrl;
	public int mediaThumbWidth;
	public int mediaThumbHeight;
	public User user;
	public int likeCount;
	public int commentCount;
	public int visitCount;
	public boolean isUserLiked = false;
	public String location;
	public String url;
	
	/**
	 * Builds the list from the "posts" array. An entry whose constructor throws is printed and
	 * dropped, so the result can be shorter than the array; a missing "posts" key throws to the
	 * caller.
	 */
	public static List createBlogListFromJson(JSONObject jsonObject)  throws JSONException {
		JSONArray jsonBlogArray = jsonObject.getJSONArray("posts");
		
		List ret = new ArrayList();
		for (int i = 0; i < jsonBlogArray.length(); ++i) {
			JSONObject jsonObj = jsonBlogArray.getJSONObject(i);
			try {
				ret.add(new Blog(jsonObj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}

    public Blog() {

    }

	/**
	 * id, title, date and url are required: a missing one throws JSONException before any later
	 * field is set.
	 */
	public Blog(JSONObject jsonObject)  throws JSONException {
		id = jsonObject.getInt("id");
		title = jsonObject.getString("title");
		date = jsonObject.getString("date");
		url = jsonObject.getString("url");
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateLong = d.getTime();

		// Any post_type other than "image" or "video" is treated as an image, so "gallery" gives
		// BLOG_TYPE_IMAGE.
		String postType = jsonObject.getString("post_type");
		if (postType.equals("image")) {
			type = BLOG_TYPE_IMAGE;
		} else if (postType.equals("video")) {
			type = BLOG_TYPE_VIDEO;
		} else {
			type = BLOG_TYPE_IMAGE;
		}
		
		// A failure while extracting media, such as missing content or no matching element, is
		// caught here so the author and counts below are still parsed. mediaUrl and mediaThumbUrl
		// then keep their prior values, which are null for a fresh object.
		try {
			if (BLOG_TYPE_IMAGE == type) {
				// image content: an <a href> link wrapping an <img src> thumbnail
				String contentHtml = jsonObject.getString("content");
				Document doc = Jsoup.parse(contentHtml);
				
				Element aElement = doc.select("a").first();
				Element imgElement = doc.select("img").first();
				
				mediaUrl = aElement.attr("href");
				mediaThumbUrl = imgElement.attr("src");
			} else {
				// video content: source and thumbnail come from the first <video> element
				String contentHtml = jsonObject.getString("content");
				Document doc = Jsoup.parse(contentHtml);
				
				// For videos, the src and poster attributes of the first video element give the
				// media and thumbnail URLs.
				Element videoElement = doc.select("video").first();
				mediaUrl = videoElement.attr("src");
				mediaThumbUrl = videoElement.attr("poster");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These fields share one try block, so the first missing key stops the rest. If
		// comment_count is absent, location, isUserLiked and visitCount keep their defaults.
		try {
			// The author is built from the same JSON object as the post, not from a nested one.
			user = new User(jsonObject);
			likeCount = jsonObject.getInt("post_likes_count");
			commentCount = jsonObject.getInt("comment_count");
			location = jsonObject.getString("location");
			// Any nonzero is_liked value, not just 1, counts as liked.
			isUserLiked = jsonObject.getInt("is_liked") != 0 ? true : false;
			visitCount = jsonObject.getInt("visit_count");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Blog readFromStream(DataInputStream dis) {
		Blog blog = new Blog();
		
		return blog;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(date);
		dest.writeLong(dateLong);
		dest.writeString(mediaUrl);
		dest.writeString(mediaThumbUrl);
		dest.writeInt(mediaThumbWidth);
		dest.writeInt(mediaThumbHeight);
		dest.writeParcelable(user, flags);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeInt(visitCount);
		// The boolean travels as one byte: 1 for liked, 0 otherwise.
		dest.writeByte((byte)(isUserLiked ? 1 : 0));
		dest.writeString(location);
	}
	
	/**
	 * Writes only a subset of fields; user, visitCount, isUserLiked and url are left out.
	 * writeChars emits each string as raw two-byte chars.
	 */
	public void writeToStream(DataOutputStream dos) throws IOException {
		dos.writeInt(id);
		dos.writeInt(type);
		dos.writeChars(title);
		dos.writeChars(date);
		dos.writeLong(dateLong);
		dos.writeChars(mediaUrl);
		dos.writeChars(mediaThumbUrl);
		dos.writeInt(mediaThumbWidth);
		dos.writeInt(mediaThumbHeight);
		dos.writeInt(likeCount);
		dos.writeInt(commentCount);
		dos.writeChars(location);
	}
	
	/**
	 * Parcelable requires this public static CREATOR, and BlogCreator supplies it.
	 */
	public static final Parcelable.Creator CREATOR = new BlogCreator();
}
