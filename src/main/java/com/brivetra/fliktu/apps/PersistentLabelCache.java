package com.brivetra.fliktu.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brivetra.fliktu.App;

import java.util.Iterator;

/**
 * Activity labels kept across runs in their own preferences file, keyed "package/class", so a
 * picker does not load every app's resources just to show its names. PackageUpdatedReceiver drops
 * a package's labels when it is replaced or removed.
 */
public class PersistentLabelCache {
    private static final String FILE_NAME = "labels";

    private static SharedPreferences labels() {
        return App.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String keyOf(String packageName, String className) {
        return packageName + "/" + className;
    }

    /**
     * Returns the stored label, or loads it through the package manager and stores it.
     */
    public static String getLabel(ResolveInfo info, PackageManager pm) {
        String key = keyOf(info.activityInfo.packageName, info.activityInfo.name);
        SharedPreferences prefs = labels();
        String label = prefs.getString(key, null);
        if (label == null) {
            CharSequence loaded = info.loadLabel(pm);
            label = loaded != null ? loaded.toString() : info.activityInfo.name;
            prefs.edit().putString(key, label).apply();
        }
        return label;
    }

    /**
     * Drops every label of the package. The trailing slash keeps "com.foo" from also matching
     * "com.foobar".
     */
    public static void clearPackage(String packageName) {
        SharedPreferences prefs = labels();
        String prefix = packageName + "/";
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator itr = prefs.getAll().keySet().iterator(); itr.hasNext(); ) {
            String key = (String) itr.next();
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
