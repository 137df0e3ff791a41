/*
 * Gesture listener that reports a single tap on the grid to its listener as a background tap. It
 * consumes the tap whether or not a listener is set.
 */
package com.brivetra.fliktu.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridTapListener extends GestureDetector.SimpleOnGestureListener {
    final AppGridView grid;

    GridTapListener(AppGridView grid) {
        super();
        this.grid = grid;
    }

    public boolean onSingleTapUp(MotionEvent ev) {
        if (grid.appClickedListener != null) {
            grid.appClickedListener.onBackgroundTap();
        }
        return true;
    }
}
