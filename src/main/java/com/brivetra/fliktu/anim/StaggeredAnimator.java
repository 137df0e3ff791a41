/*
 * Runs one animator per list position over a range, with start delays that grow from position to
 * position. Each animator's current value is replayed onto whichever AppCellView is bound to its
 * position. animateRange records the provider and animator per position and cancels any animator
 * already running there. bindView stores the view and applies the current value at once if an
 * animation was set up for that position. UpdateListener reads boundViews on each frame, so a view
 * bound after an animation started still gets later updates.
 */
package com.brivetra.fliktu.anim;

import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.FloatRange;
import com.brivetra.fliktu.widget.AppCellView;

public class StaggeredAnimator {
    /**
     * The default AccelerateInterpolator has factor 1 and maps p to p*p.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private final SparseArray providers = new SparseArray();
    private final SparseArray runningAnimators = new SparseArray();
    /**
     * Package-private so UpdateListener can look up the current view for its position on every
     * frame.
     */
    final SparseArray boundViews = new SparseArray();

    public void animateRange(int startPos, int endPos, final AnimationProvider provider) {
        int staggerSpan = provider.getStaggerSpan();
        // Stagger span is the provider's span when set (not -1) and at most endPos, else endPos.
        // Span 5 and endPos 8 give 5; span -1 gives 8.
        final int totalDistance = staggerSpan != -1 && staggerSpan <= endPos? staggerSpan : endPos;
        // offset accumulates across the loop, so each position's delay is the sum of every earlier
        // step's delay plus its own.
        int offset = 0;
        for(int i = startPos; i <= endPos; ++i) {
            final ValueAnimator animator = provider.createAnimator();
            final int position = i;
            providers.put(position, provider);
            ValueAnimator old = (ValueAnimator) runningAnimators.get(position);
            // Cancelling the previous animator for this position stops it from pushing further
            // values to the same view.
            if(old != null) {
                old.cancel();
            }
            runningAnimators.put(position, animator);
            animator.addUpdateListener(new UpdateListener(this, position, provider, animator));
            float progress = FloatRange.normalize(startPos, totalDistance, position);
            // The curve is inverted: a normalized p of 0.5 becomes 1 - 0.25 = 0.75. Positions near
            // startPos therefore get values near 1 and later ones values near 0 before the delay
            // range is interpolated.
            progress = 1f - accelerateInterpolator.getInterpolation(progress);
            offset += (int) provider.getDelayRange().interpolate(progress, ClampMode.BOTH);
            animator.setStartDelay(offset);
            animator.start();
        }
    }

    public void bindView(AppCellView view, int position) {
        boundViews.put(position, view);
        AnimationProvider provider = (AnimationProvider) providers.get(position);
        if(provider != null) {
            ValueAnimator animator = (ValueAnimator) runningAnimators.get(position);
            // The cast requires createAnimator to produce float values; the animator is the one
            // stored for this position by animateRange.
            provider.updateView(view, animator, (Float) animator.getAnimatedValue(), position);
        }
    }
}
