package com.brivetra.fliktu.app;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class AppItem {
    public static AppItem findByComponent(ComponentName component, List from) {
        if (component == null) return null;
        return findByPackageAndClass(component.getPackageName(), component.getClassName(), from);
    }

    /**
     * A null package or class gives null. Otherwise the result is the first item whose
     * reloadStores() and getClassName() both match, or null.
     */
    public static AppItem findByPackageAndClass(String packageName, String className, List from) {
        if (packageName == null || className == null) {
            return null;
        }
        AppItem result = null;
        // from must hold only AppItem objects, and reloadStores() must not return null.
        for (AppItem item : (Iterable<AppItem>) from) {
            String itemPackage = item.reloadStores();
            if (itemPackage.equals(packageName) && item.getClassName().equals(className)) {
                result = item;
                break;
            }
        }
        return result;
    }
    
    public abstract String reloadStores();
    public abstract String getClassName();
    public abstract String getKey();
    public abstract Intent getLaunchIntent();
    public abstract Drawable getFirstStore();
    public abstract int getSecondStore();
    public abstract CharSequence refresh();
    public abstract String getSettingsActivity();
    public abstract boolean isEnabled();
}
