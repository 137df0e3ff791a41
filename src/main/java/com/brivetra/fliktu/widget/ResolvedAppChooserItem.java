/*
 * Adapts a resolved app info item to the chooser item interface. The label becomes the title, and
 * the wrapped item is the selection source.
 */
package com.brivetra.fliktu.widget;

import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.apps.AppInfoItem;

/**
 * Wraps AppInfoItem to implement Chooser Item
 */
class ResolvedAppChooserItem implements ChooserItem
{
	private final AppInfoItem info;
	final AppChooserPreference owner;

	@Override
	public Object getSource()
	{
		return getInfo();
	}

	public ResolvedAppChooserItem(final AppChooserPreference owner, final AppInfoItem info)
	{
		this.owner = owner;
		this.info = info;

	}

	@Override
	public String getTitle()
	{
		return info.getLabel();
	}

	@Override
	public Drawable getIcon()
	{
		// The owner's saveVisible flag picks the badged icon instead of the plain one.
		if (owner.saveVisible)
			return info.getBadgedIcon();
		else
			return info.getIcon();
	}

	public AppInfoItem getInfo()
	{
		return info;
	}
}
