package com.brivetra.fliktu.shake;

/**
 * Timeout task posted by ShakeDetector. It ends listening and then reports the timeout.
 */
class ShakeStopRunnable implements Runnable {

    //=============================================================
    //Fields
    //=============================================================
    
    final ShakeDetector outer;
    
    //=============================================================
    //Constructors
    //=============================================================
    
    ShakeStopRunnable(final ShakeDetector ShakeDetector){
        this.outer = ShakeDetector;
    }
    
    //=============================================================
    //Interface method implementations
    //=============================================================

    @Override
    public void run() {
        // Captured before stop(), which clears outer.listener. Reading it afterwards would always
        // give null, and onTimeout would never run.
        final ShakeListener listener = outer.listener;
        outer.stop();
        if (listener != null) {
            listener.onTimeout();
        }
    }

}
