/*
 * Interface that StaggeredAnimator calls to get each position's animator, stagger span and delay
 * range, and to apply animated values to bound views.
 */
package com.brivetra.fliktu.anim;

import android.animation.ValueAnimator;

import com.brivetra.fliktu.util.FloatRange;
import com.brivetra.fliktu.widget.AppCellView;

public interface AnimationProvider {
    public int getStaggerSpan();
    public FloatRange getDelayRange();
    public void updateView(AppCellView view, ValueAnimator animator, float updateFraction, int position);
    public ValueAnimator createAnimator();
}
