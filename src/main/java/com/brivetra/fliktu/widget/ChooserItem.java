/*
 * Row contract for choosers: a display title, an icon and the underlying source object.
 */
package com.brivetra.fliktu.widget;

import android.graphics.drawable.Drawable;

public interface ChooserItem
{
	String getTitle();
	Drawable getIcon();
	Object getSource();
}
