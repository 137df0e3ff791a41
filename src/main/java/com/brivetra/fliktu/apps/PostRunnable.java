package com.brivetra.fliktu.apps;

/**
 * Posted by QuickSetup.begin() so the first step runs after the intro dialog has closed.
 */
class PostRunnable implements Runnable {
    final QuickSetup setup;

    PostRunnable(QuickSetup setup) {
        this.setup = setup;
    }

    @Override
    public void run() {
        setup.advance();
    }
}
