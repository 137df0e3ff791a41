/*
 * Application subclass that publishes a process-wide Context and main-thread Handler through
 * static getters. At startup it runs optional reporting setup, the clipboard listener service and
 * the upgrade check. appContext is set in the constructor, so getAppContext works before onCreate
 * runs, while mainHandler stays null until onCreate has run.
 */
package com.brivetra.fliktu;

import a.a.a.a.b_2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.a.a.h;
import com.brivetra.fliktu.app.ClipboardListenerService;
import com.brivetra.fliktu.effects.Changelog;
import com.brivetra.fliktu.effects.Prefs;

public class App extends Application {
    private static Context appContext;
    private static Handler mainHandler;
	public App() {
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(isLogEnabled()) {
            // Runs only when crash reporting is enabled in Prefs, through isLogEnabled.
            b_2.a(this, new h());
        }
        // A no-argument Handler binds to the looper of the calling thread, which is the thread
        // running onCreate.
        mainHandler = new Handler();
        if(Prefs.isCopyEnabled()) {
            startService(new Intent(this, ClipboardListenerService.class));
        }
        Changelog.checkUpgrade();
    }

    public static boolean isLogEnabled() { return Prefs.isCrashReportingEnabled(); }
	public static Context getAppContext() { return appContext; }
    public static Handler getMainHandler() { return mainHandler; }
}
