/*
 * Last link of the demo chain. When the fade ends, it reads the four timings from the first link
 * through two parent references and starts the demo sequence again, which closes the loop.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DemoFadeFinalStep extends AnimatorListenerAdapter{
	final DemoFadeSecondStep parent;

	DemoFadeFinalStep(final DemoFadeSecondStep parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		// initialDelay comes first here, before depressTime and liftTime.
		parent.parent.demoView.animateSequence(parent.parent.initialDelay,
				parent.parent.depressTime,
				parent.parent.liftTime,
				parent.parent.idleTime);
	}
}
