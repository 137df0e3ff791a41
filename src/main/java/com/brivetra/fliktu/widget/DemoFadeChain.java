/*
 * First link of a chain of animator listeners. When its animation ends, the picker animates over
 * depressTime. A second step then fades it over liftTime, and a final step starts the sequence
 * again with all four timings.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DemoFadeChain extends AnimatorListenerAdapter{
	final DeviceDemoView demoView;
	final long depressTime;
	final long liftTime;
	final long initialDelay;
	final long idleTime;

	DemoFadeChain(final DeviceDemoView demoView, final long depressTime, final long liftTime, final long initialDelay, final long idleTime)
	{
		this.demoView = demoView;
		this.depressTime = depressTime;
		this.liftTime = liftTime;
		this.initialDelay = initialDelay;
		this.idleTime = idleTime;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		demoView.animatePicker(depressTime, new DemoFadeSecondStep(this));
	}
}
