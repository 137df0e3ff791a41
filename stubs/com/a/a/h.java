/*
 * STAND-IN for the crash-reporting kit of a crash-reporting service's SDK, which no package
 * registry serves. It is not the real thing: a reported throwable is written to the Android log
 * at error level, and only while this kit has been started through b_2.a. Nothing is sent
 * anywhere and nothing is kept.
 */
package com.a.a;

import a.a.a.a.b_2;

import android.util.Log;

public class h {
    private static final String TAG = "CrashReport";

    public h() {
    }

    /**
     * Before the kit is started (crash reporting off at app start) the throwable is dropped.
     */
    public static void a(Throwable throwable) {
        if (b_2.isStarted(h.class)) {
            Log.e(TAG, "reported", throwable);
        }
    }
}
