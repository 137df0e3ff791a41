package com.brivetra.fliktu.icon2;

/**
 * Callback interface for icon loading completion.
 * Implemented by components that need to be notified when an icon has been resolved.
 */
public interface IconListener {
    /**
     * Called when an icon has been loaded and resolved.
     *
     * @param result the result containing the loaded icon drawable and metadata
     */
    void onIconResolved(IconResult result);
}
