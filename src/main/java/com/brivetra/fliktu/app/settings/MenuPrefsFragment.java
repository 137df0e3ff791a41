/*
 * Builds the menu settings screen: one single-select app chooser per user slot, a multi-select
 * list of visible apps, an example menu and a shadow direction list. onCreate registers for shared
 * preference changes, binds the rows from the browse resolver's targets and adds a
 * MenuRefreshListener that rebinds them when the resolver reports. Picks are written back through
 * PositionChangeListener and VisibleAppsListener, which save to UserSlots or Prefs and dispatch
 * the resolvers.
 */
package com.brivetra.fliktu.app.settings;

import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.preference.ListPreference;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.apps.AppInfoItem;
import com.brivetra.fliktu.effects.HiddenApps;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.effects.ShadowPositions;
import com.brivetra.fliktu.effects.UserSlots;
import com.brivetra.fliktu.widget.AppChooserPreference;
import com.brivetra.fliktu.widget.MenuExamplePreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MenuPrefsFragment extends BasePrefsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addPreferencesFromResource(R.xml.prefs_menu);
        Prefs.prefs().registerOnSharedPreferenceChangeListener(this);
        populatePositionPreferences();
        setupVisibleApps();
        refreshAll();

        // Rebuilds the slot rows whenever the browse resolver reports targets, because their
        // choices come from getTargets().
        getBrowseResolver().addListener(new MenuRefreshListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Prefs.prefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void refresh() {
        super.refresh();
        refreshAll();
    }

    /**
     * Rebinds every slot row, with the resolver's targets as choices and AutomaticAppOption placed
     * at index 0. Row keys are one-based: slot 0 binds pref_position_1 and slot 2 binds
     * pref_position_3, so prefs_menu needs one key per slot.
     */
    final void populatePositionPreferences() {
        UserSlots userSlots = Prefs.userSlots();
        List<AppItem> allApps = new ArrayList<>(getBrowseResolver().getTargets());
        allApps.add(0, new AutomaticAppOption());
        for (int i = 0; i < userSlots.size(); i++) {
            bindPositionPreference("pref_position_" + (i + 1), allApps, userSlots, i);
        }
    }

    private void bindPositionPreference(String key, List<AppItem> allApps, UserSlots userSlots, final int position) {
        // Each row gets its own list object, so no two choosers share one.
        allApps = new ArrayList<>(allApps);
        AppChooserPreference appPref = ((AppChooserPreference) findPreference(key));
        // When nothing matches the stored slot, findByComponent gives null and the row falls back
        // to the Automatic entry at index 0.
        AppItem selectedApp = AppItem.findByComponent(userSlots.getSlot(position), allApps);
        if (selectedApp == null) {
            selectedApp = allApps.get(0);
        }

        if (selectedApp instanceof AutomaticAppOption) {
            appPref.setIcon(null);
            appPref.setSummary(R.string.pref_apps_position_auto);
        } else {
            appPref.setIcon(selectedApp.getIcon());
            appPref.setSummary(selectedApp.getLabel());
        }
        appPref.setMultiSelect(false);
        appPref.setSelection(selectedApp);
        appPref.setAppItems(allApps);
        // The listener keeps this slot index, so a pick in this row writes only this slot.
        appPref.setSelectionListener(new PositionChangeListener(this, userSlots, position));
    }

    private void setupVisibleApps() {
        AppChooserPreference pref = ((AppChooserPreference) findPreference("pref_visible_apps"));
        pref.setMessage(R.string.pref_visible_apps_empty);
        // The list is sorted in place and then copied as the initial selection, and hidden
        // packages are removed only from the copy. The chooser therefore lists every visible app
        // and checks those that are not hidden.
        List<AppInfoItem> entityItems = HiddenApps.visibleApps();
        AppInfoItem.sortByLabel(entityItems);
        List<AppInfoItem> selectedItems = new ArrayList<>(entityItems);
        Set<String> packages = Prefs.hiddenApps();
        if (packages != null) {
            for (String pkg : packages) {
                // The labelled break leaves the inner loop right after the removal, so the loop
                // never goes on over the changed list. Only the first item whose package matches
                // is removed.
                search:
                for (AppInfoItem item : selectedItems) {
                    if (item.getPackageName().equals(pkg)) {
                        selectedItems.remove(item);
                        break search;
                    }
                }
            }
        }

        // Saturation 0 greys the icons of unchecked rows. One filter is built here and shared by
        // all rows through SaturationPainter.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0f);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        pref.setPickListener(new SaturationPainter(this, colorFilter));
        pref.setMultiSelect(true);
        pref.setSaveVisible(true);
        pref.setSelectedItems(selectedItems);
        pref.setEntityItems(entityItems);
        pref.setSelectionListener(new VisibleAppsListener(this, entityItems));
    }

    final void refreshAll() {
        // A copy, so the example sees a new list when the resolver refills its live one.
        ((MenuExamplePreference) findPreference("pref_menu_example")).setActivities(getBrowseResolver().getTargetsCopy());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Maps the list value to a horizontal fraction: left gives 0, center gives 0.5 and any
        // other value gives 1. ShadowPositions is refreshed afterwards.
        if (key.equals("pref_shadow_direction")) {
            ListPreference dirPref = ((ListPreference) findPreference(key));
            String val = dirPref.getValue();
            if (val.equals("left")) {
                ShadowPositions.setPosition(0f);
            } else if (val.equals("center")) {
                ShadowPositions.setPosition(.5f);
            } else {
                ShadowPositions.setPosition(1f);
            }
            ShadowPositions.refresh();
        }
    }
}
