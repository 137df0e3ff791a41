package com.brivetra.fliktu.icon;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * The icons an icon pack app offers, by component "pkg/cls", as drawable ids in the pack's own
 * resources.
 */
public class IconPack {
	private final Resources resources;
	private final Map<String, Integer> icons;

	IconPack(Resources resources, Map<String, Integer> icons) {
		this.resources = resources;
		this.icons = icons;
	}

	/**
	 * Returns 0 when the pack has no icon for that activity.
	 */
	public int findResourceId(String packageName, String className) {
		Integer id = icons.get(packageName + "/" + className);
		return id != null ? id : 0;
	}

	/**
	 * Returns null instead of throwing when the pack cannot give the drawable.
	 */
	public Drawable loadIcon(int resourceId, int density) {
		Drawable rvalue = null;
		try {
			rvalue = resources.getDrawableForDensity(resourceId, density);
		} catch (Exception e) {
			// a missing or unreadable resource of the pack: no drawable
		}
		return rvalue;
	}
}
