package com.brivetra.fliktu.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.util.BulletSpanUtils;
import com.brivetra.fliktu.util.DisplayUtils;

/**
 * Decides after an upgrade that the changelog is due, and builds its text.
 */
public class Changelog {
    private static final String KEY_VERSION_CODE = "version_code";
    /**
     * Space between a bullet and its text, in dp.
     */
    private static final float BULLET_GAP_DP = 8f;

    /**
     * Compares the stored version code with the installed one. Only an upgrade marks the
     * changelog as due; a first install stores its code and shows nothing. The installed code is
     * stored every time.
     */
    public static void checkUpgrade() {
        Context context = App.getAppContext();
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; without its info nothing is compared.
            e.printStackTrace();
            return;
        }
        SharedPreferences prefs = Prefs.prefs();
        if (prefs.contains(KEY_VERSION_CODE) && prefs.getInt(KEY_VERSION_CODE, current) < current) {
            Prefs.setChangelogPending(true);
        }
        prefs.edit().putInt(KEY_VERSION_CODE, current).apply();
    }

    /**
     * One bulleted line per entry of R.array.changelog.
     */
    public static CharSequence changelogText() {
        int gap = DisplayUtils.dpToPixels(BULLET_GAP_DP);
        return BulletSpanUtils.createBulletList(gap, App.getAppContext(), R.array.changelog);
    }
}
