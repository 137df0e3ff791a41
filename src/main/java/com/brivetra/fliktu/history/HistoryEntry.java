package com.brivetra.fliktu.history;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The columns of one activity_history row taken from an intent: its action, mime type, data
 * scheme and host, and the activity and package it is aimed at. Every column is NOT NULL, so what
 * the intent lacks is stored as "". Parcelable so it can ride to DbInsertService in an extra.
 */
public class HistoryEntry implements Parcelable {
	public final String action;
	public final String mime;
	public final String scheme;
	public final String host;
	public final String activity;
	public final String packageName;

	public HistoryEntry(Intent intent) {
		Uri data = intent.getData();
		ComponentName component = intent.getComponent();
		action = orEmpty(intent.getAction());
		mime = orEmpty(intent.getType());
		scheme = orEmpty(data != null ? data.getScheme() : null);
		host = orEmpty(data != null ? data.getHost() : null);
		activity = orEmpty(component != null ? component.getClassName() : null);
		packageName = orEmpty(component != null ? component.getPackageName() : null);
	}

	private HistoryEntry(Parcel in) {
		action = in.readString();
		mime = in.readString();
		scheme = in.readString();
		host = in.readString();
		activity = in.readString();
		packageName = in.readString();
	}

	private static String orEmpty(String value) {
		return value != null ? value : "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written in field order; the Parcel constructor reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(action);
		dest.writeString(mime);
		dest.writeString(scheme);
		dest.writeString(host);
		dest.writeString(activity);
		dest.writeString(packageName);
	}

	public static final Parcelable.Creator<HistoryEntry> CREATOR = new Parcelable.Creator<HistoryEntry>() {
		@Override
		public HistoryEntry createFromParcel(Parcel in) {
			return new HistoryEntry(in);
		}

		@Override
		public HistoryEntry[] newArray(int size) {
			return new HistoryEntry[size];
		}
	};
}
