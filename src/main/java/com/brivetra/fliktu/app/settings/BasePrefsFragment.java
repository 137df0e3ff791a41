/*
 * Serves as the base of the settings fragments. It marks the fragment as pending in onPause and
 * calls refresh once on the next onResume, so subclasses reload data only on return from the
 * background, not on first show. It also reaches the two browse resolvers of the hosting
 * SettingsActivity and can dispatch both.
 */
package com.brivetra.fliktu.app.settings;

import android.preference.PreferenceFragment;

import com.brivetra.fliktu.app.SettingsActivity;
import com.brivetra.fliktu.apps.TargetResolver;

public class BasePrefsFragment extends PreferenceFragment {

    private boolean pendingRefresh;

    @Override
    public void onPause() {
        super.onPause();
        pendingRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            refresh();
        }
    }

    /**
     * Override to refresh data when brought back to the foreground.
     */
    protected void refresh() {
    }

    protected SettingsActivity getSettingsActivity() {
        // Unchecked cast, so these fragments must be attached to a SettingsActivity.
        return (SettingsActivity) getActivity();
    }

    protected TargetResolver getBrowseResolver() {
        return getSettingsActivity().getBrowseResolver();
    }

    protected TargetResolver getUnfilteredBrowseResolver() {
        return getSettingsActivity().getUnfilteredBrowseResolver();
    }

    protected void dispatchResolvers() {
        getBrowseResolver().dispatch();
        getUnfilteredBrowseResolver().dispatch();
    }

}
