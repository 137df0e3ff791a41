package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * First link of a three-step demo chain: animatePicker, then fadePicker, then animateSequence.
 */
class DemoFadeChain extends AnimatorListenerAdapter{
	final DeviceDemoView demoView;
	final long fromValue;
	final long toValue;
	final long midValue;
	final long endValue;

	DemoFadeChain(final DeviceDemoView demoView, final long fromValue, final long toValue, final long midValue, final long endValue)
	{
		this.demoView = demoView;
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.midValue = midValue;
		this.endValue = endValue;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		// Each step starts the next one only after the current animation ends.
		demoView.animatePicker(fromValue, new DemoFadeSecondStep(this));
	}
}
