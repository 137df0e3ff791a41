package com.brivetra.fliktu.app;

import com.brivetra.fliktu.app.settings.BasePrefsFragment;
import com.brivetra.fliktu.app.settings.SharePrefsFragment;

/**
 * Tab whose page is a new SharePrefsFragment each time it is requested.
 */
class SettingsTabOne extends SettingsTab {
    final SettingsActivity activity2;
    SettingsTabOne(SettingsActivity act, int title, int color, int icon) {
        super(act, title, color, icon);
        activity2 = act;
    }

    @Override
    public BasePrefsFragment createFragment() {
        return new SharePrefsFragment();
    }
}
