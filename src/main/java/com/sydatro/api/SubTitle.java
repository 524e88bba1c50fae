package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A two-line subtitle (motto) from the "subtitles" array.
 */
public class SubTitle implements Parcelable {
	public String firstString;
	public String secondString;
	
	/**
	 * Any entry that fails to parse aborts the whole list.
	 */
	public static List createSubTitleListFromJson(JSONObject jsonObject)  throws JSONException {
		// A missing "subtitles" array throws; an empty one gives an empty list.
		JSONArray jsonArray = jsonObject.getJSONArray("subtitles");
		
		List ret = new ArrayList();
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			ret.add(new SubTitle(jsonObj));
		}
		
		return ret;
	}

	public SubTitle() {

	}
	
	public SubTitle(JSONObject jsonObject) throws JSONException {
		// Both keys are required; a missing one throws JSONException.
		firstString = jsonObject.getString("first_string");
		secondString = jsonObject.getString("second_string");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must stay identical to SubTitleCreator.readSubTitle.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(firstString);
		dest.writeString(secondString);
	}
	
	/**
	 * Android finds the creator through a public static field named exactly CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new SubTitleCreator();
}
