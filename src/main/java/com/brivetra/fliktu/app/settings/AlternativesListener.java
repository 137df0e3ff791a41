/*
 * Turns the checked rows of the override chooser in OpenPrefsFragment into a stored set of
 * disabled packages. Each app in allApps that is absent from the current selection has its package
 * name saved through Prefs.setDisabledOverrides.
 */
package com.brivetra.fliktu.app.settings;

import com.brivetra.fliktu.apps.AppInfoItem;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.widget.AppChooserListener;
import com.brivetra.fliktu.widget.AppChooserPreference;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AlternativesListener implements AppChooserListener {
    final OpenPrefsFragment owner;
    final List<AppInfoItem> allApps;

    AlternativesListener(OpenPrefsFragment owner, List<AppInfoItem> allApps) {
        this.owner = owner;
        this.allApps = allApps;
    }

    @Override
    public void onSelectionChanged(AppChooserPreference appChooserPreference,
                             List currentList) {
        // With every app checked, the stored set is cleared with null instead of an empty set.
        // This relies on currentList holding only items from allApps.
        if (currentList.size() == allApps.size()) {
            Prefs.setDisabledOverrides((Set<String>) null);
        } else {
            Set<String> disabledOverrides = new HashSet<>();
            for (AppInfoItem item : allApps) {
                boolean found = false;
                for (Object aCurrent : currentList) {
                    // Items match by identity, so only the same AppInfoItem objects that
                    // OpenPrefsFragment gave the chooser count as selected.
                    if (aCurrent == item) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    disabledOverrides.add(item.getPackageName());
                }
            }
            Prefs.setDisabledOverrides(disabledOverrides);
        }
    }
}
