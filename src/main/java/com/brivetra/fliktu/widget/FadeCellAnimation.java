/*
 * Animation provider that fades cells in over 600 ms on a decelerating curve, with a zero delay
 * range and a stagger span of -1. On each frame it sets the icon's alpha and elevation and the
 * label's alpha from the fraction, and places the label at the grid's label offset. First-row
 * cells are drawn at their end state from the start.
 */
package com.brivetra.fliktu.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivetra.fliktu.anim.AnimationProvider;
import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.FloatRange;

class FadeCellAnimation implements AnimationProvider {
    final AppGridView grid;
    private final FloatRange range;

    FadeCellAnimation(AppGridView grid) {
        this.grid = grid;
        this.range = new FloatRange(0.0f, 0.0f);
    }

    public ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public FloatRange getDelayRange() {
        return range;
    }

    public int getStaggerSpan() {
        return -1;
    }

    public void updateView(AppCellView cell, ValueAnimator animator, float fraction, int position) {
        // Only the cell whose position matches the given position is updated.
        if (position == cell.position) {
            // Positions 0 to 2 skip the fade and get full alpha and elevation on the first frame.
            if (cell.position < 3) {
                fraction = 1.0f;
            }
            cell.icon.setVisibility(View.VISIBLE);
            // The start values 0.15 and 0.18 are where OvershootCellAnimation leaves cells past
            // the first row. The end elevation of 0.75 is where it leaves first-row cells.
            cell.icon.setAlpha(FloatRange.lerp(0.15f, 1.0f, fraction, ClampMode.BOTH));
            // Elevation is clamped with ClampMode.MIN, while both alphas use ClampMode.BOTH.
            cell.icon.animateElevation(FloatRange.lerp(0.18f, 0.75f, fraction, ClampMode.MIN), 0);
            cell.label.setVisibility(View.VISIBLE);
            cell.label.setAlpha(FloatRange.lerp(0.0f, 1.0f, fraction, ClampMode.BOTH));
            cell.label.setTranslationY(grid.iconLabelOffsetY);
        }
    }
}
