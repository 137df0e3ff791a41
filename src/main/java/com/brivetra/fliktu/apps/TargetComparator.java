/*
 * Orders ResolveGroups for the target list through a chain of keys, where each key is consulted
 * only when all earlier ones tie. The keys are enabled state, any use, scheme-host history, action
 * history, initial-intent presence and position, filter action match, filter score and finally
 * title. A negative result puts a first. TargetResolver.sortTargets applies it before pinned slots
 * and recent use rearrange the list.
 */
package com.brivetra.fliktu.apps;

import com.brivetra.fliktu.util.NumberSigns;

import java.util.Comparator;

class TargetComparator implements Comparator {
    final TargetResolver resolver;

    TargetComparator(TargetResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareTargets((ResolveGroup) a, (ResolveGroup) b);
    }

    public int compareTargets(ResolveGroup a, ResolveGroup b) {
        int result = compareByEnabled(a, b);
        if (result != 0) {
            return result;
        }
        result = compareByUsage(a, b);
        if (result != 0) {
            return result;
        }
        result = compareByHostHistory(a, b);
        if (result != 0) {
            return result;
        }
        result = compareByActionHistory(a, b);
        if (result != 0) {
            return result;
        }
        result = compareByInitialPosition(a, b);
        if (result != 0) {
            return result;
        }
        result = compareByFilterAction(a, b);
        if (result != 0) {
            return result;
        }
        result = compareByFilterScore(a, b);
        if (result != 0) {
            return result;
        }
        // String.compareTo is case-sensitive, so a title "Zed" sorts before "apple" because
        // uppercase letters have lower code points.
        return a.getTitle().compareTo(b.getTitle());
    }

    private int compareByEnabled(ResolveGroup a, ResolveGroup b) {
        boolean enabled1 = a.isEnabled();
        boolean enabled2 = b.isEnabled();
        if (enabled1 != enabled2) {
            return enabled1 ? -1 : 1;
        } else {
            return 0;
        }
    }

    private int compareByUsage(ResolveGroup a, ResolveGroup b) {
        // Only the fact of use counts here: a group used once ties with one used fifty times, and
        // the history counts below separate them.
        boolean used1 = a.getStats().getCount() > 0;
        boolean used2 = b.getStats().getCount() > 0;
        if (used1 != used2) {
            return used1 ? -1 : 1;
        } else {
            return 0;
        }
    }

    private int compareByFilterAction(ResolveGroup a, ResolveGroup b) {
        boolean matched1 = a.getMatch().isActionMatched();
        boolean matched2 = b.getMatch().isActionMatched();
        if (matched1 != matched2) {
            return matched1 ? -1 : 1;
        } else {
            return 0;
        }
    }

    private int compareByHostHistory(ResolveGroup a, ResolveGroup b) {
        return NumberSigns.sign(b.getStats().getSchemeHostMatches() - a.getStats().getSchemeHostMatches());
    }

    private int compareByActionHistory(ResolveGroup a, ResolveGroup b) {
        return NumberSigns.sign(b.getStats().getActionMatches() - a.getStats().getActionMatches());
    }

    private int compareByFilterScore(ResolveGroup a, ResolveGroup b) {
        // b minus a gives a descending order. Example: a scores 4 and b scores 1, so signum(-3) is
        // -1 and a comes first.
        return Integer.signum(b.getMatch().getMatchScore() - a.getMatch().getMatchScore());
    }

    private int compareByInitialPosition(ResolveGroup a, ResolveGroup b) {
        // Groups with an initial variant come first, ordered by their index in the caller's array.
        // Groups without one all have position 0, so they tie here.
        boolean initial1 = a.hasInitialVariant();
        boolean initial2 = b.hasInitialVariant();
        if (initial1 != initial2) {
            return initial1 ? -1 : 1;
        }
        return Integer.signum(a.getPosition() - b.getPosition());
    }
}
