/*
 * Drives the quick set-up from SettingsActivity against a package manager where one browser
 * handles http and https links, and checks what each begin and resume does. After each step the
 * test counts the activities started since the last count, each of which must show the set-up's
 * source URL, and reads the latest toast or dialog. The first test shows that the attempts already
 * made travel in the saved instance state, so recreating the activity does not start them over.
 * The second shows that an existing preference for this app completes at once, while another app's
 * preference fails.
 */
package com.brivetra.fliktu.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.app.SettingsActivity;
import com.brivetra.fliktu.app.ViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The set-up's steps as each resume of SettingsActivity advances them. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupTest {
    private IntentFilter web;
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() {
        Host.prepare();
        web = Host.filter(Intent.ACTION_VIEW, null, "http", "https");
        Host.install("com.example.browser", "com.example.browser.Main", "Browser", web);
        // setup() takes the activity through creation to the resumed state.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    @Test
    public void resolverIsShownUntilTheAttemptsAreUsedUpAlsoAcrossRecreation() {
        // With the system resolver also claiming web links, begin starts the instructions once and
        // toasts the hint.
        Host.install("android", "com.android.internal.app.ResolverActivity", "Resolver", web);
        begin();
        assertEquals(1, instructionsStarted());
        assertEquals("Choose Fliktu and tap Always", ShadowToast.getTextOfLatestToast());
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // Recreating from the saved bundle counts as one more attempt with one more start; the
        // next resume is another, and the one after that reaches the limit and gives up with the
        // failure toast.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup(state);
        Host.idle(100);
        assertEquals(1, instructionsStarted());
        resume();
        assertEquals(1, instructionsStarted());
        resume();
        assertEquals(0, instructionsStarted());
        assertEquals("Setup could not be completed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksAlreadyOursCompleteAndAnotherAppsFail() {
        ComponentName view = new ComponentName(RuntimeEnvironment.getApplication(), ViewActivity.class);
        // Makes this app's ViewActivity the preferred handler of web links before the set-up
        // begins.
        Host.pm().addPreferredActivity(web, 0, null, view);
        begin();
        assertEquals("Setup complete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Host.pm().clearPackagePreferredActivities(view.getPackageName());
        Host.pm().addPreferredActivity(web, 0, null, new ComponentName("com.example.browser", "com.example.browser.Main"));
        begin();
        // With another app preferred, begin shows no toast and leaves ViewActivity's enabled state
        // untouched.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, Host.pm().getComponentEnabledSetting(view));
        resume();
        // The following resume gives up without starting the instructions again.
        assertEquals(0, instructionsStarted());
        assertEquals("Setup could not be completed.", ShadowToast.getTextOfLatestToast());
    }

    /** OK on the intro. */
    private void begin() {
        controller.get().getQuickSetup().begin();
        Host.idle(100);
    }

    private void resume() {
        controller.pause().resume();
        Host.idle(100);
    }

    private int instructionsStarted() {
        int count = 0;
        Intent intent;
        // Draining the started-activity queue means each count covers only the starts since the
        // previous call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(QuickSetup.getSourceUrl(), intent.getDataString());
            count++;
        }
        return count;
    }
}
