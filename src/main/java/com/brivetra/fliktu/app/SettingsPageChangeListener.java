/*
 * Forwards each pager scroll position and fractional offset to the app bar background. Page
 * selection and scroll-state changes are ignored.
 */
package com.brivetra.fliktu.app;

import android.support.v4.view.ViewPager;

class SettingsPageChangeListener implements ViewPager.OnPageChangeListener {
    final SettingsActivity activity;

    SettingsPageChangeListener(SettingsActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, a swipe halfway from page 1 to page 2 passes 1 and 0.5.
        activity.appBarBackground.setPositionOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
