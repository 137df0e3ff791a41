package com.brivetra.fliktu.shake;

/**
 * Receives every accelerometer reading, including those below the shake threshold.
 */
public interface ShakeCallback {
    /**
     * Notifies when the measured motion changes.
     * @param x Acceleration on the x-axis
     * @param y Acceleration on the y-axis
     * @param z Acceleration on the z-axis
     * @param magnitude Device motion
     */
    void onMotion(float x, float y, float z, float magnitude);
}
