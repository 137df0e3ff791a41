/*
 * Callbacks a shake detector gives its listener: one for a detected shake, one for a timeout.
 */
package com.brivetra.fliktu.shake;

public interface ShakeListener {
	void onShake();
	void onTimeout();
}
