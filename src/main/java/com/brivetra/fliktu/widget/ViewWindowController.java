package com.brivetra.fliktu.widget;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.brivetra.fliktu.app.OverlayBinder;
import com.brivetra.fliktu.app.ViewWindowService;
import com.brivetra.fliktu.drawable.CircleDrawable;

/**
 * Service clients should call {@link #bindOverlayService()} after their
 * activity is displayed on screen and call {@link #release()} to unbind
 * before the activity/service shuts down.
 */
public class ViewWindowController {
    /**
     * Non-null only between bindOverlayService and release.
     */
    private ServiceConnection connection;

    protected OverlayBinder service;

    final  Activity activity;
    private static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();

    View overlayView;
    PointF pendingPoint;
    int    pendingColor;
    long   pendingTime;

    /**
     * Cleared by deactivate or release so that a late service connection does not add the overlay.
     */
    boolean active = true;

    public ViewWindowController(final Activity activity) {
        this.activity = activity;
    }

    public void bindOverlayService() {
        // Starting the service as well as binding it keeps the service alive independently of this
        // binding.
        activity.startService(new Intent(activity, ViewWindowService.class));

        connection = new ViewWindowConnection(this);

        activity.bindService(
                new Intent(activity, ViewWindowService.class),
                connection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds the circle view that is added to the service's overlay.
     */
    final View createOverlayView()
    {
        final ImageView imgView = new ImageView(activity);

        imgView.setImageDrawable(new CircleDrawable(340, 340));
        return imgView;
    }

    /**
     * Displays a fading circle effect on the overlay
     *
     * @param x center of the circle
     * @param y Center
     */
    public void showAt(float x, float y, int color)
    {
        // Before the service connects there is no overlay, so the request is stored instead.
        if (overlayView != null)
        {
            ((CircleDrawable) ((ImageView) overlayView).getDrawable()).setCircleColor(color);
            overlayView.setAlpha(1.0f);

            // Centres the view on (x, y) using its measured size. A view just added has not been
            // laid out yet, so it is measured here.
            if (overlayView.getWidth() == 0)
                overlayView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            overlayView.setX(x - (overlayView.getMeasuredWidth() / 2.0f));
            overlayView.setY(y - (overlayView.getMeasuredHeight() / 2.0f));

            // The circle grows from 0 to full size while fading from opaque to clear.
            overlayView.setScaleX(0);
            overlayView.setScaleY(0);
            overlayView.animate()
                    .alpha(0)
                    .scaleX(1)
                    .scaleY(1)
                    .setInterpolator(accelerateInterpolator)
                    .setDuration(450);

            // Keeps the overlay up for 550 ms, 100 ms longer than the 450 ms animation.
            service.showFor(100 + 450);
        }
        else
        {
            // Only the latest request is kept, and it is replayed on connect only within 500 ms.
            this.pendingPoint = new PointF(x, y);
            this.pendingTime = System.currentTimeMillis() + 500;
            this.pendingColor = color;
        }
    }

    /**
     * Blocks a later connection from adding the overlay, but does not unbind.
     */
    public void deactivate()
    {
        active = false;
    }

    /**
     * Safe to call repeatedly, because connection is nulled after the first unbind.
     */
    public void release()
    {
        active = false;
        if (connection != null)
        {
            if (service != null)
                service.hide();

            activity.unbindService(connection);
            connection = null;
            service = null;
            overlayView = null;
        }
    }
}
