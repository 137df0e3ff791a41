/*
 * Adapter that builds the grid's cells from the grid's shared data list. Each holder gets a new
 * AppCellView, binding hands the cell its app and position, and the item count follows the size of
 * the list.
 */
package com.brivetra.fliktu.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivetra.fliktu.app.AppItem;

class GridAdapter extends RecyclerView.Adapter {
    final AppGridView grid;

    GridAdapter(AppGridView grid) {
        super();
        this.grid = grid;
    }

    private AppItem getApp(int position) {
        // Unchecked cast, so every entry in the list must be an AppItem.
        return (AppItem) grid.data.get(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellViewHolder(grid);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppCellView) holder.itemView).bind(getApp(position), position);
    }

    /**
     * Item ids are the positions themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getItemCount() {
        return grid.data.size();
    }
}
