/*
 * Opens the feature request web form through IntentUtils.openUrl, with its last flag set to true,
 * when the row is clicked. Returning false does not mark the click as handled.
 */
package com.brivetra.fliktu.app.settings;

import android.preference.Preference;

import com.brivetra.fliktu.apps.IntentUtils;

class FeatureRequestClickListener implements Preference.OnPreferenceClickListener {
    final GeneralPrefsFragment owner;

    FeatureRequestClickListener(GeneralPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentUtils.openUrl(owner.getActivity(),
                "https://docs.google.com/forms/d/FORM_ID/viewform?usp=send_form", true);
        return false;
    }
}
