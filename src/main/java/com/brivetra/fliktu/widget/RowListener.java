/*
 * Callback for a chooser row whose selected state has changed.
 */
package com.brivetra.fliktu.widget;

import android.view.View;

public interface RowListener {
    void onRowChanged(View row, RowHolder holder, boolean selected);
}
