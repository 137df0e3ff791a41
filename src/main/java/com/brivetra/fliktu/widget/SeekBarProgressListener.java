/*
 * Forwards seek bar events to the owner preference's optional change listener. On each progress
 * change it first stores the progress, scaled against the bar's maximum, in the owner's value.
 */
package com.brivetra.fliktu.widget;

import android.widget.SeekBar;

import com.brivetra.fliktu.util.FloatRange;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener
{
	final SeekBarPreference owner;

	SeekBarProgressListener(final SeekBarPreference owner)
	{
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
	{
		// The value is stored before the listener is called, so the listener already sees the new
		// value.
		owner.value = FloatRange.normalize(0, seekBar.getMax(), progress);
		if (owner.changeListener != null)
		{
			owner.changeListener.onProgressChanged(seekBar, progress, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar)
	{
		if (owner.changeListener != null)
		{
			owner.changeListener.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar)
	{
		if (owner.changeListener != null)
		{
			owner.changeListener.onStopTrackingTouch(seekBar);
		}
	}
}
