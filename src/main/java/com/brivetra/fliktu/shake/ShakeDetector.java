package com.brivetra.fliktu.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.brivetra.fliktu.effects.Prefs;

/**
 * Turns accelerometer readings into either a shake or a timeout for one listener. Either event
 * stops the detector, so it has to be started again for the next one.
 */
public class ShakeDetector implements SensorEventListener {

    //=============================================================
    //Fields
    //=============================================================
    
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private ShakeCallback callback;
    private int delayMs;
    private final Handler handler;
    private boolean triggered;
    private final boolean enabled = false;
    /**
     * Standard gravity in m/s². It is subtracted from the reading length so that a device at rest
     * reads close to zero.
     */
    private final double gravity = SensorManager.STANDARD_GRAVITY;
    private final float threshold;
    private final Runnable timeoutTask = new ShakeStopRunnable(this);
    ShakeListener listener;
    
    //=============================================================
    //Constructors
    //=============================================================
    
    public ShakeDetector(Context context){
        // The threshold is read once, here. A later change to the preference does not affect this
        // instance.
        threshold = Prefs.shakeMagnitude();
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handler = new Handler();
    }
    
    //=============================================================
    //Public methods
    //=============================================================

    /**
     * Registers for accelerometer updates.
     */
    private void start(){
        // Cleared so that the first reading after a start schedules the timeout again.
        triggered = false;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }
    /**
     * Stops listening for sensor updates and clears the shake listener.
     */
    public void stop(){
        // Removing the pending timeout keeps a shake from also being followed by a timeout.
        handler.removeCallbacks(timeoutTask);
        sensorManager.unregisterListener(this);
        listener = null;
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The timeout clock starts at the first sensor reading, not when start() runs. If no
        // reading ever arrives, there is no timeout.
        if (!triggered) {
            triggered = true;
            handler.postDelayed(timeoutTask, delayMs);
        }
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        // Distance from gravity in either direction. A reading of (0, 0, 9.81) gives about 0, a
        // reading with a length of 15 gives about 5.19, and free fall (length 0) gives about 9.81.
        final double acceleration = Math.sqrt(x*x + y*y + z*z) - gravity;
        final double magnitude = Math.abs(acceleration);
        if (callback != null) callback.onMotion(x, y, z, (float)magnitude);
        if (magnitude >= threshold) {
            // A shake is reported, and the detector stopped, only when a listener is set. Without
            // one, readings continue until the timeout. It is stopped before the listener is told,
            // so that a listener may start it again from onShake.
            if (listener != null) {
            	final ShakeListener shaken = listener;
            	stop();
            	shaken.onShake();
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //nothing to do
    }
    
    //=============================================================
    //Getters/setters
    //=============================================================
    
    /**
     * Start listening for shakes. The listener is told of a timeout this many
     * milliseconds after the first sensor reading.
     * @param delayMs Delay in milliseconds
     */
    public void startWithDelay(int delayMs){
        // Must be stored before start(), because onSensorChanged reads it when it schedules the
        // timeout.
        this.delayMs = delayMs;
        start();
    }
    
    /**
     * The listener is set before registering, so the very first reading can already report a
     * shake.
     */
    public void startWithListener(ShakeListener listener, int delayMs){
    	setListener(listener);
    	startWithDelay(delayMs);
    }
    
    private void setListener(ShakeListener listener){
    	this.listener = listener;
    }

}
