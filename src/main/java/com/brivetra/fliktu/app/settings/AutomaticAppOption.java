package com.brivetra.fliktu.app.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.effects.IconColors;

/**
 * Placeholder entry for the automatic choice.
 */
public class AutomaticAppOption extends AppItem {
    @Override
    public CharSequence refresh() {
        return "Automatic";
    }

    @Override
    public String getSettingsActivity() {
        return refresh().toString();
    }

    @Override
    public Drawable getFirstStore() {
        return null;
    }

    @Override
    public int getSecondStore() {
        return IconColors.defaultColor;
    }

    @Override
    public String reloadStores() {
        // "auto" is neither an installed package nor a class. The settings code detects this
        // option with instanceof rather than by these values.
        return "auto";
    }

    @Override
    public String getClassName() {
        return "auto";
    }

    @Override
    public String getKey() {
        return getSettingsActivity();
    }

    @Override
    public Intent getLaunchIntent() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Disabled, with no icon and no launch intent, so it can be listed but never launched.
        return false;
    }
}
