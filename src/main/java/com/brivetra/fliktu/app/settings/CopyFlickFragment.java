/*
 * Shows the copy settings screen. Its single demo toggle is wired to ClipboardToggleListener and
 * takes its checked state from Prefs.isCopyEnabled each time the fragment is created.
 */
package com.brivetra.fliktu.app.settings;

import android.os.Bundle;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.widget.FlickMode;
import com.brivetra.fliktu.widget.FlikuDemoPreference;

public class CopyFlickFragment extends BasePrefsFragment {
    private FlikuDemoPreference demoPreference;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addPreferencesFromResource(R.xml.prefs_copy);
        setupCopyToggle();
    }

    private void setupCopyToggle() {
        demoPreference = (FlikuDemoPreference) findPreference("pref_enable_copy");
        demoPreference.setOnPreferenceChangeListener(new ClipboardToggleListener(this));
        // The checked state comes from Prefs.isCopyEnabled, not from what the preference last
        // saved itself.
        demoPreference.setChecked(Prefs.isCopyEnabled());
        demoPreference.setTitle(R.string.pref_enable_copy_title);
        demoPreference.setSummary(getString(R.string.pref_enable_copy_summary));
        // Picks the copy-and-flick demo for this toggle.
        demoPreference.setVersion(FlickMode.COPY_AND_FLICK);
    }
}
