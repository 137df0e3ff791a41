/*
 * Builds the settings pages from activity.sections. Each position indexes one SettingsTab, which
 * supplies the fragment, the title and both bar colors. The page count is the array's length.
 */
package com.brivetra.fliktu.app;

import android.app.Fragment;
import android.app.FragmentManager;

class SettingsPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    final SettingsActivity activity;
    public SettingsPagerAdapter(SettingsActivity act, FragmentManager fm) {
        super(fm);
        activity = act;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so a
        // new fragment is created for each missing page.
        return activity.sections[position].createFragment();
    }

    @Override
    public int getCount() {
        return activity.sections.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(activity.sections[position].titleRes);
    }

    public int getAppBarColor(int position) {
        // The color fields hold resource IDs, which are resolved to color values here.
        return activity.getResources().getColor(activity.sections[position].appBarColor);
    }

    public int getStatusBarColor(int position) {
        return activity.getResources().getColor(activity.sections[position].statusBarColor);
    }
}
