package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;

/**
 * Holds resource ids for a settings tab's title and colours; subclasses supply the page fragment.
 */
public abstract class SettingsTab {
    public abstract BasePrefsFragment createFragment();
    public final int titleRes;
    public final int iconColor;
    public final int accentColor;
    final SettingsActivity activity;
    public SettingsTab(SettingsActivity act, int title, int color, int icon) {
        activity = act;
        titleRes = title;
        iconColor = color;
        accentColor = icon;
    }

}
