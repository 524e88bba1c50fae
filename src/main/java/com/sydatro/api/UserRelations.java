/*
 * Parses follow data from one JSON object. Counts come from follows_count and fans_count, and user
 * lists come from the "follows" and "fans" keys via User.createUserListFromJson. A missing count
 * throws JSONException to the caller. The counts are taken as sent, not from the list sizes.
 */
package com.sydatro.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRelations {
	public static final int TYPE_FOLLOWS = 1;
	public static final int TYPE_FANS = 2;
	
	public int followsCount;
	public int fansCount;
	public List follows;
	public List fans;
	
	public static UserRelations parseUserRelations(JSONObject jsonObject) throws JSONException {
		UserRelations userRelations = new UserRelations(); 
		
		userRelations.followsCount = jsonObject.getInt("follows_count");
		userRelations.follows = User.createUserListFromJson(jsonObject, "follows");
		userRelations.fansCount = jsonObject.getInt("fans_count");
		userRelations.fans = User.createUserListFromJson(jsonObject, "fans");
		
		return userRelations;
	}
}
