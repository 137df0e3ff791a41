package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.OpenPrefsFragment;

/**
 * Tab whose page is a new OpenPrefsFragment each time it is requested.
 */
class SettingsTabTwo extends SettingsTab {
    final SettingsActivity activity3;
    SettingsTabTwo(SettingsActivity act, int title, int color, int icon) {
        super(act, title, color, icon);
        activity3 = act;
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new OpenPrefsFragment();
    }
}
