/*
 * Click listener for the share contact row. It takes no action and returns false, so the click is
 * not marked as handled.
 */
package com.brivetra.fliktu.app.settings;

import android.preference.Preference;

class ShareClickListener implements Preference.OnPreferenceClickListener {

    final GeneralPrefsFragment owner;

    ShareClickListener(GeneralPrefsFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
