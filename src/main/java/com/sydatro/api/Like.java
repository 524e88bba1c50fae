/*
 * Models one like on a post, parsed from JSON and passed between Android components as a
 * Parcelable. The list builder walks "post_likes" and lets the first bad entry throw. The liking
 * user is built from the same JSON object as the like itself. writeToParcel fixes the order id,
 * date, user that LikeCreator reads.
 */
package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Like implements Parcelable {
	public static final int ACTION_LIKE = 1;
	public static final int ACTION_UNLIKE = 2;
	
	public int id;
	public String date;
	public User user;
	
	public static List createLikeListFromJson(JSONObject jsonObject)  throws JSONException {
		List ret = new ArrayList();
		JSONArray jsonArray = jsonObject.getJSONArray("post_likes");
		
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonSubObject = jsonArray.getJSONObject(i);
			ret.add(new Like(jsonSubObject));
		}
		
		return ret;
	}

    public Like() {

    }
    
    public Like(JSONObject jsonObject) throws JSONException {
    	id = jsonObject.getInt("id");
    	date = jsonObject.getString("date");
    	user = new User(jsonObject);
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(date);
		dest.writeParcelable(user, flags);
	}

    public static Parcelable.Creator CREATOR = new LikeCreator();
}
