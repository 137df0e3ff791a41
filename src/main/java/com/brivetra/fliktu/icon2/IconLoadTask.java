package com.brivetra.fliktu.icon2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Represents an asynchronous icon loading task.
 * Supports multiple listeners and can be awaited synchronously if needed.
 */
public class IconLoadTask {
    final IconLoadWorker worker;
    final AppIconKey key;
    final IconResolver resolver;
    private final List listeners;
    /**
     * Set under the task lock before listeners run. A listener added later is called at once from
     * addListener.
     */
    private boolean done;
    IconResult result;

    protected IconLoadTask(AppIconKey key, IconResolver resolver) {
        this.listeners = new ArrayList();
        this.key = key;
        this.resolver = resolver;
        this.worker = new IconLoadWorker(this);
    }

    /**
     * Adds a listener for icon resolution. If the task is already complete,
     * the listener is called immediately.
     * @param listener the callback to invoke when icon is resolved
     */
    public synchronized void addListener(IconListener listener) {
        if (this.done) {
            // Runs on the caller's thread while holding the task lock.
            listener.onIconResolved(this.result);
        } else {
            this.listeners.add(listener);
        }
    }

    /**
     * Blocks until the icon loading task completes.
     */
    public void await() {
        // Interruption and failure are only logged, so result may still be null afterwards.
        try {
            this.worker.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from IconLoadWorker.doWork, so listeners run on that thread. Clearing the list drops
     * references once the result is delivered.
     */
    final synchronized void notifyListeners() {
        this.done = true;
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((IconListener) iterator.next()).onIconResolved(this.result);
        }
        this.listeners.clear();
    }

    /**
     * Starts the icon loading task asynchronously in the background.
     */
    public void start() {
        this.worker.execute();
    }
}
