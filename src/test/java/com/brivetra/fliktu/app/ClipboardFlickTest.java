/*
 * Robolectric tests of sharing a copied text by shaking the phone. setUp turns the copying
 * preference on and runs the application's onCreate again, so the app starts as it would with
 * copying already enabled. Each test then puts clips on the clipboard and sends accelerometer
 * readings through the shadow sensor manager. It checks how many sensor listeners are registered
 * and which activity, if any, was started. Both copy and shake idle the host 16 ms after acting,
 * so work posted by the listeners runs before the next assertion.
 */
package com.brivetra.fliktu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.effects.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ClipboardFlickTest {
    private Application app;
    private ClipboardManager clipboard;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer has to exist before the service starts, or there would be no sensor
        // for it to listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Robolectric created the app with copying off: nothing was started.
        assertNull(shadowOf(app).peekNextStartedService());
        // The preference is written before onCreate runs again, so the restarted app reads copying
        // as on.
        Prefs.prefs().edit().putBoolean("pref_enable_copy", true).commit();
        // The process starts again with copying on, as Android starts the app.
        app.onCreate();
        // Services that onCreate asked to start are run here, before any clip is copied.
        Host.runStartedServices();
    }

    @Test
    public void newClipThenShakeSharesTheText() {
        copy(ClipData.newPlainText("note", "flick me"));
        // A reading 15 above gravity counts as a shake, so the copied text goes out as an
        // ACTION_SEND to ShareActivity.
        shake(15f);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("flick me", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sameClipOtherKindsOffOrTimeoutStartNothing() {
        copy(ClipData.newPlainText("note", "once"));
        // A fresh text clip registers exactly one sensor listener, which waits for a shake.
        assertEquals(1, sensors.getListeners().size());
        // A gentle reading starts the clock; the shake time passes without a shake.
        shake(0.5f);
        Host.idle(Prefs.pollIntervalMs() + 100);
        // Once the poll interval plus 100 ms has passed without a shake, the listener is gone.
        assertTrue(sensors.getListeners().isEmpty());

        // The same text again, an image clip, and new text copied after the preference was turned
        // off each leave the sensors without a listener. So the strong shake that follows starts
        // nothing.
        copy(ClipData.newPlainText("note", "once"));
        copy(new ClipData("pic", new String[]{"image/png"}, new ClipData.Item(Uri.parse("content://x/1"))));
        Prefs.prefs().edit().putBoolean("pref_enable_copy", false).commit();
        copy(ClipData.newPlainText("note", "new text"));
        assertTrue(sensors.getListeners().isEmpty());
        shake(15f);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void copy(ClipData clip) {
        clipboard.setPrimaryClip(clip);
        Host.idle(16);
    }

    /**
     * away is added to standard gravity (9.80665) on the z axis only. So 0.5 is a gentle reading,
     * and 15 gives a z of about 24.8.
     */
    private void shake(float away) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 0f, 9.80665f + away}).build());
        Host.idle(16);
    }
}
