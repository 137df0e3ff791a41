/*
 * Finishes a panel position animation. It clears the picker's animating flag and animator and
 * redraws the picker. After a dismiss it notifies the picker's dismiss listener.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DragEndListener extends AnimatorListenerAdapter {
    final PanelState action;
    final AppPickerView picker;

    DragEndListener(AppPickerView picker, PanelState action) {
        this.picker = picker;
        this.action = action;
    }

    public void onAnimationEnd(Animator animation) {
        // An end reported by an animator that is no longer the picker's current one is ignored.
        if (picker.positionAnimator == animation) {
            picker.animating = false;
            picker.positionAnimator = null;
            picker.invalidate();
            if (action == PanelState.DISMISS && picker.dismissListener != null) {
                picker.dismissListener.onEvent();
            }
        }
    }
}
