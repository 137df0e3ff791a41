/*
 * Accepts a shadowed icon view and reports a float elevation suppression amount.
 */
package com.brivetra.fliktu.widget;

public interface IconElevationListener
{
	void setIconView(ShadowedIconView view);
	float getIconElevationSuppression();
}
