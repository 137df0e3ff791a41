package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.MenuPrefsFragment;

/**
 * Tab whose page is a new MenuPrefsFragment each time it is requested.
 */
class SettingsTabFour extends SettingsTab {
    final SettingsActivity activity5;
    SettingsTabFour(SettingsActivity act, int title, int color, int icon) {
        super(act, title, color, icon);
        activity5 = act;
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new MenuPrefsFragment();
    }
}
