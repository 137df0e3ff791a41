/*
 * Gesture detector that first runs normal gesture handling. When a touch ends by lifting or by
 * cancellation, it tells the picker's drag helper to release. It returns the base detector's
 * result unchanged.
 */
package com.brivetra.fliktu.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PickerGestureDetector extends GestureDetector
{
	final AppPickerView picker;

	public PickerGestureDetector(final AppPickerView picker, final Context context, final PickerGestureListener listener)
	{
		super(context, listener);
		this.picker = picker;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		final boolean result = super.onTouchEvent(event);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				picker.dragHelper.release();
				break;
		}

		return result;
	}
}
