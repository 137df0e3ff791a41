package com.brivetra.fliktu.apps;

import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * How well one activity's intent filter fits the request: the filter's match score and whether
 * the filter names the request's action. A group holds the best of its variants.
 */
public class MatchResult {
    private int matchScore;
    private boolean actionMatched;

    public void setMatch(int score, boolean actionMatched) {
        this.matchScore = score;
        this.actionMatched = actionMatched;
    }

    public int getMatchScore() {
        return matchScore;
    }

    public boolean isActionMatched() {
        return actionMatched;
    }

    /**
     * Scores the resolved filter against the request. Queries ask for GET_RESOLVED_FILTER, so the
     * filter is there for queried entries; entries built from initial intents have none and keep
     * the system's own ResolveInfo.match. An entry found through the alternate VIEW intent of a
     * SEND is scored against the SEND, so its filter gives a negative (no match) score and no
     * action match.
     */
    public void matchIntent(String action, String type, Uri data, ResolveInfo info) {
        IntentFilter filter = info != null ? info.filter : null;
        if (filter == null) {
            setMatch(info != null ? info.match : 0, false);
            return;
        }
        String scheme = data != null ? data.getScheme() : null;
        int score = filter.match(action, type, scheme, data, null, null);
        setMatch(score, filter.hasAction(action));
    }
}
