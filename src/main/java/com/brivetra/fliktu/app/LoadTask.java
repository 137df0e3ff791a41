/*
 * Resolves the activity's intent into a TargetResolver in the background. It then sets up the
 * picker and clears the activity's reference to this task.
 */
package com.brivetra.fliktu.app;

import com.brivetra.fliktu.apps.TargetResolver;
import com.brivetra.fliktu.task.BackgroundTask;

class LoadTask extends BackgroundTask {
	final ChooserActivity activity;
	
	LoadTask(ChooserActivity act) {
		activity = act;
	}
	
	@Override
	protected void doWork() {
		activity.resolver = new TargetResolver().resolve(activity.getIntent(), activity);
	}
	
	@Override
	protected void onWorkFinished() {
		activity.setupPicker();
		activity.loadTask = null;
	}
}
