/*
 * Settings tab whose page is an OpenPrefsFragment. The title and both bar colors pass unchanged to
 * SettingsTab.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.OpenPrefsFragment;

class OpenSettingsTab extends SettingsTab {
    OpenSettingsTab(SettingsActivity act, int title, int appBarColor, int statusBarColor) {
        super(act, title, appBarColor, statusBarColor);
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new OpenPrefsFragment();
    }
}
