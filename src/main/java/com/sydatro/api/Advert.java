/*
 * Parses advert entries from a JSON response into plain objects. Each object takes its id, title
 * and date string directly, and takes its media link and thumbnail from the first anchor and image
 * in the entry's HTML content. The list builder walks the "adverts" array in order and lets any
 * JSONException propagate, so one bad entry aborts the whole list.
 */
package com.sydatro.api;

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

public class Advert {
	public int id;
	public String title;
	public String date;
	public long dateLong;	// in milliseconds date
	public String mediaUrl;
	public String mediaThumbUrl;
	
	public static List createAdvertListFromJson(JSONObject jsonObject)  throws JSONException {
		JSONArray jsonAdvertArray = jsonObject.getJSONArray("adverts");
		
		List ret = new ArrayList();
		for (int i = 0; i < jsonAdvertArray.length(); ++i) {
			JSONObject jsonObj = jsonAdvertArray.getJSONObject(i);
			ret.add(new Advert(jsonObj));
		}
		
		return ret;
	}

    public Advert() {

    }

	public Advert(JSONObject jsonObject)  throws JSONException {
		id = jsonObject.getInt("id");
		title = jsonObject.getString("title");
		date = jsonObject.getString("date");
		
		// The date string is read in yyyy-MM-dd HH:mm:ss form in the device's default time zone,
		// and dateLong holds it as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateLong = d.getTime();
		
		String contentHtml = jsonObject.getString("content");
		Document doc = Jsoup.parse(contentHtml);
		
		// Only the first a and img elements are used; any further ones in the content are ignored.
		Element aElement = doc.select("a").first();
		Element imgElement = doc.select("img").first();
		
		mediaUrl = aElement.attr("href");
		mediaThumbUrl = imgElement.attr("src");
	}
}
