/*
 * Keeps one shared SQLite handle to the activity history table, passes new selections to
 * DbInsertService, and reads past selections for a requested intent. queryHistory matches rows on
 * the action and MIME type of the primary intent and, when there is one, of the alternate intent.
 * It returns rows newest first, each flagged for whether it also matches the primary intent's
 * scheme, host and action.
 */
package com.brivetra.fliktu.history;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.app.DbInsertService;
import com.brivetra.fliktu.apps.TargetIntents;

import java.util.ArrayList;
import java.util.List;

public class HistoryStore {

	private static SQLiteDatabase database;
	private static HistoryDbHelper dbHelper;

	public static SQLiteDatabase getDatabase() {
		// Opens the database again through a new helper whenever the cached handle is missing or
		// has been closed.
		if(database == null || !database.isOpen()){
			dbHelper = new HistoryDbHelper(App.getAppContext());
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	public static void insert(Intent intent, long time) {
		DbInsertService.enqueue(new HistoryEntry(intent), time);
	}

	public static ArrayList queryHistory(TargetIntents requestedIntent) {

		Intent intent = requestedIntent.getPrimaryIntent();
		HistoryEntry primaryEntry = new HistoryEntry(intent);

		ArrayList<HistoryRecord> historyList = new ArrayList<HistoryRecord>();
		SQLiteDatabase db = getDatabase();

		String selectionSQL = "";

		List<Intent> queryIntents = new ArrayList<Intent>(2);

		queryIntents.add(intent);
		if(requestedIntent.getAlternateIntent() != null){
			queryIntents.add(requestedIntent.getAlternateIntent());
		}

		// Each intent adds two placeholders, so the array holds 2 or 4 values, in the same order
		// as the clauses are built.
		String[] selectionArgs = new String[queryIntents.size() * 2];

		int i = 0;

		for(Intent queryIntent : queryIntents){
			HistoryEntry queryEntry = new HistoryEntry(queryIntent);

			if(selectionSQL.length() > 0){
				selectionSQL += " OR ";
			}

			// With an alternate intent the clause reads (action = ? AND mime = ? ) OR (action = ?
			// AND mime = ? ).
			selectionSQL += "(action = ? AND mime = ? )";

			selectionArgs[i++] = queryEntry.action;
			selectionArgs[i++] = queryEntry.mime;
		}


		Cursor cursor = null;

		try {
			cursor = db.rawQuery(" SELECT * "
					+ " FROM activity_history "
					+ " WHERE " + selectionSQL
					+ " ORDER BY time_selected DESC", selectionArgs);
		} catch (Exception e) {
			throw new RuntimeException(requestedIntent.toString(), e);
		}

		while (cursor.moveToNext()) {

			String scheme = cursor.getString(cursor.getColumnIndexOrThrow("scheme"));
			String host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
			String action = cursor.getString(cursor.getColumnIndexOrThrow("action"));

			// Both flags compare against the primary entry only, so a row found through the
			// alternate intent's action gets matchesAction false.
			boolean matchesSchemeHost = primaryEntry.scheme.equals(scheme) && primaryEntry.host.equals(host);
			boolean matchesAction = primaryEntry.action.equals(action);

			historyList.add(new HistoryRecord(
					cursor.getString(cursor.getColumnIndexOrThrow("activity")),
					cursor.getString(cursor.getColumnIndexOrThrow("package")),
					matchesSchemeHost,
					matchesAction,
					cursor.getLong(cursor.getColumnIndexOrThrow("time_selected"))));
		}
		cursor.close();

		return historyList;
	}
}
