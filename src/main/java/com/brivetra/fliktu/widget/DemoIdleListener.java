/*
 * Animator listener that keeps a reference to the demo view but does nothing when an animation
 * ends.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DemoIdleListener extends AnimatorListenerAdapter{
	final DeviceDemoView demoView;

	DemoIdleListener(final DeviceDemoView demoView)
	{
		this.demoView = demoView;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
	}
}
