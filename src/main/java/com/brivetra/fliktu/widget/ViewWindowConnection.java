/*
 * Completes the controller's overlay once the overlay service binds. It creates a transparent
 * circle view and hands it to the service through the binder. It then replays a circle request
 * queued before binding if that request's deadline has not passed. Nothing happens if the activity
 * is missing or finishing, or if the controller is inactive.
 */
package com.brivetra.fliktu.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.os.IBinder;
import android.view.ViewGroup;

import com.brivetra.fliktu.app.OverlayBinder;

class ViewWindowConnection implements ServiceConnection {
    final ViewWindowController controller;

    ViewWindowConnection(ViewWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (controller.activity == null || controller.activity.isFinishing() || !controller.active)
        {
            // if activity is destroyed, ignore and keep the current state
            // (animation view won't be shown)
            return;
        }
        controller.overlayView = controller.createOverlayView();
        // The view starts invisible, so nothing shows until showAt raises its alpha.
        controller.overlayView.setAlpha(0.0f);
        controller.overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The binder is cast to OverlayBinder, so the bound service must return one.
        controller.service = (OverlayBinder) service;
        controller.service.addView(controller.overlayView);

        if (controller.pendingPoint != null && System.currentTimeMillis() < controller.pendingTime) {
            // fire off the animation since it hasn't timed out yet
            final PointF point = controller.pendingPoint;
            // The pending request is cleared before showAt runs so it plays only once. Because
            // overlayView is now set, showAt draws the circle instead of queuing the request
            // again.
            controller.pendingPoint = null;
            controller.pendingTime = 0;

            controller.showAt(point.x, point.y, controller.pendingColor);
        }
    }
}
