/*
 * Stores icon bitmaps as PNG files named by AppIconKey.toKey, inside a cache subfolder named after
 * the current cache version. Raising the version moves reads and writes to a new folder. load and
 * save swallow every failure and return null or false. reset clears the remembered folder, so the
 * next access uses the new version.
 */
package com.brivetra.fliktu.icon2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.app.CacheCleanupService;

import java.io.File;
import java.io.FileOutputStream;

public class IconDiskCache {
	public static final String cacheDirPath = App.getAppContext().getCacheDir()
			.getAbsolutePath() + File.separator  + "icon_cache";

	private static File currentDir;

	public static void reset() {
		// After the version changes from 1 to 2, the next getDir points at icon_cache/2 instead of
		// icon_cache/1.
		currentDir = null;
		CacheCleanupService.start();
	}

	public static Drawable load(AppIconKey key) {
		BitmapDrawable rvalue = null;

		try {
			File file = fileFor(key);
			Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A decode failure and a zero-sized bitmap both give null, which callers treat as not
			// cached.
			if(bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0){
				rvalue = new BitmapDrawable(App.getAppContext().getResources(), bmp);
			}
		} catch (Throwable ignored) {
		}

		return rvalue;
	}

	public static boolean save(AppIconKey key, Drawable drawable) {
		FileOutputStream fos = null;
		try {
			org.apache.commons.io.FileUtils.forceMkdir(getDir());
			File file = fileFor(key);
			fos = new FileOutputStream(file);
			Bitmap bitmap = toBitmap(drawable);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Throwable ignored) {
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(fos);
		}
		return false;
	}

	public static File getDir() {
		if(currentDir == null) {
			int iconCacheVersion = IconManager.getCacheVersion();
			currentDir = new File(cacheDirPath, String.valueOf(iconCacheVersion));
		}
		return currentDir;
	}

	private static File fileFor(AppIconKey key) {
		return new File(getDir(), key.toKey());
	}

	private static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A drawable that is not a bitmap is rendered at its intrinsic size; one without an
			// intrinsic size makes createBitmap throw, and save turns that into false.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bounds are restored afterwards, so the caller's drawable keeps its layout.
			Rect savedBounds = new Rect(drawable.getBounds());
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			drawable.setBounds(savedBounds);
		}
		return bitmap;
	}
}
