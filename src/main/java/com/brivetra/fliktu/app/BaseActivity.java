/*
 * Base activity that resets the animator duration scale each time an activity's window is
 * attached.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.anim.AnimatorDurationScale;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		AnimatorDurationScale.resetDurationScale();
	}
}
