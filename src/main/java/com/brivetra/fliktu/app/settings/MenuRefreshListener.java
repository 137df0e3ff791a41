package com.brivetra.fliktu.app.settings;

import com.brivetra.fliktu.apps.ResolveListener;
import com.brivetra.fliktu.apps.TargetResolver;

class MenuRefreshListener implements ResolveListener {

    final MenuPrefsFragment owner;

    MenuRefreshListener(MenuPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTargetsResolved(TargetResolver resolver) {
        // Called when the browse resolver finishes, so the slot rows are rebound with the new
        // target list.
        owner.refreshAll();
        owner.populatePositionPreferences();
    }
}
