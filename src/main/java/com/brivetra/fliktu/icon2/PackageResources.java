/*
 * Pairs a package name with the Resources loaded for it through the package manager. load returns
 * null when the package is not found. Equality and hashing use the package name alone.
 */
package com.brivetra.fliktu.icon2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class PackageResources {
	private final String packageName;
	private final Resources resources;

	protected static PackageResources load(Context context, String packageName) {
		PackageResources packageResources = null;
		try {
			packageResources = new PackageResources(packageName, context.getPackageManager().getResourcesForApplication(packageName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageResources;
	}

	protected PackageResources(String packageName, Resources res) {
		// Rejects null arguments, so getResources and equals never deal with null fields.
		if(packageName == null){
			throw new NullPointerException("packagename may not be null");
		}

		if(res == null){
			throw new NullPointerException("res may not be null");
		}
		this.packageName = packageName;
		this.resources = res;
	}

	public Resources getResources() {
		return resources;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PackageResources that = (PackageResources) o;
		// Two instances for the same package are equal even when their Resources objects differ.
		return packageName.equals(that.packageName);
	}

	@Override
	public int hashCode() {
		return packageName.hashCode();
	}
}
