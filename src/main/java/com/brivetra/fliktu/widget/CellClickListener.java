/*
 * Passes a cell's taps and long presses on to the grid's listener, and reports a tap on a disabled
 * app as a long click.
 */
package com.brivetra.fliktu.widget;

import android.view.View;

import com.brivetra.fliktu.app.AppItem;

class CellClickListener implements View.OnClickListener, View.OnLongClickListener {
    final AppCellView cell;
    final AppGridView grid;

    CellClickListener(AppCellView cell, AppGridView grid) {
        this.cell = cell;
        this.grid = grid;
    }

    public void onClick(View view) {
        // When the grid has no listener set, the tap is dropped.
        if (cell.grid.appClickedListener != null) {
            if (cell.app.isEnabled()) {
                cell.grid.appClickedListener.onCellClick(cell, cell.app);
            } else {
                cell.grid.appClickedListener.onCellLongClick(cell, cell.app);
            }
        }
    }

    /**
     * A long press asks about the app, as a tap on a disabled one does.
     */
    public boolean onLongClick(View view) {
        if (cell.grid.appClickedListener != null) {
            cell.grid.appClickedListener.onCellLongClick(cell, cell.app);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
