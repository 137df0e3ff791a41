/*
 * Turns vertical gestures on the picker into panel drags. A drag can start only when the touch
 * begins with the grid scrolled to the top and the first scroll moves the finger down. Once the
 * picker is locked, each scroll distance moves the panel directly. A fling upward animates the
 * panel open, and a downward fling at or above the threshold dismisses it. The blocked flag and
 * the picker's locked flag are shared with PickerScrollListener, which calls blockDrag.
 */
package com.brivetra.fliktu.widget;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brivetra.fliktu.util.FloatRange;

class PickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final int dismissThreshold;
    final AppPickerView picker;
    private boolean blocked;
    private boolean atTop;
    private boolean wasAnimating;

    PickerGestureListener(AppPickerView picker) {
        this.picker = picker;
        Resources res = this.picker.getResources();
        // 650 dp converted to pixels and rounded to the nearest one, so a density of 2 gives 1300.
        dismissThreshold = (int) ((res.getDisplayMetrics().density * 650.0f) + 0.5f);
    }

    public void blockDrag() {
        // Once a drag has locked the picker, later blockDrag calls can no longer stop it.
        if (!picker.locked) {
            blocked = true;
        }
    }

    public boolean onDown(MotionEvent event) {
        wasAnimating = picker.animating;
        atTop = picker.grid.isAtTop();
        // A touch that begins while the grid is scrolled away from the top stays blocked for the
        // whole gesture.
        blocked = !atTop;
        picker.animating = false;
        if (picker.positionAnimator != null) {
            picker.positionAnimator.cancel();
            picker.positionAnimator = null;
        }
        // Catching the panel while it is animating turns the touch into a drag at once.
        if (wasAnimating) {
            setDragging(true);
        }
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!atTop || blocked) {
            return true;
        }
        if (!picker.locked) {
            // A negative distance means the finger moved down, which starts the drag. Moving up
            // blocks it instead, so the grid can scroll.
            if (distanceY < 0.0f) {
                setDragging(true);
            } else {
                blockDrag();
            }
        }
        if (picker.locked) {
            // Subtracting the distance makes the panel follow the finger, so a distance of -12
            // moves it 12 pixels down.
            picker.setDragPosition(picker.getDragPosition() - distanceY);
        }
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (picker.locked && !blocked) {
            settleOnFling(velocityY);
        }
        return true;
    }

    // Snaps the panel open or dismissed depending on how far it was dragged.
    public void release() {
        if (!picker.animating) {
            // The drag position is normalised against the span from 0 to the hidden position.
            // Values below 0.42 reopen the panel, and all others dismiss it.
            float offset = FloatRange.normalize(0.0f, picker.getHiddenY(), picker.getDragPosition());
            if (offset < 0.42f) {
                picker.animateTo(PanelState.OPEN, 0.0f);
            } else {
                picker.animateTo(PanelState.DISMISS, 0.0f);
            }
        }
        setDragging(false);
    }

    private void setDragging(boolean dragging) {
        picker.locked = dragging;
        // The grid's scrollbars are turned off while the panel is being dragged.
        picker.grid.setContentScrollbarsEnabled(!dragging);
    }

    private void settleOnFling(float velocityY) {
        PanelState action = null;
        // Any upward fling reopens the panel. A downward fling dismisses it only at or above the
        // threshold, and a slower one starts nothing here.
        if (velocityY < 0.0f) {
            action = PanelState.OPEN;
        } else if (Math.abs(velocityY) >= dismissThreshold) {
            action = PanelState.DISMISS;
        }
        if (action != null) {
            // Unlocking stops onScroll from moving the panel while the animation runs.
            picker.locked = false;
            picker.animating = true;
            picker.animateTo(action, velocityY);
        }
    }
}
