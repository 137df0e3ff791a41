/*
 * Feeds each animated float value of a panel animation into the picker's drag position, so the
 * panel moves along with the animator.
 */
package com.brivetra.fliktu.widget;

import android.animation.ValueAnimator;

class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AppPickerView picker;

    DragUpdateListener(AppPickerView picker) {
        this.picker = picker;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        picker.setDragPosition((Float) animation.getAnimatedValue());
    }
}
