/*
 * Parses topic entries from a "topics" JSON array. Each topic needs id, name, type, descript and
 * thumb_image_url; an entry whose constructor throws is printed and skipped, so the list keeps
 * only complete entries.
 */
package com.sydatro.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic {
	public int id;
	public String name;
	public int type;
	public String description;
	public String thumbImageUrl;
	
	public Topic() {
		
	}
	
	/**
	 * Sets only the thumbnail URL, leaving id and type at 0 and the other strings null.
	 */
	public Topic(String url) {
		thumbImageUrl = url;
	}
	
	public static List createTopicListFromJson(JSONObject jsonObject)  throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("topics");
		
		List ret = new ArrayList();
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			try {
				ret.add(new Topic(jsonObj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	public Topic(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		type = jsonObject.getInt("type");
		description = jsonObject.getString("descript");
		thumbImageUrl = jsonObject.getString("thumb_image_url");
	}
}
