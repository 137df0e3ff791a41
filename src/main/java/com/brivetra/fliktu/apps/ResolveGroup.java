/*
 * One row of the target list, merging up to three AppEntry variants of one activity: primary,
 * secondary and initial. The display getters delegate to the active variant, which is the initial
 * one if present, else the primary, else the secondary. addVariant recomputes the best match over
 * all variants and clears the cached look key. TargetResolver fills the stats from history, and
 * TargetComparator reads both match and stats when sorting.
 */
package com.brivetra.fliktu.apps;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.Logger;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.AppItem;

public class ResolveGroup extends AppItem {
    /**
     * Holds the highest match score over the variants and whether any variant matched the action.
     * updateRanking rewrites it on each addVariant.
     */
    private final MatchResult match;
    /**
     * Filled from history records by TargetResolver.findLastUsed and read by the comparator and by
     * placement.
     */
    private final RankingStats stats;
    private AppEntry primaryVariant;
    private AppEntry secondaryVariant;
    private AppEntry initialVariant;
    private boolean duplicate;
    /**
     * Index of the caller's initial intent this group came from. A group without an initial
     * variant keeps 0.
     */
    private int position;
    /**
     * Lazily built look key, reset to null whenever a variant is added.
     */
    private String cachedKey;

    public ResolveGroup() {
        match = new MatchResult();
        stats = new RankingStats();
    }

    /**
     * An entry unequal to the current active variant is reported and ignored, so a group holds
     * only one activity. The first add is always accepted because no active variant exists yet. A
     * second add of the same type replaces the earlier entry.
     */
    public void addVariant(VariantType type, AppEntry entry) {
        if (!matchesVariant(entry)) {
            Logger.report(new StringBuilder().append("not matching variant ").append(entry != null ? entry : "null").toString());
            return;
        }
        switch (type) {
            case PRIMARY:
                primaryVariant = entry;
                break;
            case SECONDARY:
                secondaryVariant = entry;
                break;
            case INITIAL:
                initialVariant = entry;
                break;
            default:
                Logger.report(new StringBuilder().append("invalid variant type ").append(type != null ? type : "null").toString());
                break;
        }
        // The active variant may have changed, for example when an initial variant arrives after a
        // primary one, so the key must be rebuilt.
        cachedKey = null;
        updateRanking();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean matchesVariant(AppEntry entry) {
        AppEntry activeVariant = getActiveVariant();
        // An empty group matches anything. Otherwise the match relies on AppEntry.equals against
        // the active variant.
        return activeVariant == null || activeVariant.equals(entry);
    }

    public void markDuplicate() {
        duplicate = true;
    }

    private AppEntry getActiveVariant() {
        // Example: with both a primary and an initial variant set, the label, icon and launch
        // intent all come from the initial one.
        return initialVariant != null ? initialVariant : primaryVariant != null ? primaryVariant : secondaryVariant;
    }

    public void startIconLoad() {
        // This and the getters below need at least one variant, because getActiveVariant returns
        // null on an empty group.
        getActiveVariant().startIconLoad();
    }

    @Override
    public CharSequence getLabel() {
        return getActiveVariant().getLabel();
    }

    @Override
    public String getTitle() {
        return getActiveVariant().getTitle();
    }

    @Override
    public Drawable getIcon() {
        return getActiveVariant().getIcon();
    }

    @Override
    public int getColor() {
        return getActiveVariant().getColor();
    }

    @Override
    public String getPackageName() {
        return getActiveVariant().getPackageName();
    }

    @Override
    public String getClassName() {
        return getActiveVariant().getClassName();
    }

    @Override
    public String getAppName() {
        return getActiveVariant().getAppName();
    }

    @Override
    public Intent getLaunchIntent() {
        return getActiveVariant().getLaunchIntent();
    }

    public boolean hasInitialVariant() {
        return initialVariant != null;
    }

    public int getPosition() {
        return position;
    }

    public int getActionIconRes() {
        // Non-duplicates get 0, meaning no action icon. A duplicate gets the view icon if any
        // variant is a view action, otherwise the share icon.
        return !duplicate ? 0 : hasViewVariant() ? R.drawable.ic_view : R.drawable.ic_share;
    }

    protected boolean hasViewVariant() {
        return isViewEntry(primaryVariant) || isViewEntry(secondaryVariant) || isViewEntry(initialVariant);
    }

    /**
     * Reflects the active variant only. allVariantsEnabled() requires every present variant to be
     * enabled.
     */
    @Override
    public boolean isEnabled() {
        AppEntry active = getActiveVariant();
        return active != null ? active.isEnabled() : false;
    }

    public boolean allVariantsEnabled() {
        // Absent variants count as enabled. Example: an enabled primary with a disabled secondary
        // gives false, and TargetResolver.removeHidden then drops the group unless it is the
        // preferred one.
        return (primaryVariant == null || primaryVariant.isEnabled()) && (secondaryVariant == null || secondaryVariant.isEnabled()) && (initialVariant == null || initialVariant.isEnabled());
    }

    protected MatchResult getMatch() {
        return match;
    }

    protected RankingStats getStats() {
        return stats;
    }

    protected String getLookKey() {
        if (cachedKey == null) {
            cachedKey = buildKey();
        }
        return cachedKey;
    }

    private String buildKey() {
        AppEntry active = getActiveVariant();
        // Example: title "Mail", package "com.a" and icon resource 5 give "Mailcom.a|5".
        String key = (new StringBuilder()).append("").append(active.getTitle()).toString();
        // Cells look alike when label and icon do. The icon cache key names the activity, so no two
        // groups ever shared it; the package and the icon drawn tell the look instead.
        return key + active.getPackageName() + "|" + active.getResolveInfo().getIconResource();
    }

    private void updateRanking() {
        // Absent variants score 0. Example: primary 3, no secondary and initial 5 give 5, and the
        // action counts as matched if any variant matched it.
        int matchScore = Math.max(matchScoreOf(primaryVariant), Math.max(matchScoreOf(secondaryVariant), matchScoreOf(initialVariant)));
        boolean isActionMatched = actionMatchedOf(primaryVariant) || actionMatchedOf(secondaryVariant) || actionMatchedOf(initialVariant);
        match.setMatch(matchScore, isActionMatched);
    }

    private static int matchScoreOf(AppEntry entry) {
        return entry == null ? 0 : entry.getMatch().getMatchScore();
    }

    private static boolean actionMatchedOf(AppEntry entry) {
        return entry == null ? false : entry.getMatch().isActionMatched();
    }

    private static boolean isViewEntry(AppEntry entry) {
        return entry == null ? false : entry.isViewAction();
    }

    @Override
    public String toString() {
        return getActiveVariant().toString();
    }

}
