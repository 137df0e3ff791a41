package com.brivetra.fliktu.apps;

import com.brivetra.fliktu.history.HistoryRecord;

/**
 * Usage of one group, summed from the history records TargetResolver.findLastUsed() hands it.
 */
public class RankingStats {
    private int count;
    private int actionMatches;
    private int schemeHostMatches;
    private long lastUsed;

    public void addHistory(HistoryRecord record) {
        count++;
        if (record.matchesAction) {
            actionMatches++;
        }
        if (record.matchesSchemeHost) {
            schemeHostMatches++;
        }
        // Records come newest first, but the latest time is kept whatever the order.
        if (record.timeSelected > lastUsed) {
            lastUsed = record.timeSelected;
        }
    }

    /**
     * Every record added, whatever it matches.
     */
    public int getCount() {
        return count;
    }

    /**
     * Time of the newest record, or 0 when none was added.
     */
    public long getLastUsed() {
        return lastUsed;
    }

    /**
     * Records whose action matches the request's primary intent.
     */
    public int getActionMatches() {
        return actionMatches;
    }

    /**
     * Records whose scheme and host match the request's primary intent.
     */
    public int getSchemeHostMatches() {
        return schemeHostMatches;
    }
}
