/*
 * Opens an email composer to the contact address through IntentUtils.sendEmail when the row is
 * clicked. Returning false does not mark the click as handled.
 */
package com.brivetra.fliktu.app.settings;

import android.preference.Preference;

import com.brivetra.fliktu.apps.IntentUtils;

class EmailClickListener implements Preference.OnPreferenceClickListener {
    final GeneralPrefsFragment owner;

    EmailClickListener(GeneralPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentUtils.sendEmail(owner.getActivity(), "contact@mail.example", null, null, null);
        return false;
    }
}
