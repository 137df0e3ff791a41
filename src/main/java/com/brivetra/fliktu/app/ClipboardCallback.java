/*
 * Shake listener that shares a captured clipboard text. A shake resets the stored last clip to 0
 * and hands the text to the service, while a timeout does nothing.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.shake.ShakeListener;

class ClipboardCallback implements ShakeListener {
	final ClipboardListenerService service;
	final CharSequence sequence;
	
	ClipboardCallback(ClipboardListenerService listener, CharSequence text) {
		service = listener;
		sequence = text;
	}
	
	@Override
	public void onShake() {
		Prefs.setLastClip(0);
		service.shareText(sequence.toString());
	}

	@Override
	public void onTimeout() { }
}
