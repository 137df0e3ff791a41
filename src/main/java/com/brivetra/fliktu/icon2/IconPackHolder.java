/*
 * Parses a named icon pack lazily, at most once per holder, under the holder's lock, and times the
 * parse.
 */
package com.brivetra.fliktu.icon2;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.icon.AppFilterIconPackProvider;
import com.brivetra.fliktu.icon.IconPack;
import com.brivetra.fliktu.util.NamedTimer;

public class IconPackHolder {
	private static NamedTimer log = new NamedTimer("packParser");

	private boolean parsed;
	private IconPack pack;

	private final String packName;
	protected IconPackHolder(String packName){
		this.packName = packName;

	}

	public synchronized IconPack getPack(){
		// The flag, not a null pack, marks the parse as done, so a pack that fails to load stays
		// null and is not parsed again.
		if(!parsed){
			log.onEvent("parse start");
			pack = new AppFilterIconPackProvider(packName).loadIconPack(App.getAppContext());
			log.onEvent("parse end");
			parsed = true;
		}
		return pack;
	}
}
