package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.GeneralPrefsFragment;

/**
 * Tab whose page is a new GeneralPrefsFragment each time it is requested.
 */
class SettingsTabSix extends SettingsTab {
    final SettingsActivity activity7;
    SettingsTabSix(SettingsActivity act, int title, int color, int icon) {
        super(act, title, color, icon);
        activity7 = act;
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new GeneralPrefsFragment();
    }
}
