/*
 * Three named modes: tap and flick, share, and copy and flick.
 */
package com.brivetra.fliktu.widget;

public enum FlickMode {
	TAP_AND_FLICK,
	SHARE,
	COPY_AND_FLICK
}
