package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Last step, which passes all four chain values back to animateSequence.
 */
class DemoFadeFinalStep extends AnimatorListenerAdapter{
	final DemoFadeSecondStep parent;

	DemoFadeFinalStep(final DemoFadeSecondStep parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		// midValue comes first here, before fromValue and toValue.
		parent.parent.demoView.animateSequence(parent.parent.midValue,
				parent.parent.fromValue,
				parent.parent.toValue,
				parent.parent.endValue);
	}
}
