/*
 * Finds the drawable for an AppIconKey by trying, in order, the disk cache, the configured icon
 * pack, the owning package's resources and the system default icon. Shared preferences record the
 * cache version and, for each key string, whether a file was saved and whether it came from the
 * pack. In-memory maps cache package resources and launch activities per package. clearCache
 * raises the version and resets the disk cache, while clearPackage drops only the entries that
 * match one package.
 */
package com.brivetra.fliktu.icon2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.icon.IconPack;
import com.brivetra.fliktu.util.DisplayUtils;
import com.brivetra.fliktu.util.LapStats;
import com.brivetra.fliktu.util.NamedTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IconResolver {
	private static final SharedPreferences prefs;
	static {
		// The preferences are static and shared by every instance, unlike the in-memory caches.
		prefs = App.getAppContext().getSharedPreferences("icon_resolver_prefs", Context.MODE_PRIVATE);
	}

	private final NamedTimer log = new NamedTimer("IconResolver");
	private final LapStats iconGate = new LapStats();
	private final LapStats labelGate = new LapStats();

	private final Map<String, PackageResources> packageResourcesCache = new HashMap<String, PackageResources>();
	private final Map<String, LaunchActivity> launchActivityCache = new HashMap<String, LaunchActivity>();

	private IconPackHolder packParser;
	private Drawable defaultIcon;
	private String packName;

	protected IconResolver(String packName){
		this.packName = packName;
		if(packName != null){
			this.packParser = new IconPackHolder(packName);
		}
	}


	protected synchronized void clearCache(){

		int cacheVersion = getCacheVersion();

		// Clearing removes every stored kind and then writes the next version, so version 3
		// becomes 4.
		prefs.edit().clear().putInt("cache_verison", cacheVersion + 1).apply();

		packageResourcesCache.clear();
		launchActivityCache.clear();
		// The pack is parsed again on next use, so a replaced or removed pack is not kept.
		if(packName != null){
			packParser = new IconPackHolder(packName);
		}

		IconDiskCache.reset();
	}

	protected synchronized void clearPackage(String packName){
		Map<String, ?> all = prefs.getAll();
		Set<String> keys  = all.keySet();
		SharedPreferences.Editor e = prefs.edit();
		for(String key : keys){
			// This is a substring test, so package com.a also removes keys that belong to com.ab,
			// since each key starts with its package name.
			if(key.contains(packName)){
				e.remove(key);
			}
		}
		e.apply();
		packageResourcesCache.remove(packName);
		launchActivityCache.remove(packName);
	}




	public int getCacheVersion() {
		// Stays at 1 until clearCache has run.
		return prefs.getInt("cache_verison", 1);
	}

	protected boolean hasPack() {
		return packName != null;
	}

	protected String getPackName() {
		return packName;
	}

	private synchronized PackageResources getPackageResources(String packName){
		PackageResources packageResources = packageResourcesCache.get(packName);
		if(packageResources == null){
			packageResources = PackageResources.load(App.getAppContext(), packName);

			// A missing package is not cached, so each later lookup asks the package manager
			// again.
			if(packageResources == null){
				packageResources = null;
			} else {
				packageResourcesCache.put(packName, packageResources);
			}
		}
		return packageResources;
	}

	protected IconResult resolve(AppIconKey key){
		boolean fromPack = false;
		Drawable drawable = null;
		int storageKind = getStoredKind(key);

		// stored kind: 0 = not cached, 1 = cached, 2 = cached icon from the icon pack
		if(storageKind != 0){
			drawable = loadCached(key);
		}

		// A nonzero kind whose file cannot be read falls through to a fresh load and a new save.
		if(drawable != null){
			fromPack = storageKind == 2;
		} else {


			// The pack lookup applies only when the icon is the package's own.
			if(!key.hasCustomIcon()){
				drawable = loadFromPack(key);

				if(drawable != null){
					fromPack = true;
				}

			}

			if(drawable == null){
				drawable = loadFromResources(key);
			}

			if(drawable == null){
				drawable = getDefaultIcon();
			}

			// The kind is recorded only after a successful write, so a failed save leaves kind 0
			// and the next resolve loads the icon again.
			if(drawable != null && saveToDisk(drawable, key)){
				storeKind(key, fromPack ? 2 : 1);
			}
		}

		return new IconResult(drawable, fromPack, key);
	}

	private Drawable loadFromPack(AppIconKey key) {
		if(hasPack()) {
			IconPack pack = packParser.getPack();
			if (pack != null) {
				int id = 0;

				if(key.activityClassName != null) {
					id = pack.findResourceId(key.packageName, key.activityClassName);
				}

				// Falls back to the launch activity when there is no activity, when the activity
				// has no icon of its own, or when its icon equals the application's; an activity
				// with icon ids 5 and 7 gets no fallback.
				if(id == 0 &&
						(key.activityClassName == null ||
								key.activityIconId == 0 ||
								key.activityIconId == key.appIconId)){
					LaunchActivity info = getLaunchActivity(key.packageName);
					if(info.className != null){
						id = pack.findResourceId(key.packageName, info.className);
					}
				}

				if (id != 0) {
					return pack.loadIcon(id, currentDensity());
				}
			}
		}
		return null;
	}

	private Drawable loadFromResources(AppIconKey key){

		Drawable drawable =  null;

		PackageResources packageResources = getPackageResources(key.getResolvedPackage());

		if(packageResources != null) {
			Resources res = packageResources.getResources();
			if(res != null) {
				// Ids are tried from most specific to least (resolution icon, activity icon,
				// application icon), all in the resolved package's resources.
				if (key.iconId != 0) {
					drawable =  getDrawableForDensity(res, key.iconId);
				}
				if (drawable == null && key.activityIconId != 0) {
					drawable = getDrawableForDensity(res, key.activityIconId);
				}
				if (drawable == null && key.appIconId != 0) {
					drawable = getDrawableForDensity(res, key.appIconId);
				}
			}

		}

		return drawable;
	}

	public static boolean saveToDisk(Drawable drawable, AppIconKey key) {
		return IconDiskCache.save(key, drawable);
	}

	public Drawable loadCached(AppIconKey key) {
		if(getStoredKind(key) != 0) {
			return IconDiskCache.load(key);
		} else {
			return null;
		}

	}

	public Drawable getDefaultIcon(){
		// A null result is not remembered, so the lookup runs again on the next call.
		if(defaultIcon == null){
			Resources systemResources = Resources.getSystem();
			defaultIcon = getDrawableForDensity(systemResources, android.R.mipmap.sym_def_app_icon);
		}
		return defaultIcon;
	}




	private int getStoredKind(AppIconKey key){
		return prefs.getInt(key.toKey(), 0);
	}

	private void storeKind(AppIconKey key, int kind){
		prefs.edit().putInt(key.toKey(), kind).apply();
	}


	private synchronized LaunchActivity getLaunchActivity(String packageName){

		LaunchActivity activity = launchActivityCache.get(packageName);

		if(activity == null){
			PackageManager pm = App.getAppContext().getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
			// A package without a launch intent is cached with a null class name, so the package
			// manager is not asked again.
			String className = (launchIntent != null && launchIntent.getComponent() != null)
					? launchIntent.getComponent().getClassName()
					: null;
			activity = new LaunchActivity(className);
			launchActivityCache.put(packageName, activity);
		}

		return activity;
	}


	private static int currentDensity() {
		int dpi = App.getAppContext().getResources().getDisplayMetrics().densityDpi;
		return DisplayUtils.normalizeDensity(dpi);
	}

	public static Drawable getDrawableForDensity(Resources res, int resourceId) {
		Drawable rvalue = null;
		try {
			// Uses the display density after DisplayUtils.normalizeDensity; a missing id gives
			// null instead of an exception.
			rvalue = res.getDrawableForDensity(resourceId, currentDensity());
		} catch (Resources.NotFoundException e) {
			// missing resource: no drawable
		}
		return rvalue;
	}
}
