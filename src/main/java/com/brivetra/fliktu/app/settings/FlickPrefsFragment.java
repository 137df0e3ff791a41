/*
 * Shows the flick settings and keeps the two shake list rows in step with the shared preferences.
 * It registers for changes in onCreate and unregisters in onDestroy. When the shakeMagKey or
 * shakeTimeKey value changes, it copies the stored string into the matching ListPreference.
 */
package com.brivetra.fliktu.app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.effects.Prefs;

public class FlickPrefsFragment extends BasePrefsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addPreferencesFromResource(R.xml.prefs_flick);
        Prefs.prefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Prefs.prefs().unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Other keys are ignored. A missing stored value reaches setValue as null, because the
        // default passed to getString is null.
        if (key.equals(Prefs.shakeMagKey)) {
            ((ListPreference) findPreference(Prefs.shakeMagKey)).setValue(Prefs.prefs().getString(Prefs.shakeMagKey, null));
        } else if (key.equals(Prefs.shakeTimeKey)) {
            ((ListPreference) findPreference(Prefs.shakeTimeKey)).setValue(Prefs.prefs().getString(Prefs.shakeTimeKey, null));
        }
    }
}
