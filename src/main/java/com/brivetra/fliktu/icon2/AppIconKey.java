/*
 * Identifies one icon request by package, optional resolving package, activity class and three
 * resource ids. It serves as a map key and, through toKey, as a flat string. A key built from an
 * application fills only the package and the application icon id; a key built from a resolved
 * activity fills every field.
 */
package com.brivetra.fliktu.icon2;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

public class AppIconKey {
	public final String packageName;
	public final String resolvePackageName;
	public final String activityClassName;
	public final int iconId, activityIconId, appIconId;

	protected AppIconKey(ApplicationInfo info) {
		this.packageName = info.packageName;
		// An application key has a null activity class, so it differs from any activity key whose
		// activity class is non-null.
		this.resolvePackageName = null;
		this.activityClassName = null;
		this.iconId = 0;
		this.activityIconId = 0;
		this.appIconId = info.icon;
	}

	protected AppIconKey(ResolveInfo resolveInfo) {
		this.packageName = resolveInfo.activityInfo.applicationInfo.packageName;
		this.resolvePackageName = resolveInfo.resolvePackageName;
		this.activityClassName = resolveInfo.activityInfo.name;

		this.iconId = resolveInfo.icon;
		this.activityIconId = resolveInfo.activityInfo.icon;
		this.appIconId = resolveInfo.activityInfo.applicationInfo.icon;

	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AppIconKey that = (AppIconKey) o;

		if (activityIconId != that.activityIconId) return false;
		if (appIconId != that.appIconId) return false;
		if (iconId != that.iconId) return false;
		if (activityClassName != null ? !activityClassName.equals(that.activityClassName) : that.activityClassName != null)
			return false;
		if (!packageName.equals(that.packageName)) return false;
		if (resolvePackageName != null ? !resolvePackageName.equals(that.resolvePackageName) : that.resolvePackageName != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = packageName.hashCode();
		result = 31 * result + (resolvePackageName != null ? resolvePackageName.hashCode() : 0);
		result = 31 * result + (activityClassName != null ? activityClassName.hashCode() : 0);
		result = 31 * result + iconId;
		result = 31 * result + activityIconId;
		result = 31 * result + appIconId;
		return result;
	}

	public String getResolvedPackage() {
		return resolvePackageName != null ? resolvePackageName : packageName;
	}

	public boolean hasCustomIcon() {
		// True when another package resolves the icon or the resolution carries its own icon id;
		// in that case IconResolver skips the icon pack.
		return (resolvePackageName != null && !resolvePackageName.equals(packageName)) || iconId != 0;
	}

	public String toKey(){

		// missing names are written as "null"
		StringBuilder key = new StringBuilder();
		key.append(packageName);
		key.append("|");
		// No separator follows the resolving package or the class name: package com.a, no
		// resolving package, class com.a.Main and ids 0, 5, 7 give com.a|nullcom.a.Main0|5|7.
		key.append(resolvePackageName);
		key.append(activityClassName);
		key.append(iconId);
		key.append("|");
		key.append(activityIconId);
		key.append("|");
		key.append(appIconId);
		return key.toString();

	}
}
