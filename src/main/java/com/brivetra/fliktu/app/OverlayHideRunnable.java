/*
 * Delayed task that clears the binder's pending-hide reference and then hides the overlay.
 */
package com.brivetra.fliktu.app;

class OverlayHideRunnable implements Runnable {
	final OverlayBinder overlay;
	OverlayHideRunnable(OverlayBinder binder) {
		overlay = binder;
	}
	@Override
	public void run() {
		overlay.hideTask = null;
		overlay.hide();
	}
}
