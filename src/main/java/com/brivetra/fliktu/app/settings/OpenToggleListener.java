/*
 * Switches ViewActivity's component state through the package manager without killing the app
 * process. The on branch also opens the setup intro from the hosting SettingsActivity.
 */
package com.brivetra.fliktu.app.settings;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.app.ViewActivity;

/**
 * Enables or disables ViewActivity when the open toggle changes; enabling
 * starts the setup flow and leaves the stored value unchanged.
 */
class OpenToggleListener implements Preference.OnPreferenceChangeListener {

    final OpenPrefsFragment owner;

    OpenToggleListener(OpenPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ComponentName viewComponent;
        if ((Boolean) newValue) {
            viewComponent = new ComponentName(App.getAppContext(), ViewActivity.class);
            App.getAppContext().getPackageManager().setComponentEnabledSetting(viewComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            owner.getSettingsActivity().getQuickSetup().showIntro();
            // Returning false keeps the toggle unchecked. OpenPrefsFragment checks it later only
            // when QuickSetup reports the setup as verified.
            return false;
        } else {
            viewComponent = new ComponentName(App.getAppContext(), ViewActivity.class);
            App.getAppContext().getPackageManager().setComponentEnabledSetting(viewComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            // Disabling is accepted at once, so the preference stores the unchecked value.
            return true;
        }
    }

}
