package com.brivetra.fliktu.app;

import android.support.v4.view.ci;

/**
 * Only scroll progress is forwarded so the app bar background follows the swipe; the other
 * callbacks are ignored.
 */
class SettingsPageChangeListener implements ci {
    final SettingsActivity activity;

    SettingsPageChangeListener(SettingsActivity act) {
        activity = act;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        activity.appBarBackground.onPageScrolled(position, positionOffset);
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void b(int state) {
    }
}
