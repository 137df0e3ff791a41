/*
 * Service that starts a DbCleanupTask when Bridge reports no license, and can start a
 * LicenseManager whose onStopped callback ends the service. The static starting flag and instance
 * reference keep more than one cleanup from starting. startIfNeeded skips while an instance is
 * recorded, and startCleanup runs the task only on the first start command until stopCleanup
 * clears both. hasOldHistory reads the row count and newest timestamp of activity_history in one
 * query.
 */
package com.brivetra.fliktu.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.history.HistoryStore;
import com.brivetra.fliktu.licensing.Bridge;
import com.brivetra.fliktu.licensing.LicenseListener;
import com.brivetra.fliktu.licensing.LicenseManager;

public class DbCleanupService extends Service implements LicenseListener {
    private static DbCleanupService instance = null;
    private static boolean starting = false;

    private LicenseManager cleaner;

    public static void startIfNeeded() {
        // Licensed installs never start it, and a recorded instance means a run is already under
        // way.
        if(Bridge.isLicensed() || instance != null) {
            return;
        }
        Context context = App.getAppContext();
        context.startService(new Intent(context, DbCleanupService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCleanup();
        // With START_NOT_STICKY the system does not recreate the service if the process is killed.
        return START_NOT_STICKY;
    }

    protected void startCleanup() {
        // Further start commands while starting is true do nothing, so one task runs until
        // stopCleanup.
        if(!starting) {
            starting = true;
            instance = this;
            new DbCleanupTask(this).execute();
        }
    }

    final void initCleaner() {
        // The LicenseManager is created once per service instance and reused, but start runs on
        // every call.
        if(cleaner == null) {
            cleaner = new LicenseManager();
            cleaner.setCallback(this);
        }
        cleaner.start(this);
    }

    final void stopCleanup() {
        instance = null;
        // Clearing both statics lets a later startIfNeeded or start command begin a fresh cleanup.
        starting = false;
        stopSelf();
    }

    // True when there are at least 10 history rows and the newest one is more than a day old.
    final boolean hasOldHistory() {
        SQLiteDatabase db = HistoryStore.getDatabase();
        StringBuilder sb = new StringBuilder();
        // Builds one row with column c holding COUNT(*) and column e holding the largest
        // time_selected.
        sb.append(" SELECT ( SELECT COUNT(*) FROM ").append("activity_history").append(") as ").append("c");
        sb.append(", (").append(" SELECT ").append("time_selected").append(" FROM ").append("activity_history");
        sb.append(" ORDER BY ").append("time_selected").append(" DESC LIMIT 1");
        sb.append(") as ").append("e");
        Cursor cursor =  db.rawQuery(sb.toString(), null);

        // Despite its name this receives the newest time_selected, from the DESC LIMIT 1 subquery.
        long oldestDate = 0;
        int count = 0;

        while(cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("c"));
            oldestDate = cursor.getLong(cursor.getColumnIndex("e"));
        }
        cursor.close();

        if(count < 10) {
            return false;
        }

        // A zero timestamp is treated as no data and never counts as old.
        if(oldestDate > 0) {
            // 86400000 ms is 24 hours, so an entry stamped T counts as old only once the clock
            // passes T + 86400000.
            if(oldestDate + 86400000L < System.currentTimeMillis()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onStopped() {
        // The LicenseManager reporting that it stopped ends this service and resets the static
        // state.
        stopCleanup();
    }
}
