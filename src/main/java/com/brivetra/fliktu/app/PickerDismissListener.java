/*
 * Finishes the chooser with no transition animation when the picker reports that it was dismissed.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.widget.ActionCallback;

class PickerDismissListener implements ActionCallback {
	final ChooserActivity activity;
	PickerDismissListener(ChooserActivity act) {
		activity = act;
	}
	@Override
	public void onEvent() {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
