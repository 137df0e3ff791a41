package com.brivetra.fliktu.effects;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivetra.fliktu.App;

import java.util.HashSet;
import java.util.Set;

/**
 * Static access to the app's default SharedPreferences, the same file the preference screens write.
 * Set getters return copies, so changing one never changes what is stored.
 */
public class Prefs {
    /**
     * Keys of the two ListPreferences in prefs_flick. A ListPreference stores its value as a
     * string.
     */
    public static final String shakeMagKey = "pref_shake_magnitude";
    public static final String shakeTimeKey = "pref_shake_time";

    private static final String KEY_COPY_ENABLED = "pref_enable_copy";
    private static final String KEY_CRASH_REPORTING = "pref_general_crashes";
    // The defaults given in prefs_flick: 2.0 m/s² away from gravity, and 2000 ms.
    private static final String DEFAULT_SHAKE_MAGNITUDE = "2.0";
    private static final String DEFAULT_SHAKE_TIME = "2000";

    // State that no screen shows.
    private static final String KEY_PROMPTING_CHOOSER = "prompting_chooser";
    private static final String KEY_REPROMPTING_CHOOSER = "reprompting_chooser";
    private static final String KEY_CHANGELOG_SHOWN = "changelog_shown";
    private static final String KEY_LAST_TIMEOUT_LAUNCH = "last_timeout_launch";
    private static final String KEY_LAST_CLIP = "last_clip";
    private static final String KEY_HIDDEN_APPS = "hidden_apps";
    private static final String KEY_OVERRIDES = "overrides";
    private static final String KEY_DISABLED_OVERRIDES = "disabled_overrides";
    private static final String KEY_ICON_PACK = "icon_pack";
    private static final String KEY_BROWSER_CHOICE = "browser_choice";

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    public static boolean isCopyEnabled() {
        return prefs().getBoolean(KEY_COPY_ENABLED, false);
    }

    public static boolean isCrashReportingEnabled() {
        return prefs().getBoolean(KEY_CRASH_REPORTING, true);
    }

    /**
     * A stored value that does not parse gives the default.
     */
    public static float shakeMagnitude() {
        String value = prefs().getString(shakeMagKey, DEFAULT_SHAKE_MAGNITUDE);
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return Float.parseFloat(DEFAULT_SHAKE_MAGNITUDE);
        }
    }

    /**
     * In milliseconds. A stored value that does not parse gives the default.
     */
    public static int shakeTime() {
        String value = prefs().getString(shakeTimeKey, DEFAULT_SHAKE_TIME);
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return Integer.parseInt(DEFAULT_SHAKE_TIME);
        }
    }

    /**
     * How long a shake is awaited after a copy. No screen sets it, so it follows the shake time.
     */
    public static int pollIntervalMs() {
        return shakeTime();
    }

    public static boolean isPromptingChooser() {
        return prefs().getBoolean(KEY_PROMPTING_CHOOSER, false);
    }

    public static void setPromptingChooser(boolean prompting) {
        prefs().edit().putBoolean(KEY_PROMPTING_CHOOSER, prompting).apply();
    }

    public static boolean isRepromptingChooser() {
        return prefs().getBoolean(KEY_REPROMPTING_CHOOSER, false);
    }

    public static void setRepromptingChooser(boolean reprompting) {
        prefs().edit().putBoolean(KEY_REPROMPTING_CHOOSER, reprompting).apply();
    }

    /**
     * True means the changelog is still to be shown once.
     */
    public static boolean isChangelogPending() {
        return prefs().getBoolean(KEY_CHANGELOG_SHOWN, false);
    }

    public static void setChangelogPending(boolean show) {
        prefs().edit().putBoolean(KEY_CHANGELOG_SHOWN, show).apply();
    }

    /**
     * Stores the time of the last launch made on timeout.
     */
    public static void setLastTimeoutLaunch(long time) {
        prefs().edit().putLong(KEY_LAST_TIMEOUT_LAUNCH, time).apply();
    }

    /**
     * Hash of the last clip seen; 0 when none.
     */
    public static int lastClip() {
        return prefs().getInt(KEY_LAST_CLIP, 0);
    }

    public static void setLastClip(int hash) {
        prefs().edit().putInt(KEY_LAST_CLIP, hash).apply();
    }

    /**
     * Packages hidden from the picker. Never null; empty when none.
     */
    public static Set<String> hiddenApps() {
        return readSet(KEY_HIDDEN_APPS);
    }

    public static void setHiddenApps(Set<String> packages) {
        writeSet(KEY_HIDDEN_APPS, packages);
    }

    /**
     * Packages recorded as special link handlers. Never null; empty when none.
     */
    public static Set<String> overrides() {
        return readSet(KEY_OVERRIDES);
    }

    /**
     * Adds one package to the overrides. Nothing is written when it is already there.
     */
    public static void addOverride(String packageName) {
        Set<String> overrides = overrides();
        if (overrides.add(packageName)) {
            writeSet(KEY_OVERRIDES, overrides);
        }
    }

    /**
     * Overrides the user unticked. Never null; empty when none.
     */
    public static Set<String> disabledOverrides() {
        return readSet(KEY_DISABLED_OVERRIDES);
    }

    public static void setDisabledOverrides(Set<String> packages) {
        writeSet(KEY_DISABLED_OVERRIDES, packages);
    }

    /**
     * The default browser picked in the Open tab, as a flattened component "pkg/cls"; null when
     * none is picked.
     */
    public static String browserChoice() {
        return prefs().getString(KEY_BROWSER_CHOICE, null);
    }

    /**
     * Null forgets the choice.
     */
    public static void setBrowserChoice(String component) {
        if (component == null) {
            prefs().edit().remove(KEY_BROWSER_CHOICE).apply();
        } else {
            prefs().edit().putString(KEY_BROWSER_CHOICE, component).apply();
        }
    }

    /**
     * Package name of the chosen icon pack, or null when none is set.
     */
    public static String iconPack() {
        return prefs().getString(KEY_ICON_PACK, null);
    }

    /**
     * A fresh copy read from the stored slots; UserSlots.save() writes changes back.
     */
    public static UserSlots userSlots() {
        return new UserSlots();
    }

    private static Set<String> readSet(String key) {
        Set<String> stored = prefs().getStringSet(key, null);
        return stored != null ? new HashSet<>(stored) : new HashSet<String>();
    }

    /**
     * A null set removes the key.
     */
    private static void writeSet(String key, Set<String> values) {
        if (values == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putStringSet(key, new HashSet<>(values)).apply();
        }
    }
}
