package com.brivetra.fliktu.apps;

import com.brivetra.fliktu.util.NumberSigns;

import java.util.Comparator;

/**
 * Sort order: enabled groups first, then used groups, then higher flagged score, higher score,
 * initial-intent groups in the caller's order, action-matched groups, and higher match score. The
 * last tiebreak is the settings activity name, ascending.
 */
class TargetComparator implements Comparator {
    final TargetResolver outer;

    TargetComparator(TargetResolver resolver) {
        outer = resolver;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTargets((ResolveGroup) obj, (ResolveGroup) obj1);
    }

    public int compareTargets(ResolveGroup resolveGroup, ResolveGroup resolveGroup1) {
        int result = compareByPinned(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        result = compareByUsage(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        result = compareByScore(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        result = compareByRank(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        result = compareByPreference(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        result = compareByPrimary(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        result = compareByWeight(resolveGroup, resolveGroup1);
        if (result != 0) {
            return result;
        }
        // Final tiebreak so that groups equal on every rank still get a stable order.
        return resolveGroup.getSettingsActivity().compareTo(resolveGroup1.getSettingsActivity());
    }

    private int compareByPinned(ResolveGroup r1, ResolveGroup r2) {
        boolean enabled1 = r1.isEnabled();
        boolean enabled2 = r2.isEnabled();
        if (enabled1 != enabled2) {
            return enabled1 ? -1 : 1;
        } else {
            return 0;
        }
    }

    private int compareByUsage(ResolveGroup group, ResolveGroup group1) {
        boolean used1 = group.getStats().getCount() > 0;
        boolean used2 = group1.getStats().getCount() > 0;
        if (used1 != used2) {
            return used1 ? -1 : 1;
        } else {
            return 0;
        }
    }

    private int compareByPrimary(ResolveGroup group, ResolveGroup group1) {
        boolean matched1 = group.getHistory().isActionMatched();
        boolean matched2 = group1.getHistory().isActionMatched();
        if (matched1 != matched2) {
            return matched1 ? -1 : 1;
        } else {
            return 0;
        }
    }

    private int compareByScore(ResolveGroup group, ResolveGroup group1) {
        // The subtraction reverses the operands, so higher values sort first.
        int i = group1.getStats().getFlaggedScore() - group.getStats().getFlaggedScore();
        return NumberSigns.sign(i);
    }

    private int compareByRank(ResolveGroup group, ResolveGroup group1) {
        int i = group1.getStats().getScore() - group.getStats().getScore();
        return NumberSigns.sign(i);
    }

    private int compareByWeight(ResolveGroup group, ResolveGroup group1) {
        int i = group1.getHistory().getMatchScore() - group.getHistory().getMatchScore();
        return Integer.signum(i);
    }

    private int compareByPreference(ResolveGroup group, ResolveGroup group1) {
        boolean initial1 = group.hasInitialVariant();
        boolean initial2 = group1.hasInitialVariant();
        if (initial1 != initial2) {
            return initial1 ? -1 : 1;
        }
        // Lower position sorts first, which keeps initial intents in the order the caller gave
        // them.
        int i = group.getPosition() - group1.getPosition();
        return Integer.signum(i);
    }
}
