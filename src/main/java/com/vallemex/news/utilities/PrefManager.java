package com.vallemex.news.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in the default shared preferences. The language lives under pref_language,
 * the key that SettingsFragment's list writes too.
 */
public class PrefManager {

    private static final String LANGUAGE = "pref_language";
    private static final String IS_LANGUAGE_CHOSE = "is_language_chose";

    private SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setChoseLanguage(String language) {
        preferences.edit().putString(LANGUAGE, language).apply();
    }

    public String getChoseLanguage() {
        return preferences.getString(LANGUAGE, "English");
    }

    public void setIsLanguageChose() {
        preferences.edit().putBoolean(IS_LANGUAGE_CHOSE, true).apply();
    }

    public boolean isLanguageChose() {
        return preferences.getBoolean(IS_LANGUAGE_CHOSE, false);
    }

    public void saveStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }
}
