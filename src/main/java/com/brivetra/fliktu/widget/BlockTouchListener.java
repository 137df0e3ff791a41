/*
 * Touch listener that consumes every touch by returning true, so the view's own touch handling
 * never runs.
 */
package com.brivetra.fliktu.widget;

import android.view.MotionEvent;
import android.view.View;

class BlockTouchListener implements View.OnTouchListener {
    final AppPickerView picker;

    BlockTouchListener(AppPickerView picker) {
        this.picker = picker;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
