package com.brivetra.fliktu.shake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.effects.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A shake or a timeout, whichever comes first, and only one per start. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    final StringBuilder events = new StringBuilder();
    final ShakeListener listener = new ShakeListener() {
        @Override
        public void onShake() {
            events.append("shake ");
        }

        @Override
        public void onTimeout() {
            events.append("timeout ");
        }
    };

    @Test
    public void aShakeOverTheStrengthBeatsTheTimeoutAndEachStartGivesOneEvent() {
        Host.prepare();
        Prefs.prefs().edit().putString(Prefs.shakeMagKey, "5").commit();
        ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());

        detector.startWithListener(listener, 1000);
        Host.idle(3000);
        assertEquals("", events.toString()); // the clock starts at the first reading
        reading(0, 0, 9.8f);
        reading(0, 0, 14f); // 4.2 from gravity: under the strength
        Host.idle(1000);
        reading(0, 0, 30f);
        Host.idle(2000);
        assertEquals("timeout ", events.toString());

        detector.startWithListener(listener, 1000);
        reading(0, 0, 15f);
        reading(0, 0, 30f);
        Host.idle(2000);
        assertEquals("timeout shake ", events.toString());

        // A listener may start the detector again from its shake, for the next one.
        detector.startWithListener(new ShakeListener() {
            @Override
            public void onShake() {
                events.append("again ");
                detector.startWithListener(listener, 1000);
            }

            @Override
            public void onTimeout() {
            }
        }, 1000);
        reading(0, 0, 30f);
        reading(0, 0, 30f);
        assertEquals("timeout shake again shake ", events.toString());
    }

    private static void reading(float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build());
    }
}
