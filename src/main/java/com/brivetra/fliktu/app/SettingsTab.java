/*
 * Describes one settings page: a fragment factory plus a title string resource and app bar and
 * status bar color resources, which SettingsPagerAdapter reads.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;

public abstract class SettingsTab {
    public abstract BasePrefsFragment createFragment();
    public final int titleRes;
    public final int appBarColor;
    public final int statusBarColor;
    final SettingsActivity activity;
    public SettingsTab(SettingsActivity act, int title, int appBarColor, int statusBarColor) {
        activity = act;
        titleRes = title;
        this.appBarColor = appBarColor;
        this.statusBarColor = statusBarColor;
    }

}
