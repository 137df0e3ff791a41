/*
 * Restyles a chooser row when its checked state changes. An unchecked row gets struck-through
 * label text, an icon at one-third opacity and the shared grey filter. A checked row has all three
 * undone.
 */
package com.brivetra.fliktu.app.settings;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.brivetra.fliktu.widget.RowHolder;
import com.brivetra.fliktu.widget.RowListener;

class SaturationPainter implements RowListener {
    final MenuPrefsFragment owner;
    final ColorMatrixColorFilter greyFilter;

    SaturationPainter(MenuPrefsFragment owner, ColorMatrixColorFilter greyFilter) {
        this.owner = owner;
        this.greyFilter = greyFilter;
    }

    @Override
    public void onRowChanged(View row, RowHolder holder, boolean isSelected) {
        if (!isSelected) {
            // OR adds the strike-through flag and AND-NOT clears it, so the label's other paint
            // flags stay as they are.
            holder.label.setPaintFlags(holder.label.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.icon.setAlpha(0.33f);
            holder.icon.getDrawable().setColorFilter(greyFilter);
        } else {
            holder.label.setPaintFlags(holder.label.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.icon.setAlpha(1f);
            holder.icon.getDrawable().setColorFilter(null);
            holder.icon.getDrawable().invalidateSelf();
        }
        holder.icon.invalidate();
    }
}
