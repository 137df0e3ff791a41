package com.brivetra.fliktu.history;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the activity_history schema. Every column is NOT NULL, so each insert must supply all seven
 * values.
 */
class HistoryDbHelper extends SQLiteOpenHelper {

	/**
	 * Helper for the database "main"; the database is created when it is
	 * first opened.
	 *
	 * @param context to use to open or create the database
	 */
	HistoryDbHelper(Context context) {
		super(context, "main", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// setTransactionSuccessful must come before endTransaction, or the CREATE is rolled
			// back.
			db.beginTransaction();
			db.execSQL(
					"CREATE TABLE activity_history ("
							+ "action VARCHAR NOT NULL, "
							+ "mime VARCHAR NOT NULL, "
							+ "scheme VARCHAR NOT NULL, "
							+ "host VARCHAR NOT NULL, "
							+ "activity VARCHAR NOT NULL, "
							+ "package VARCHAR NOT NULL, "
							+ "time_selected INTEGER NOT NULL "
							+ ")"
			);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The constructor fixes the version at 1, so there is never an older schema to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
