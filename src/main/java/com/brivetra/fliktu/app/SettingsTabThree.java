package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.CopyFlickFragment;

/**
 * Tab whose page is a new CopyFlickFragment each time it is requested.
 */
class SettingsTabThree extends SettingsTab {
    final SettingsActivity activity4;
    SettingsTabThree(SettingsActivity act, int title, int color, int icon) {
        super(act, title, color, icon);
        activity4 = act;
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new CopyFlickFragment();
    }
}
