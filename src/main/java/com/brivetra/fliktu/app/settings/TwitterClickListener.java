/*
 * Opens a second profile page through IntentUtils.openUrl when the follow row is clicked.
 * Returning false does not mark the click as handled.
 */
package com.brivetra.fliktu.app.settings;

import android.preference.Preference;

import com.brivetra.fliktu.apps.IntentUtils;

class TwitterClickListener implements Preference.OnPreferenceClickListener {
    final GeneralPrefsFragment owner;

    TwitterClickListener(GeneralPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentUtils.openUrl(owner.getActivity(), "http://twitter.com/example_user", true);
        return false;
    }
}
