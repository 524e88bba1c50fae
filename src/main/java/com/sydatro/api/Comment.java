package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment from the "comments" array; its user's keys sit flat in the same JSON object.
 */
public class Comment implements Parcelable {
	public int id;
	public String date;
	public long dateLong;	// in milliseconds date
	public String content;
	public User user;
	
	/**
	 * Comments that fail to parse are logged and skipped.
	 */
	public static List createCommentListFromJson(JSONObject jsonObject)  throws JSONException {
		// Without a "comments" array this throws, and so does an element that is not an object;
		// only a Comment that fails to build is skipped.
		JSONArray jsonArray = jsonObject.getJSONArray("comments");
		
		List ret = new ArrayList();
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			try {
				ret.add(new Comment(jsonObj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}

	public Comment() {

	}
	
	/**
	 * The date has the posts' format "yyyy-MM-dd HH:mm:ss"; one that fails to parse leaves
	 * dateLong 0.
	 */
	public Comment(JSONObject jsonObject) throws JSONException {
		// id, date and content are required; a missing one throws JSONException.
		id = jsonObject.getInt("id");
		date = jsonObject.getString("date");
		content = jsonObject.getString("content");
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = sdf.parse(date);
			dateLong = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		user = new User(jsonObject);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must stay identical to CommentCreator.readComment.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(date);
		dest.writeLong(dateLong);
		dest.writeString(content);
		dest.writeParcelable(user, flags);
	}
	
	public static final Parcelable.Creator CREATOR = new CommentCreator();
}
