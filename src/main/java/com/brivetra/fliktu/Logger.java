/*
 * Wraps a message in a RuntimeException and passes it to h.a only when crash reporting is enabled;
 * otherwise the exception is dropped.
 */
package com.brivetra.fliktu;

import com.a.a.h;

public abstract class Logger {
    public static void report(String message) {
        RuntimeException ex = new RuntimeException(message);
        if(App.isLogEnabled()) {
            h.a(ex);
        }
    }
}
