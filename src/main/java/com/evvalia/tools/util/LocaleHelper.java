/*
 * Resolves and stores the app locale in the default shared preferences. getLocale returns the
 * saved language and country. If nothing is saved, it derives a locale from the system default,
 * limited to the supported languages with English as the fallback, and saves it so later calls
 * read it back. applyLocale makes that locale the JVM default and pushes it into the context's
 * resource configuration.
 */
package com.evvalia.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    private static final String KEY_LANGUAGE_DEFAULT = "LOCALE_KEY_DEFAULT";
    private static final String KEY_LANGUAGE = "LOCALE_KEY";
	private static final String KEY_COUNTRY =  "LOCALE_COUNTRY_KEY";
	/**
	 * Matched exactly against Locale.getLanguage(); setSupportedLanguages replaces the whole list.
	 */
	private static String[] SUPPORTED_LANGUAGES = {
        "zh", "en", "fr", "de", "ja", "ko", "es", "pt", "ar"
    };

	public static void setSupportedLanguages(String[] supportedLangs) {
		SUPPORTED_LANGUAGES = supportedLangs;
	}

    public static Locale getLocale(Context ctx) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // KEY_LANGUAGE_DEFAULT doubles as the value meaning no language has been saved yet.
        String lang = mPrefs.getString(KEY_LANGUAGE, KEY_LANGUAGE_DEFAULT);
        String country = mPrefs.getString(KEY_COUNTRY, "");
        if (lang.equals(KEY_LANGUAGE_DEFAULT)) {
            //workaround for zh_tw or zh_hk.
            Locale locale = Locale.getDefault();
            String language = "en";
            // A system language missing from the list, e.g. "it", leaves language as "en".
            for (int i = 0; i < SUPPORTED_LANGUAGES.length; i++) {
                if (SUPPORTED_LANGUAGES[i].equals(locale.getLanguage())) {
                    language = SUPPORTED_LANGUAGES[i];
                    break;
                }
            }
            // A system locale of zh_CN maps to SIMPLIFIED_CHINESE; zh_TW, zh_HK or plain zh map to
            // TRADITIONAL_CHINESE.
            if ("zh".equals(language)) {
                if ("CN".equals(locale.getCountry())) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else {
                    locale = Locale.TRADITIONAL_CHINESE;
                }
            } else {
                locale = new Locale(language);
            }
            // Once this is saved, the detection branch is not taken again, so later system locale
            // changes are not followed.
            saveLocale(ctx, locale);
            return locale;
        } else {
            return new Locale(lang, country);
        }
    }

    public static void saveLocale(Context ctx, Locale locale) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_LANGUAGE, locale.getLanguage());
        editor.putString(KEY_COUNTRY, locale.getCountry());
        // commit() writes synchronously, so the next getLocale reads the new values.
        editor.commit();
    }


    public static void applyLocale(Context context) {
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The new Configuration carries only the chosen locale into updateConfiguration.
        context.getResources().updateConfiguration(config, null);
        context.getResources().flushLayoutCache();
    }

}
