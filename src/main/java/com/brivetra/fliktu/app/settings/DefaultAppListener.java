/*
 * Stores the default browser picked in the single-select chooser of OpenPrefsFragment through
 * BrowserChooser. It then shows the pick's icon on the row and dispatches both resolvers.
 */
package com.brivetra.fliktu.app.settings;

import com.brivetra.fliktu.apps.BrowserChooser;
import com.brivetra.fliktu.apps.ResolveGroup;
import com.brivetra.fliktu.widget.AppChooserListener;
import com.brivetra.fliktu.widget.AppChooserPreference;

import java.util.List;

class DefaultAppListener implements AppChooserListener {
    final OpenPrefsFragment owner;

    DefaultAppListener(OpenPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(AppChooserPreference appChooserPreference,
                             List appItems) {
        // Empty or multi-item lists are ignored; only a list of exactly one item counts as a pick.
        if (appItems.size() == 1) {
            ResolveGroup targetGroup = ((ResolveGroup) appItems.get(0));
            BrowserChooser.saveBrowserChoice(targetGroup);
            appChooserPreference.setIcon(targetGroup.getIcon());
            owner.dispatchResolvers();
        }
    }

}
