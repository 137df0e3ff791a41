/*
 * Serves as the entry at index 0 of every menu slot chooser and means that no app is pinned. It
 * has the fixed label "Automatic", "auto" as both package and class name, no icon and no launch
 * intent, and PositionChangeListener clears the slot when it is picked.
 */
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
    public CharSequence getLabel() {
        return "Automatic";
    }

    @Override
    public String getTitle() {
        return getLabel().toString();
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public int getColor() {
        // With no icon to take a colour from, it uses the shared default colour.
        return IconColors.defaultColor;
    }

    @Override
    public String getPackageName() {
        return "auto";
    }

    @Override
    public String getClassName() {
        return "auto";
    }

    @Override
    public String getAppName() {
        return getTitle();
    }

    @Override
    public Intent getLaunchIntent() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
