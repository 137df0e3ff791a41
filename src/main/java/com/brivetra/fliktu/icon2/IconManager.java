package com.brivetra.fliktu.icon2;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.brivetra.fliktu.effects.Prefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Main interface for loading application icons.
 * Caches IconLoadTask instances to prevent duplicate loading requests for the same icon.
 * Acts as a factory and coordinator for icon loading operations.
 */
public class IconManager {
    /**
     * Maps each AppIconKey to its IconLoadTask. Finished tasks stay in the map, so a later load of
     * the same key gets the stored result until a clear.
     */
    private static final Map requests = new HashMap();
    /**
     * The icon pack preference is read once, when this class is initialised.
     */
    private static IconResolver resolver = new IconResolver(Prefs.iconPack());

    /**
     * Gets the icon for a resolved activity.
     * @param resolveInfo the activity resolution information
     * @param listener callback for when the icon is resolved
     * @return the IconLoadTask being processed or already in progress
     */
    public static IconLoadTask load(ResolveInfo resolveInfo, IconListener listener) {
        return loadKey(new AppIconKey(resolveInfo), listener);
    }

    /**
     * Gets the icon for an application.
     * @param appInfo the application information
     * @param listener callback for when the icon is resolved
     * @return the IconLoadTask being processed or already in progress
     */
    public static IconLoadTask load(ApplicationInfo appInfo, IconListener listener) {
        return loadKey(new AppIconKey(appInfo), listener);
    }

    private static synchronized IconLoadTask loadKey(AppIconKey key, IconListener listener) {
        IconLoadTask task = (IconLoadTask) requests.get(key);
        if (task == null) {
            task = new IconLoadTask(key, resolver);
            // The listener is added before start, so it cannot miss the result.
            task.addListener(listener);
            requests.put(key, task);
            task.start();
        } else {
            // For a finished task, the listener is called right away while this lock is held.
            task.addListener(listener);
        }
        return task;
    }

    /**
     * Clears the entire icon cache and all pending requests.
     */
    public static synchronized void clearAll() {
        resolver.clearCache();
        // Tasks still running finish and notify their listeners, but they are no longer reused.
        requests.clear();
    }

    /**
     * Clears cache and pending requests for a specific package.
     * @param packageName the package to clear
     */
    public static synchronized void clearPackage(String packageName) {
        resolver.clearPackage(packageName);
        // Matches on getResolvedPackage, so a key whose icon comes from another package is dropped
        // under that package's name.
        Iterator iterator = requests.keySet().iterator();
        while (iterator.hasNext()) {
            if (packageName.equals(((AppIconKey) iterator.next()).getResolvedPackage())) {
                iterator.remove();
            }
        }
    }

    /**
     * Invalidates the icon cache for a package. If the package is the
     * current icon pack, the whole cache is cleared.
     * @param packageName the package to invalidate
     */
    public static void invalidatePackage(String packageName) {
        // With no pack, getPackName is null and equals is false, so only the package is cleared.
        if (packageName.equals(resolver.getPackName())) {
            clearAll();
        } else {
            clearPackage(packageName);
        }
    }

    /**
     * Gets the current cache version number.
     * @return cache version identifier
     */
    public static int getCacheVersion() {
        return resolver.getCacheVersion();
    }

    /**
     * Gets a string key representation for a ResolveInfo.
     * @param resolveInfo the activity resolution information
     * @return string key for this icon
     */
    public static String keyOf(ResolveInfo resolveInfo) {
        // This string is both the disk file name and the prefs key.
        return new AppIconKey(resolveInfo).toKey();
    }
}
