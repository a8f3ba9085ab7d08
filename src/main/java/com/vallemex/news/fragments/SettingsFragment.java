/*
 * Shows the settings screen from an XML preference resource and reports changes to the host
 * activity. onCreatePreferences fills the "pref_language" list with English and Hindi and shows
 * the PrefManager language as its summary. While the fragment is resumed, it listens to the
 * screen's SharedPreferences. When the language key changes it updates that summary, and on any
 * changed key it notifies the host through OnPreferenceChange.
 */
package com.vallemex.news.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;

import com.vallemex.news.R;
import com.vallemex.news.utilities.PrefManager;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "NEWS-LOGS";

    private OnPreferenceChange onPreferenceChange;

    public SettingsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the host doesn't implement OnPreferenceChange, the ClassCastException is caught
            // and printed, and the field keeps its previous value.
            onPreferenceChange = (OnPreferenceChange) context;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.settings_preference);

        ListPreference lp = (ListPreference) findPreference("pref_language");
        // The same array serves as both entries and entry values, so the stored value equals the
        // label shown.
        final String[] listPreference = {"English", "Hindi"};
        PrefManager prefManager = new PrefManager(getActivity());
        lp.setEntries(listPreference);
        lp.setDefaultValue(prefManager.getChoseLanguage());
        lp.setSummary(prefManager.getChoseLanguage());
        lp.setEntryValues(listPreference);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        Log.d(TAG, "onSharedPreferenceChanged: ");
        if (s.equals("pref_language")) {
            Preference language_preference = findPreference(s);
            // Falls back to "English" when the key has no stored value.
            language_preference.setSummary(sharedPreferences.getString(s, "English"));
        }
        // Runs for every changed key, not only the language.
        onPreferenceChange.preferenceChangeValue(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so changes are handled only while the
        // fragment is in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public interface OnPreferenceChange {
        void preferenceChangeValue(boolean isChange);
    }
}
