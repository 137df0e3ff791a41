/*
 * Checks under Robolectric that failures are logged under the CrashReport tag while
 * pref_general_crashes is on, and not at all once it is off. Each test prepares the host first,
 * then reads Robolectric's captured log for that tag.
 */
package com.brivetra.fliktu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivetra.fliktu.app.PackageUpdatedReceiver;
import com.brivetra.fliktu.effects.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    /** The app started with the setting at its default (on): reports reach the reporting kit. */
    @Test
    public void reportsReachTheKitWhenOn() {
        Host.prepare();
        Logger.report("picker broke");
        List<ShadowLog.LogItem> sent = reported();
        assertEquals(1, sent.size());
        assertEquals("picker broke", sent.get(0).throwable.getMessage());
    }

    /** A failure inside the package receiver goes to the kit when on, and nowhere when off. */
    @Test
    public void receiverFailuresAndSettingOff() {
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // A null intent makes the receiver fail, yet the test carries on, so the
        // NullPointerException must have been reported rather than thrown.
        new PackageUpdatedReceiver().onReceive(app, null);
        assertTrue(reported().get(0).throwable instanceof NullPointerException);

        // Cleared so that the later empty check sees only what happens after the setting is turned
        // off.
        ShadowLog.clear();
        Prefs.prefs().edit().putBoolean("pref_general_crashes", false).commit();
        // The app's onCreate runs again after the stored change, before either failure is
        // triggered.
        app.onCreate();
        Logger.report("picker broke");
        new PackageUpdatedReceiver().onReceive(app, null);
        assertTrue(reported().isEmpty());
    }

    /**
     * Only entries tagged CrashReport count as sent reports; other log output is ignored.
     */
    private static List<ShadowLog.LogItem> reported() {
        return ShadowLog.getLogs().stream().filter(item -> item.tag.equals("CrashReport")).collect(Collectors.toList());
    }
}
