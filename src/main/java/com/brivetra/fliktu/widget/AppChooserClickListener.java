/*
 * Dialog click listener that asks the owner preference to report a selection change for any
 * button; the button index is ignored.
 */
package com.brivetra.fliktu.widget;

import android.content.DialogInterface;

class AppChooserClickListener implements DialogInterface.OnClickListener
{
	final AppChooserPreference owner;

	AppChooserClickListener(final AppChooserPreference owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		owner.notifySelectionChanged();
	}
}
