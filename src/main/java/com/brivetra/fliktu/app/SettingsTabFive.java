package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.FlickPrefsFragment;

/**
 * Tab whose page is a new FlickPrefsFragment each time it is requested.
 */
class SettingsTabFive extends SettingsTab {
    final SettingsActivity activity6;
    SettingsTabFive(SettingsActivity act, int title, int color, int icon) {
        super(act, title, color, icon);
        activity6 = act;
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new FlickPrefsFragment();
    }
}
