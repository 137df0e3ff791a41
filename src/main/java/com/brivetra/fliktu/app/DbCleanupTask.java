/*
 * Checks for old history in the background. When the check completes, it either starts the
 * service's cleaner or stops cleanup.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.task.BackgroundTask;

class DbCleanupTask extends BackgroundTask {
	private boolean success;
	final DbCleanupService service;
	
	DbCleanupTask(DbCleanupService svc) {
		service = svc;
	}
	
	@Override
	protected void doWork() {
		try {
			success = service.hasOldHistory();
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}
	
	@Override
	protected void onWorkFinished() {
		if (success) {
			service.initCleaner();
		} else {
			service.stopCleanup();
		}
	}
}
