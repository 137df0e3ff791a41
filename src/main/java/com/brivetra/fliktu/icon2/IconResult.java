package com.brivetra.fliktu.icon2;

import android.graphics.drawable.Drawable;

/**
 * Represents the result of an icon load operation.
 * Immutable value object containing the drawable, icon pack status, and key.
 */
public class IconResult {
    /** The loaded icon drawable */
    public final Drawable drawable;
    /** True if the icon came from the icon pack */
    public final boolean fromPack;
    /** The key used to identify this icon */
    public final AppIconKey key;

    /**
     * Creates an icon result.
     *
     * @param drawable the loaded icon drawable
     * @param fromPack true if the icon came from the icon pack
     * @param key the key used to identify this icon
     */
    IconResult(Drawable drawable, boolean fromPack, AppIconKey key) {
        this.drawable = drawable;
        // This is the resolver's pack flag. It is true for pack icons, whether just loaded or
        // read from a file stored with the pack kind.
        this.fromPack = fromPack;
        this.key = key;
    }
}
