package com.brivetra.fliktu.apps;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.icon2.AppIconRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An installed application, as the settings lists show it: a label and an icon.
 */
public class AppInfoItem {
    private final ApplicationInfo info;
    private final AppIconRequest iconRequest;
    private String label;

    public AppInfoItem(ApplicationInfo info) {
        this.info = info;
        iconRequest = new AppIconRequest(info);
    }

    public String getLabel() {
        if (label == null) {
            CharSequence loaded = info.loadLabel(App.getAppContext().getPackageManager());
            label = loaded != null ? loaded.toString() : info.packageName;
        }
        return label;
    }

    public String getPackageName() {
        return info.packageName;
    }

    /**
     * The shared icon; waits for the load when it has not arrived yet.
     */
    public Drawable getIcon() {
        return iconRequest.getIcon();
    }

    /**
     * A drawable of this item's own over the same bitmap, so a row can grey it without greying
     * the shared icon elsewhere.
     */
    public Drawable getBadgedIcon() {
        return iconRequest.getBitmapIcon();
    }

    /**
     * Sorts in place by label, ignoring case.
     */
    public static void sortByLabel(List<AppInfoItem> items) {
        Collections.sort(items, new Comparator<AppInfoItem>() {
            @Override
            public int compare(AppInfoItem a, AppInfoItem b) {
                return a.getLabel().compareToIgnoreCase(b.getLabel());
            }
        });
    }
}
