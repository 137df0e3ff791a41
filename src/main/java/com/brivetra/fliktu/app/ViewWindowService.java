/*
 * Bound service that hands each binding client a new OverlayBinder and tracks them in a list
 * guarded by the static lock. When destroyed, it calls hide on every binder still listed.
 * removeBinder stops the service once the list empties. Start commands do nothing beyond returning
 * START_NOT_STICKY.
 */
package com.brivetra.fliktu.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ViewWindowService extends Service {
    /**
     * Static, so it is shared by every instance of this service in the process.
     */
    static final Object lock = new Object();
    
	private List binders = new ArrayList();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
        synchronized(lock) {
            OverlayBinder binder = new OverlayBinder(this);
            binders.add(binder);
            return binder;
        }
	}

	@Override
	public void onDestroy() {
        synchronized(lock) {
            // Each remaining binder is hidden under the lock, so no binder is added or removed
            // while the list is walked.
            for(OverlayBinder binder : (List<OverlayBinder>) binders) {
                binder.hide();
            }
        }
		super.onDestroy();
	}

    // Stops the service once the last binder is gone.
    final void removeBinder(OverlayBinder binder) {
        synchronized(lock) {
            binders.remove(binder);
            // Checked under the same lock as onBind, so a binder added concurrently is seen before
            // deciding to stop.
            if (binders.isEmpty()) {
                stopSelf();
            }
        }
    }
}
