/*
 * Opens the app's store listing page through IntentUtils.openUrl when the review row is clicked.
 * Returning false does not mark the click as handled.
 */
package com.brivetra.fliktu.app.settings;

import android.preference.Preference;

import com.brivetra.fliktu.apps.IntentUtils;

class ReviewClickListener implements Preference.OnPreferenceClickListener {
    final GeneralPrefsFragment owner;

    ReviewClickListener(GeneralPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentUtils.openUrl(owner.getActivity(), "https://play.google.com/store/apps/details?id=com.brivetra.fliktu", true);
        return false;
    }
}
