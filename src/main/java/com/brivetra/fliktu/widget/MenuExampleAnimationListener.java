/*
 * When the owner's animation ends, loads its activities into the picker, fades its view in over
 * 333 ms and resets the picker.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MenuExampleAnimationListener extends AnimatorListenerAdapter
{
	final MenuExamplePreference owner;

	MenuExampleAnimationListener(final MenuExamplePreference owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		owner.picker.setActivities(owner.activities);
		// Clearing the listener stops this fade-in's own end from running this callback again.
		owner.view.animate().alpha(1.0f).setDuration(333).setListener(null);

		owner.picker.reset();
	}
}
