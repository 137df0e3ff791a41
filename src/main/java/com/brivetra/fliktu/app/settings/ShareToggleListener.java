/*
 * Handles the share toggle using the send intent and chooser intent built by SharePrefsFragment.
 * It always returns true, so the preference stores the new value. The checked state shown later
 * comes from SharePrefsFragment checking the resolved package again on resume.
 */
package com.brivetra.fliktu.app.settings;

import android.content.Intent;
import android.preference.Preference;

import com.brivetra.fliktu.app.ShareActivity;
import com.brivetra.fliktu.apps.IntentUtils;
import com.brivetra.fliktu.apps.QuickSetup;

class ShareToggleListener implements Preference.OnPreferenceChangeListener {

    final SharePrefsFragment owner;
    final Intent shareIntent;
    final Intent chooserIntent;

    ShareToggleListener(SharePrefsFragment owner, Intent shareIntent, Intent chooserIntent) {
        this.owner = owner;
        this.shareIntent = shareIntent;
        this.chooserIntent = chooserIntent;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            // Both branches resolve the share intent once with ShareActivity disabled. Enabling
            // also shows the setup instructions for the chooser.
            IntentUtils.resolveWithoutComponent(ShareActivity.class, shareIntent);
            QuickSetup.launchInstructions(chooserIntent, owner.getActivity(), false);
        } else {
            IntentUtils.resolveWithoutComponent(ShareActivity.class, shareIntent);
        }
        return true;
    }
}
