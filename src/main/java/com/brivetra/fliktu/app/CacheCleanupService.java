/*
 * IntentService that, on its worker thread, deletes every entry under IconDiskCache.cacheDirPath
 * except the directory returned by IconDiskCache.getDir. start() launches it from the application
 * context, and each intent triggers one full sweep.
 */
package com.brivetra.fliktu.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.icon2.IconDiskCache;

import java.io.File;

public class CacheCleanupService extends IntentService {
	public static void start() {
		Context context = App.getAppContext();
		Intent intent = new Intent(context, CacheCleanupService.class);
		context.startService(intent);
	}

	public CacheCleanupService() {
		super("CacheCleanupService");
	}

	public CacheCleanupService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			File[] deleteDirs;
			File keepDir = IconDiskCache.getDir();
			// listFiles gives null when the path is not a readable directory; the check below then
			// skips the sweep.
			deleteDirs = new File(IconDiskCache.cacheDirPath).listFiles();
			if(deleteDirs != null) {
                for (File dir : deleteDirs) {
                    if (!dir.equals(keepDir)) {
                        // An exception from any entry ends the whole sweep, leaving later entries
                        // in place, and is only printed.
                        org.apache.commons.io.FileUtils.deleteDirectory(dir);
                    }
                }
			}
		} catch (Throwable e) {
            e.printStackTrace();
        }
	}
}
