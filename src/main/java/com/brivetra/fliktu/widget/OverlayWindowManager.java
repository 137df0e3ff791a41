/*
 * Adds a full-screen overlay view to the window manager for a service and removes it later. show
 * records the view and the service, and hide reuses both, so hide does nothing until show has run.
 * The shown flag stops a second hide from removing the view twice.
 */
package com.brivetra.fliktu.widget;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class OverlayWindowManager {

    private View view;
    private Service service;
    private boolean shown;

    public OverlayWindowManager() {
    }

    public void show(final View overlay, final Service service) {
        this.service = service;
        this.view = overlay;

        final WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.FILL;
        // These flags keep the screen on and let touches and key focus pass to the windows
        // beneath, so the overlay is only visual.
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The translucent format lets transparent overlay pixels show the windows below.
        params.format = PixelFormat.TRANSLUCENT;

        params.type = WindowManager.LayoutParams.TYPE_TOAST;

        params.windowAnimations = 0;

        manager.addView(this.view, params);
        shown = true;
    }

    public void hide() {
        if (shown) {
            final WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
            try {
                manager.removeView(view);
            } catch (Exception e) {
                // if the view can't be removed, just hide it
                view.setVisibility(View.GONE);
            }
            // The flag is cleared even when removal failed and the view was only hidden, so a
            // later hide does not try again.
            shown = false;
        }
    }
}
