/*
 * View holder that creates a new AppCellView for the grid; GridAdapter binds the cell later.
 */
package com.brivetra.fliktu.widget;

import android.support.v7.widget.RecyclerView;

class CellViewHolder extends RecyclerView.ViewHolder {
    final AppGridView grid;

    public CellViewHolder(AppGridView grid) {
        super(new AppCellView(grid, grid.getContext()));
        this.grid = grid;
    }
}
