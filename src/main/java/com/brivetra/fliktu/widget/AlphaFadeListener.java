/*
 * Responds to the grid beginning to show all its cells by fading the picker's shade up to 0.8
 * alpha over 900 ms, and records that target in shadeAlpha.
 */
package com.brivetra.fliktu.widget;

import android.view.animation.DecelerateInterpolator;

class AlphaFadeListener implements DismissListener {
    final AppPickerView picker;

    AlphaFadeListener(AppPickerView picker) {
        this.picker = picker;
    }

    public void onAllActive() {
        picker.shadeAlpha = 0.8f;
        picker.shade.animate()
                .alpha(0.8f)
                .setDuration(900)
                .setInterpolator(new DecelerateInterpolator());
    }
}
