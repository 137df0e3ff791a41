/*
 * Saves the hidden apps from the visible apps chooser. Each app in allApps that is missing from
 * the current selection has its package added to the set given to Prefs.setHiddenApps, and both
 * resolvers are then dispatched.
 */
package com.brivetra.fliktu.app.settings;

import com.brivetra.fliktu.apps.AppInfoItem;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.widget.AppChooserListener;
import com.brivetra.fliktu.widget.AppChooserPreference;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class VisibleAppsListener implements AppChooserListener {

    final MenuPrefsFragment owner;
    final List<AppInfoItem> allApps;

    VisibleAppsListener(MenuPrefsFragment owner, List<AppInfoItem> allApps) {
        this.owner = owner;
        this.allApps = allApps;
    }

    @Override
    public void onSelectionChanged(AppChooserPreference appChooserPreference, List currentList) {
        Set<String> disabledOverrides = new HashSet<>();
        for (AppInfoItem item : allApps) {
            boolean found = false;
            for (Object aCurrent : currentList) {
                // Items match by identity. Example: with apps a, b and c where a and c are
                // checked, the stored set is {b}; with all three checked, the stored set is empty,
                // not null.
                if (aCurrent == item) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                disabledOverrides.add(item.getPackageName());
            }
        }
        Prefs.setHiddenApps(disabledOverrides);
        owner.dispatchResolvers();
    }
}
