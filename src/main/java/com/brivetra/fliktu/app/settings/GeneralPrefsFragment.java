/*
 * Loads the general settings screen and wires each row to its listener: the crash toggle goes to
 * CrashToggleListener and the six contact rows go to their click listeners. Each listener keeps
 * this fragment as its owner so that it can reach the hosting activity.
 */
package com.brivetra.fliktu.app.settings;

import android.os.Bundle;

import com.brivetra.fliktu.R;

public class GeneralPrefsFragment extends BasePrefsFragment {
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addPreferencesFromResource(R.xml.prefs_general);

        // Each key must exist in prefs_general, because findPreference gives null otherwise and
        // the chained call would throw.
        findPreference("pref_general_crashes").setOnPreferenceChangeListener(new CrashToggleListener(this));

        findPreference("pref_contact_feature_request").setOnPreferenceClickListener(new FeatureRequestClickListener(this));
        findPreference("pref_contact_email").setOnPreferenceClickListener(new EmailClickListener(this));
        findPreference("pref_contact_review").setOnPreferenceClickListener(new ReviewClickListener(this));
        findPreference("pref_contact_share").setOnPreferenceClickListener(new ShareClickListener(this));
        findPreference("pref_contact_follow_fliktu").setOnPreferenceClickListener(new FollowFliktuClickListener(this));
        findPreference("pref_contact_follow_me").setOnPreferenceClickListener(new TwitterClickListener(this));
    }
}
