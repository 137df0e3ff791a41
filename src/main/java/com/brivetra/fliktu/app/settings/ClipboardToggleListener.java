/*
 * CopyFlickFragment attaches this listener to its copy toggle. One explicit intent for
 * ClipboardListenerService serves both to start and to stop the service through the application
 * context.
 */
package com.brivetra.fliktu.app.settings;

import android.content.Intent;
import android.preference.Preference;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.app.ClipboardListenerService;

/**
 * Starts or stops the clipboard listener service when the copy toggle changes.
 */
class ClipboardToggleListener implements Preference.OnPreferenceChangeListener {
    final CopyFlickFragment owner;

    ClipboardToggleListener(CopyFlickFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent = new Intent(App.getAppContext(), ClipboardListenerService.class);
        // newValue is the Boolean checked state, and returning true below lets the preference
        // store it.
        if ((Boolean) newValue) {
            App.getAppContext().startService(intent);
        } else {
            App.getAppContext().stopService(intent);
        }
        return true;
    }
}
