package com.brivetra.fliktu.effects;

import com.brivetra.fliktu.apps.AppInfoItem;
import com.brivetra.fliktu.apps.IntentUtils;
import com.brivetra.fliktu.apps.ResolveGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers every app that has appeared in the picker, so the Menu tab can offer each of them to
 * hide or show. Which ones are hidden is kept apart, in Prefs.hiddenApps().
 */
public class HiddenApps {
    private static final String KEY_SEEN_APPS = "seen_apps";

    /**
     * Adds the package of each ResolveGroup in targets to the stored set. Nothing is written when
     * every package is already known.
     */
    public static synchronized void addInstalled(List targets) {
        Set<String> seen = seenApps();
        boolean changed = false;
        for (Object target : targets) {
            if (target instanceof ResolveGroup) {
                changed |= seen.add(((ResolveGroup) target).getPackageName());
            }
        }
        if (changed) {
            Prefs.prefs().edit().putStringSet(KEY_SEEN_APPS, seen).apply();
        }
    }

    /**
     * One item per remembered package that is still installed, in no particular order. The list
     * is new on each call and may be changed by the caller.
     */
    public static List<AppInfoItem> visibleApps() {
        List<AppInfoItem> items = new ArrayList<>();
        for (String pkg : seenApps()) {
            // Null when the package is no longer installed.
            AppInfoItem item = IntentUtils.getAppInfoItem(pkg);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private static Set<String> seenApps() {
        Set<String> stored = Prefs.prefs().getStringSet(KEY_SEEN_APPS, null);
        return stored != null ? new HashSet<>(stored) : new HashSet<String>();
    }
}
