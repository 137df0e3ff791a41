/*
 * Receives cell taps, cell long presses and background taps from the app grid.
 */
package com.brivetra.fliktu.widget;

import com.brivetra.fliktu.app.AppItem;

public interface AppGridListener {
    void onCellClick(AppCellView cell, AppItem app);

    void onBackgroundTap();

    void onCellLongClick(AppCellView cell, AppItem app);
}
