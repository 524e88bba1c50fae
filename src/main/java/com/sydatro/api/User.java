package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Community user. Its JSON keys are "user_id", "nickname", "cellphone", "avatar_url",
 * "description" and, in user lists, "is_followed"; posts, likes and comments carry them flat
 * beside their own keys.
 */
public class User implements Parcelable {
	public int id;
	public String nickname;
	public String cellPhone;
	public String avatarUrl;
	public String description;
	/** Whether the logged-in user follows this user, as the server's user lists give it. */
	public boolean isAttentionUser;
	
	/**
	 * Any entry that fails to parse aborts the whole list.
	 */
	public static List createUserListFromJson(JSONObject jsonObject, String name)  throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray(name);
		
		List ret = new ArrayList();
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			ret.add(new User(jsonObj));
		}
		
		return ret;
	}

	public User() {

	}
	
	/**
	 * "user_id" and "nickname" are required; the other keys may be missing and are then null.
	 */
	public User(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt("user_id");
		nickname = jsonObject.getString("nickname");
		cellPhone = jsonObject.optString("cellphone", null);
		avatarUrl = jsonObject.optString("avatar_url", null);
		description = jsonObject.optString("description", null);
		isAttentionUser = 1 == jsonObject.optInt("is_followed");
	}
	
	/**
	 * Two users are the same user when their ids match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof User)) {
			return false;
		}
		return id == ((User)o).id;
	}
	
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must stay identical to UserCreator.readUser.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(nickname);
		dest.writeString(cellPhone);
		dest.writeString(avatarUrl);
		dest.writeString(description);
		dest.writeInt(isAttentionUser ? 1 : 0);
	}
	
	public static final Parcelable.Creator CREATOR = new UserCreator();
}
