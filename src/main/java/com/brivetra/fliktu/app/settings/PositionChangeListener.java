/*
 * Writes a menu slot each time its single-select chooser changes. A real app stores its package
 * and class name, while an empty list or the Automatic entry clears the slot to null. The row's
 * icon and summary follow the choice. UserSlots is then saved and both resolvers are dispatched.
 */
package com.brivetra.fliktu.app.settings;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.effects.UserSlots;
import com.brivetra.fliktu.widget.AppChooserListener;
import com.brivetra.fliktu.widget.AppChooserPreference;

import java.util.List;

class PositionChangeListener implements AppChooserListener {
    final MenuPrefsFragment owner;
    final UserSlots settings;
    final int position;

    PositionChangeListener(MenuPrefsFragment owner, UserSlots settings, int position) {
        this.owner = owner;
        this.settings = settings;
        this.position = position;
    }

    @Override
    public void onSelectionChanged(AppChooserPreference appChooserPreference, List appItems) {
        AppItem selectedItem = null;
        // An empty list is handled like picking the Automatic entry.
        if (!appItems.isEmpty()) selectedItem = (AppItem) appItems.get(0);
        if (selectedItem != null && !(selectedItem instanceof AutomaticAppOption)) {
            settings.setSlot(position, selectedItem.getPackageName(), selectedItem.getClassName());
            appChooserPreference.setIcon(selectedItem.getIcon());
            appChooserPreference.setSummary(selectedItem.getLabel());
        } else {
            settings.setSlot(position, null, null);
            appChooserPreference.setIcon(null);
            appChooserPreference.setSummary(R.string.pref_apps_position_auto);
        }
        settings.save();
        owner.dispatchResolvers();
    }
}
