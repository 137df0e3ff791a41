/*
 * Checks that the Prefs getters for list preferences give the same values before and after the
 * preference screens' XML defaults are written. It also checks that every listed value parses to
 * its number, and that an unparseable or empty string falls back to the default.
 */
package com.brivetra.fliktu.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void listValuesParseAndUnsetOrBadOnesGiveTheScreensDefaults() {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        float magnitude = Prefs.shakeMagnitude();
        int time = Prefs.shakeTime();
        boolean copy = Prefs.isCopyEnabled();
        boolean crashes = Prefs.isCrashReportingEnabled();
        // Reading each value first, while unset, and then writing the XML defaults with readAgain
        // true shows the code's fallbacks equal the screens' defaults.
        PreferenceManager.setDefaultValues(app, R.xml.prefs_flick, true);
        PreferenceManager.setDefaultValues(app, R.xml.prefs_copy, true);
        PreferenceManager.setDefaultValues(app, R.xml.prefs_general, true);
        assertEquals(magnitude, Prefs.shakeMagnitude(), 0f);
        assertEquals(time, Prefs.shakeTime());
        // The poll interval follows the shake time.
        assertEquals(time, Prefs.pollIntervalMs());
        // Copying is off and crash reporting is on, both before and after the defaults are
        // written.
        assertFalse(copy || Prefs.isCopyEnabled());
        assertTrue(crashes && Prefs.isCrashReportingEnabled());
        for (String value : app.getResources().getStringArray(R.array.pref_shake_magnitude_values)) {
            Prefs.prefs().edit().putString(Prefs.shakeMagKey, value).commit();
            assertEquals(Float.parseFloat(value), Prefs.shakeMagnitude(), 0f);
        }
        for (String value : app.getResources().getStringArray(R.array.pref_shake_time_values)) {
            Prefs.prefs().edit().putString(Prefs.shakeTimeKey, value).commit();
            assertEquals(Integer.parseInt(value), Prefs.shakeTime());
        }
        // Both fall back to the values read at the start of the test.
        Prefs.prefs().edit().putString(Prefs.shakeMagKey, "hard").putString(Prefs.shakeTimeKey, "").commit();
        assertEquals(magnitude, Prefs.shakeMagnitude(), 0f);
        assertEquals(time, Prefs.shakeTime());
    }
}
