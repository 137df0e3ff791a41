package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Second step; the values are read from the chain that created it.
 */
class DemoFadeSecondStep extends AnimatorListenerAdapter{
	final DemoFadeChain parent;

	DemoFadeSecondStep(final DemoFadeChain parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		// Fades the picker out after liftTime, then runs the final step.
		parent.demoView.fadePicker(parent.liftTime, new DemoFadeFinalStep(this));
	}
}
