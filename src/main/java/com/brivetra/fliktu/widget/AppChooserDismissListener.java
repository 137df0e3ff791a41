package com.brivetra.fliktu.widget;

import android.content.DialogInterface;

/**
 * Drops the owner's dialog reference once the dialog is dismissed, and puts back the selection
 * that was not saved.
 */
class AppChooserDismissListener implements DialogInterface.OnDismissListener
{
	final AppChooserPreference owner;

	AppChooserDismissListener(final AppChooserPreference owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		owner.dialog = null;
		owner.setSelectedItems(owner.shownSelection);
	}
}
