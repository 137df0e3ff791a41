/*
 * Per-position update listener that StaggeredAnimator attaches to each animator. On each frame it
 * looks up the view currently bound to its position and hands the animator's float value to the
 * provider. Frames are skipped while no view is bound.
 */
package com.brivetra.fliktu.anim;

import android.animation.ValueAnimator;

import com.brivetra.fliktu.widget.AppCellView;

class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StaggeredAnimator owner;
    final int index;
    final AnimationProvider provider;
    final ValueAnimator animator;
    UpdateListener(StaggeredAnimator owner, int index, AnimationProvider provider, ValueAnimator animator) {
        this.owner = owner;
        this.index = index;
        this.provider = provider;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        AppCellView view = (AppCellView) owner.boundViews.get(index);
        if(view != null) {
            // Reads the stored animator, which animateRange also registered this listener on, so
            // it matches the callback argument there.
            float updateFraction = (Float) animator.getAnimatedValue();
            provider.updateView(view, animator, updateFraction, index);
        }
    }
}
