/*
 * Settings tab whose page is a GeneralPrefsFragment. The title and both bar colors pass unchanged
 * to SettingsTab.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.GeneralPrefsFragment;

class AboutSettingsTab extends SettingsTab {
    AboutSettingsTab(SettingsActivity act, int title, int appBarColor, int statusBarColor) {
        super(act, title, appBarColor, statusBarColor);
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new GeneralPrefsFragment();
    }
}
