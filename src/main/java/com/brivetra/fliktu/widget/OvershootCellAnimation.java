/*
 * Animation provider that springs cells in. An 800 ms animator on an overshooting curve moves each
 * cell's content up into place while its icon fades in and gains elevation. It reports a delay
 * range of 10 to 150 and a stagger span of 6. First-row cells reach full alpha and an elevation of
 * 0.75, while later cells stop at alpha 0.15 and elevation 0.18. Labels stay hidden unless the
 * grid holds three items or fewer.
 */
package com.brivetra.fliktu.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.brivetra.fliktu.anim.AnimationProvider;
import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.DisplayUtils;
import com.brivetra.fliktu.util.FloatRange;

class OvershootCellAnimation implements AnimationProvider {
    final AppGridView grid;
    private final FloatRange range;

    OvershootCellAnimation(AppGridView grid) {
        this.grid = grid;
        this.range = new FloatRange(10.0f, 150.0f);
    }

    public ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(800);
        animator.setInterpolator(new OvershootInterpolator(2.4f));
        return animator;
    }

    public FloatRange getDelayRange() {
        return range;
    }

    public int getStaggerSpan() {
        return 6;
    }

    public void updateView(AppCellView cell, ValueAnimator animator, float fraction, int position) {
        if (position == cell.position) {
            float iconAlpha;
            float iconElevation;
            float iconTranslation;
            // The label is hidden again on every frame and is only shown by the small-grid branch
            // below.
            cell.label.setVisibility(View.INVISIBLE);
            cell.content.setVisibility(View.VISIBLE);
            cell.icon.setVisibility(View.VISIBLE);
            // First-row cells rise 10 dp and later cells rise 6.66 dp. In both cases the rise
            // scales alpha and elevation linearly by the fraction.
            if (cell.position < 3) {
                iconAlpha = 1.0f * fraction;
                iconElevation = 0.75f * fraction;
                // The offset shrinks to zero as the fraction reaches 1. If the fraction goes past
                // 1, as an overshooting curve allows, the offset turns negative: 1.1 gives 10 dp *
                // -0.1 = -1 dp.
                iconTranslation = DisplayUtils.dpToPx(10.0f) * (1.0f - fraction);
            } else {
                iconAlpha = 0.15f * fraction;
                iconElevation = 0.18f * fraction;
                iconTranslation = DisplayUtils.dpToPx(6.66f) * (1.0f - fraction);
            }
            cell.icon.setAlpha(iconAlpha);
            cell.icon.animateElevation(iconElevation, 0);
            cell.content.setTranslationY(iconTranslation);
            // With three items or fewer, labels fade in together with the icons and sit at the
            // grid's label offset.
            if (grid.getAdapter().getItemCount() <= 3) {
                cell.label.setVisibility(View.VISIBLE);
                cell.label.setAlpha(FloatRange.lerp(0.0f, 1.0f, fraction, ClampMode.BOTH));
                cell.label.setTranslationY(grid.iconLabelOffsetY);
            }
        }
    }
}
