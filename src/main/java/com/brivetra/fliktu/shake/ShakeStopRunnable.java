package com.brivetra.fliktu.shake;

/**
 * Timeout task posted by ShakeDetector. It ends listening and then reports the timeout.
 */
class ShakeStopRunnable implements Runnable {

    //=============================================================
    //Fields
    //=============================================================
    
    final ShakeDetector detector;
    
    //=============================================================
    //Constructors
    //=============================================================
    
    ShakeStopRunnable(final ShakeDetector detector){
        this.detector = detector;
    }
    
    //=============================================================
    //Interface method implementations
    //=============================================================

    @Override
    public void run() {
        // Captured before stop(), which clears detector.listener. Reading it afterwards would always
        // give null, and onTimeout would never run.
        final ShakeListener listener = detector.listener;
        detector.stop();
        if (listener != null) {
            listener.onTimeout();
        }
    }

}
