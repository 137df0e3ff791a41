/*
 * Maps one animated fraction onto a single pose shared by the device image and its content, so
 * both move as one: a slight shrink, a tilt about the X axis and an upward shift.
 */
package com.brivetra.fliktu.widget;

import android.animation.ValueAnimator;

import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.DisplayUtils;
import com.brivetra.fliktu.util.FloatRange;

class DemoViewAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener{
	final DeviceDemoView demoView;

	DemoViewAnimatorUpdater(final DeviceDemoView demoView)
	{
		this.demoView = demoView;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation)
	{
		// The cast requires the animator to produce Float values, such as one built with ofFloat.
		final float value = (Float) animation.getAnimatedValue();
		// ClampMode.NONE lets fractions outside 0..1 extrapolate. At 0.5 the scale is 0.97 and the
		// X rotation is 1.25 degrees.
		final float scale = FloatRange.lerp(1.0f, 0.94f, value, ClampMode.NONE);
		final float rx = FloatRange.lerp(0.0f, 2.5f, value, ClampMode.NONE);
		// Both ends are zero, so the Y rotation stays 0 at any fraction.
		final float ry = FloatRange.lerp(0.0f, 0.0f, value, ClampMode.NONE);
		// The shift is 5 dp converted to pixels, and it is negative so the views move up.
		final float ty = FloatRange.lerp(0.0f, DisplayUtils.dpToPx(-5.0f), value, ClampMode.NONE);

		demoView.deviceImage.setScaleX(scale);
		demoView.deviceImage.setScaleY(scale);
		demoView.deviceImage.setRotationX(rx);
		demoView.deviceImage.setRotationY(ry);
		demoView.deviceImage.setTranslationY(ty);

		demoView.deviceContent.setScaleX(scale);
		demoView.deviceContent.setScaleY(scale);
		demoView.deviceContent.setRotationX(rx);
		demoView.deviceContent.setRotationY(ry);
		demoView.deviceContent.setTranslationY(ty);
	}
}
