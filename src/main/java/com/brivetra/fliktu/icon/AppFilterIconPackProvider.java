package com.brivetra.fliktu.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an icon pack from the pack app's res/xml/appfilter.xml. Each item maps a component to a
 * drawable of the pack:
 * {@code <item component="ComponentInfo{pkg/cls}" drawable="name"/>}
 */
public class AppFilterIconPackProvider {
	private final String packName;

	public AppFilterIconPackProvider(String packName) {
		this.packName = packName;
	}

	/**
	 * Returns null when the pack app is not installed, has no appfilter.xml or cannot be read.
	 * Items whose component or drawable cannot be resolved are skipped.
	 */
	public IconPack loadIconPack(Context context) {
		Resources resources;
		try {
			resources = context.getPackageManager().getResourcesForApplication(packName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		int xmlId = resources.getIdentifier("appfilter", "xml", packName);
		if (xmlId == 0) {
			return null;
		}

		Map<String, Integer> icons = new HashMap<String, Integer>();
		XmlResourceParser parser = null;
		try {
			parser = resources.getXml(xmlId);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					addItem(resources, icons,
							parser.getAttributeValue(null, "component"),
							parser.getAttributeValue(null, "drawable"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return new IconPack(resources, icons);
	}

	private void addItem(Resources resources, Map<String, Integer> icons, String component, String drawable) {
		if (component == null || drawable == null
				|| !component.startsWith("ComponentInfo{") || !component.endsWith("}")) {
			return;
		}
		// "pkg/.cls" is widened to "pkg/pkg.cls", as in a flattened component name.
		ComponentName name = ComponentName.unflattenFromString(
				component.substring("ComponentInfo{".length(), component.length() - 1));
		if (name == null) {
			return;
		}
		int id = resources.getIdentifier(drawable, "drawable", packName);
		if (id != 0) {
			icons.put(name.getPackageName() + "/" + name.getClassName(), id);
		}
	}
}
