package com.brivetra.fliktu.icon2;

import com.brivetra.fliktu.task.BackgroundTask;

/**
 * Background task for loading icons asynchronously on a separate thread.
 */
class IconLoadWorker extends BackgroundTask {
    final IconLoadTask task;

    IconLoadWorker(IconLoadTask task) {
        this.task = task;
    }

    @Override
    protected void doWork() {
        // result is assigned before notifyListeners, so every listener receives it instead of
        // null.
        this.task.result = this.task.resolver.resolve(this.task.key);
        this.task.notifyListeners();
    }

    @Override
    protected void onWorkFinished() {
    }
}
