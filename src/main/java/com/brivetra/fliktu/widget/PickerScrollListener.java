/*
 * Watches the grid's scrolling. Every scroll blocks the picker's drag. The first scroll of more
 * than 2 pixels switches the grid to show all cells and clears the grid's scroll listener.
 */
package com.brivetra.fliktu.widget;

import android.support.v7.widget.RecyclerView;

class PickerScrollListener extends RecyclerView.OnScrollListener {
    final AppPickerView picker;

    PickerScrollListener(AppPickerView picker) {
        this.picker = picker;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        picker.dragHelper.blockDrag();
        if (Math.abs(dy) > 2) {
            // Clearing the listener first means the switch to SHOW_ALL happens once.
            picker.grid.setOnScrollListener(null);
            picker.grid.setVisibilityState(VisibilityState.SHOW_ALL);
        }
    }
}
