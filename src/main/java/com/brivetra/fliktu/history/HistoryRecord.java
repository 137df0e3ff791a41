/*
 * Holds one history row for a chosen activity: its names, the time it was selected, and two flags
 * set by comparing the row with the requested intent.
 */
package com.brivetra.fliktu.history;

public class HistoryRecord {
	public final String activityName;
	public final String packageName;
	public final boolean matchesSchemeHost, matchesAction;
	public final long timeSelected;

	public HistoryRecord(String activityName, String packageName, boolean matchesSchemeHost, boolean matchesAction, long timeSelected) {
		this.activityName = activityName;
		this.packageName = packageName;
		this.matchesSchemeHost = matchesSchemeHost;
		this.matchesAction = matchesAction;
		this.timeSelected = timeSelected;
	}
}
