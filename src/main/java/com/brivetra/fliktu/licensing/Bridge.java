package com.brivetra.fliktu.licensing;

import android.content.SharedPreferences;

import com.brivetra.fliktu.app.DbCleanupService;
import com.brivetra.fliktu.effects.Prefs;

/**
 * The recorded answer of the last licence check, kept in Prefs as a plain boolean. No key means
 * no answer yet: not licensed, and not denied either.
 */
public class Bridge {
    private static final String KEY_LICENSE_ANSWER = "license_answer";

    /**
     * True only when an allow was recorded.
     */
    public static boolean isLicensed() {
        return Prefs.prefs().getBoolean(KEY_LICENSE_ANSWER, false);
    }

    /**
     * True unless a refusal was recorded, so a fresh install is not denied.
     */
    public static boolean isNotDenied() {
        SharedPreferences prefs = Prefs.prefs();
        return !prefs.contains(KEY_LICENSE_ANSWER) || prefs.getBoolean(KEY_LICENSE_ANSWER, false);
    }

    /**
     * Records the checker's answer; a later answer replaces an earlier one.
     */
    static void recordAnswer(boolean allowed) {
        Prefs.prefs().edit().putBoolean(KEY_LICENSE_ANSWER, allowed).apply();
    }

    public static void cleanupDb() {
        DbCleanupService.startIfNeeded();
    }
}
