/*
 * Wraps one activity or application that needs an icon and registers itself with IconManager as a
 * listener on the shared load task. getIcon blocks until the task delivers a result,
 * onIconResolved stores and tints that result, and getBitmapIcon caches a separate drawable that
 * wraps the same bitmap.
 */
package com.brivetra.fliktu.icon2;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.Logger;
import com.brivetra.fliktu.effects.IconColors;

public class AppIconRequest implements IconListener {
	private final ResolveInfo resolveInfo;
	private final ApplicationInfo appInfo;
	private IconLoadTask loadTask;
	private IconResult result;
	private BitmapDrawable bitmapIcon;

	public AppIconRequest(ResolveInfo info){
		resolveInfo = info;
		appInfo = null;
	}

	public AppIconRequest(ApplicationInfo info){
		appInfo = info;
		resolveInfo = null;
	}

	public void startLoad(){
		// A second call reuses the existing task instead of registering again.
		if(loadTask == null){
			if(resolveInfo != null){
				loadTask = IconManager.load(resolveInfo, this);
			} else if(appInfo != null){
				loadTask = IconManager.load(appInfo, this);
			}
		}
	}

	public Drawable getIcon(){
		ensureLoaded();
		return result != null ? result.drawable : null;
	}

	public Drawable getBitmapIcon(){
		Drawable rvalue;
		if(bitmapIcon != null){
			rvalue = bitmapIcon;
		} else {
			rvalue = getIcon();
			if(rvalue instanceof BitmapDrawable){
				bitmapIcon = new BitmapDrawable(App.getAppContext().getResources(), ((BitmapDrawable)rvalue).getBitmap());
				rvalue = bitmapIcon;
			} else if(rvalue != null) {
				Logger.report("not a bitmap drawable");
			} else {
				rvalue = null;
			}
		 }

		return rvalue;
	}

	public int getIconColor(){
		return IconColors.colorOf(this.result);
	}

	private void ensureLoaded() {
		if(result == null) {
			startLoad();
			// A task exists only if one of the constructors received a non-null info.
			loadTask.await();
		}
	}

	@Override
	public void onIconResolved(IconResult result) {
		this.result = result;
		IconColors.tintIcon(this.result);
	}
}
