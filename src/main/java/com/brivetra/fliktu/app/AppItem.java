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
     * getPackageName() and getClassName() both match, or null.
     */
    public static AppItem findByPackageAndClass(String packageName, String className, List from) {
        if (packageName == null || className == null) {
            return null;
        }
        AppItem result = null;
        // from must hold only AppItem objects, and getPackageName() must not return null.
        for (AppItem item : (Iterable<AppItem>) from) {
            String itemPackage = item.getPackageName();
            if (itemPackage.equals(packageName) && item.getClassName().equals(className)) {
                result = item;
                break;
            }
        }
        return result;
    }
    
    public abstract String getPackageName();
    public abstract String getClassName();
    public abstract String getAppName();
    public abstract Intent getLaunchIntent();
    public abstract Drawable getIcon();
    public abstract int getColor();
    public abstract CharSequence getLabel();
    public abstract String getTitle();
    public abstract boolean isEnabled();
}
