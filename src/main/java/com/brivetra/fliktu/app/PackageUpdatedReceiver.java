/*
 * Broadcast receiver that drops a package's cached labels and icons when that package is replaced
 * or removed. The package name is the intent's data string after the "package:" prefix. Any
 * failure is caught and passed to h.a when crash reporting is enabled, or printed otherwise.
 */
package com.brivetra.fliktu.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.a.a.h;
import com.brivetra.fliktu.App;
import com.brivetra.fliktu.apps.PersistentLabelCache;
import com.brivetra.fliktu.icon2.IconManager;

public class PackageUpdatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (
                    Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) ||
                    Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
            ) {
                String data = intent.getDataString();
                // Data without the "package:" prefix is ignored.
                if (data != null && data.startsWith("package:")) {
                    // For data "package:com.example.app" this yields "com.example.app".
                    String pkg = data.substring("package:".length());
                    PersistentLabelCache.clearPackage(pkg);
                    IconManager.invalidatePackage(pkg);
                }
            }
        } catch (Throwable e) {
            if(App.isLogEnabled()) {
                h.a(e);
            } else {
                e.printStackTrace();
            }
        }
    }
}
