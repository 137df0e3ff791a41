/*
 * Adapts an app item to the chooser item interface. The title and icon come straight from the
 * wrapped app item, and that item is also the source the adapter uses for selection checks.
 */
package com.brivetra.fliktu.widget;

import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.app.AppItem;

/**
 * Wraps AppItems to implement Chooser Item
 */
class AppChooserItem implements ChooserItem
{
	private final AppItem info;
	final AppChooserPreference owner;

	@Override
	public Object getSource()
	{
		return getInfo();
	}

	public AppChooserItem(final AppChooserPreference owner, final AppItem info)
	{
		this.owner = owner;
		this.info = info;

	}

	@Override
	public String getTitle()
	{
		return info.getTitle();
	}

	@Override
	public Drawable getIcon()
	{
		return info.getIcon();
	}

	public AppItem getInfo()
	{
		return info;
	}
}
