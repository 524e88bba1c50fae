/*
 * Keeps the app locale in the default shared preferences and applies it to a context's resources.
 * getSavedLocale reads the stored language and country. When no language is stored yet, it picks
 * "en" or "zh" from the system language, picks simplified or traditional Chinese by country, and
 * saves that choice through saveLocale so later calls read it back. applyLocale calls
 * getSavedLocale, sets the JVM default locale and updates the resource configuration.
 */
package com.evvalia.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LocaleHelper {

	private static final String KEY_LOCALE_DEFAULT = "LOCALE_KEY_DEFAULT";
	private static final String KEY_LOCALE = "LOCALE_KEY";
	private static final String KEY_LOCALE_COUNTRY = "LOCALE_COUNTRY_KEY";
	
	private static List supportedLanguages = new ArrayList();
	
	static {
		supportedLanguages.add("en");
		supportedLanguages.add("zh");
	}
	
	public static Locale getSavedLocale(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The key's own name is the fallback value, so reading it back marks a language that was
		// never saved.
		String language = prefs.getString(KEY_LOCALE, KEY_LOCALE_DEFAULT);
		String country = prefs.getString(KEY_LOCALE_COUNTRY, "");
		
		if(language.equals(KEY_LOCALE_DEFAULT)) {
			//get current locale
			Locale currLocale = Locale.getDefault();
			//decide language
			String newLang = "en";
			Iterator iter = supportedLanguages.iterator();
			while(iter.hasNext()) {
				String lang = (String)iter.next();
				// An example: on a fr_FR system no entry matches "fr", so newLang stays "en" and
				// the result is Locale("en").
				if(lang != null && lang.equals(currLocale.getLanguage())) {
					newLang = lang;
					break;
				}
			}
			Locale newLocale;
			//decide country
			if("zh".equals(newLang)) {
				//do zh language
				if("CN".equals(currLocale.getCountry())) {
				    newLocale = Locale.SIMPLIFIED_CHINESE;
				} else {
				    newLocale = Locale.TRADITIONAL_CHINESE;
				}
			} else {
			    newLocale = new Locale(newLang);
			}
			
			saveLocale(context, newLocale);
			return newLocale;
		}

		// An example: a saved "zh" with "CN" returns Locale("zh", "CN"), and a saved "en" with ""
		// returns Locale("en").
		return new Locale(language, country);
	}
	
	public static void saveLocale(Context context, Locale newLocale) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_LOCALE, newLocale.getLanguage());
		editor.putString(KEY_LOCALE_COUNTRY, newLocale.getCountry());
		// commit writes the values synchronously, so an immediate getSavedLocale sees the new
		// language.
		editor.commit();
	}
	
	/**
	 * Use this in {@link Activity}.
	 * <br/>
	 * example in android.app.Application:
	 * <br/>
	 * public void onConfigurationChanged(Configuration newconfig) {
	 * 		super.onConfigurationChanged(newconfig);
	 * 		LocaleHelper.applyLocale(this);
	 * }
	 * @param context
	 */
	public static void applyLocale(Context context) {
		Locale locale = getSavedLocale(context);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, null);
		context.getResources().flushLayoutCache();
	}

}
