/*
 * IntentService that writes one HistoryEntry and its selection time into activity_history on a
 * worker thread. It then trims the table and calls Bridge.cleanupDb. enqueue packs the entry as a
 * Parcelable extra under "values" and the time as a long under "time", and onHandleIntent reads
 * them under the same keys. Intents are handled one at a time in arrival order.
 */
package com.brivetra.fliktu.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.history.HistoryEntry;
import com.brivetra.fliktu.history.HistoryStore;
import com.brivetra.fliktu.licensing.Bridge;

public class DbInsertService extends IntentService {

    public static void enqueue(HistoryEntry entry, long time) {
        Context context = App.getAppContext();
        Intent intent = new Intent(context, DbInsertService.class);
        intent.putExtra("values", entry);
        intent.putExtra("time", time);
        context.startService(intent);
    }

    public DbInsertService() {
        super("DbInsertService");
    }

    public DbInsertService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HistoryEntry item = intent.getParcelableExtra("values");
        // A missing time extra falls back to 0.
        long timeSelected = intent.getLongExtra("time", 0);

        SQLiteDatabase db = HistoryStore.getDatabase();
        final String sql =
                " INSERT INTO activity_history (action, mime, scheme, host, activity, package, time_selected ) VALUES (?,?,?,?,?,?,?)";
        // The order of values must match the column list in the INSERT, since execSQL binds the
        // arguments by position.
        Object[] values ={item.action, item.mime, item.scheme, item.host, item.activity, item.packageName, timeSelected};
        db.execSQL(sql, values);
        // Trimming runs after every insert, so the row cap holds each time an intent finishes.
        trimHistory(db);
        Bridge.cleanupDb();
    }

    // Keeps only the 100 most recent history rows.
    private void trimHistory(SQLiteDatabase db) {
        // Rows tied with the 100th time_selected may be kept or dropped depending on the order
        // SQLite returns them.
        String sql =
                " DELETE FROM activity_history WHERE rowid NOT in ( SELECT rowid  FROM activity_history ORDER BY time_selected DESC  LIMIT "
                + 100 + ")";
        db.execSQL(sql);
    }
}
