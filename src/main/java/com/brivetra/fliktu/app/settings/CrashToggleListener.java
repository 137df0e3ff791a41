/*
 * Shows an informational dialog with a single OK button each time the crash preference in
 * GeneralPrefsFragment changes. It always returns true, so the preference stores the new value.
 */
package com.brivetra.fliktu.app.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.brivetra.fliktu.R;

class CrashToggleListener implements Preference.OnPreferenceChangeListener {
    final GeneralPrefsFragment owner;

    CrashToggleListener(GeneralPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        new AlertDialog.Builder(owner.getActivity())
                .setMessage(R.string.crash_report_toggle)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
