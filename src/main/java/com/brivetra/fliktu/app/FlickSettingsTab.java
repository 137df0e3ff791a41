/*
 * Settings tab whose page is a FlickPrefsFragment. The title and both bar colors pass unchanged to
 * SettingsTab.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.FlickPrefsFragment;

class FlickSettingsTab extends SettingsTab {
    FlickSettingsTab(SettingsActivity act, int title, int appBarColor, int statusBarColor) {
        super(act, title, appBarColor, statusBarColor);
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new FlickPrefsFragment();
    }
}
