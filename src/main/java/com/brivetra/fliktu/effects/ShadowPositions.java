package com.brivetra.fliktu.effects;

import com.brivetra.fliktu.widget.ShadowedIconView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Which way icon shadows fall: 0 left, 0.5 straight down, 1 right. The position is stored and
 * read back when this class is first used; it is right until set.
 */
public class ShadowPositions {
    private static final String KEY_SHADOW_POSITION = "shadow_position";

    private static float position = Prefs.prefs().getFloat(KEY_SHADOW_POSITION, 1f);
    /**
     * Held weakly, so a registered view that is no longer used is dropped by itself.
     */
    private static final Set<ShadowedIconView> views =
            Collections.newSetFromMap(new WeakHashMap<ShadowedIconView, Boolean>());

    public static void register(ShadowedIconView view) {
        views.add(view);
    }

    /**
     * Stores the position. Views already shown keep their shadow until refresh().
     */
    public static void setPosition(float newPosition) {
        position = newPosition;
        Prefs.prefs().edit().putFloat(KEY_SHADOW_POSITION, newPosition).apply();
    }

    /**
     * Maps a rightward offset x onto the current position: -x at left, 0 at centre, x at right.
     */
    public static float scaleShadow(float x) {
        return x * (position * 2f - 1f);
    }

    /**
     * Re-applies the state of every registered view that is still alive.
     */
    public static void refresh() {
        // Copied first, so a view registering during applyState does not disturb the loop.
        List<ShadowedIconView> live = new ArrayList<>(views);
        for (ShadowedIconView view : live) {
            view.applyState();
        }
    }
}
