/*
 * Builds the ordered list of targets for an intent. resolve() queries activities for the request's
 * primary and alternate intents and for its initial intents, then merges entries into
 * ResolveGroups keyed by package and class. It attaches history, sorts with TargetComparator and
 * picks a preferred browser for text requests. It then drops hidden groups, rearranges by pinned
 * slots and recent use, starts icon loads and marks look-alike groups. Every list and map is
 * cleared at the start of resolve, so the getters reflect only the latest run. dispatch repeats
 * resolve and notifies the listeners.
 */
package com.brivetra.fliktu.apps;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.effects.HiddenApps;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.effects.UserSlots;
import com.brivetra.fliktu.history.HistoryRecord;
import com.brivetra.fliktu.history.HistoryStore;
import com.brivetra.fliktu.util.NamedTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetResolver {
    private final boolean allowMultiple = false;
    private final NamedTimer timer = null;
    private final List listeners;
    private final List targets;
    /**
     * Maps "package|class" to its group, so entries for the same activity from different intents
     * merge into one row.
     */
    private final Map targetsByKey;
    /**
     * Maps a look key to the first group that had it; filled by removeDuplicates.
     */
    private final Map targetsByLook;
    private Intent intent;
    private Context context;
    private TargetIntents request;
    private boolean includeAll;
    private Set hiddenPackages;
    private boolean filterEnabled;
    private ResolveGroup preferredTarget;
    private ResolveGroup lastUsedTarget;
    /**
     * Groups with a view-action variant for requests that carry text; null otherwise.
     */
    private ArrayList linkTargets;

    public TargetResolver() {
        listeners = new ArrayList();
        targets = new ArrayList();
        targetsByKey = new HashMap();
        targetsByLook = new HashMap();
        filterEnabled = true;
    }

    public TargetResolver setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        return this;
    }

    public void addListener(ResolveListener listener) {
        listeners.add(listener);
    }

    public TargetResolver resolve(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;

        targets.clear();
        targetsByKey.clear();
        targetsByLook.clear();
        // hiddenPackages is non-null only while filtering is on. addTarget reads it only behind
        // the same flag.
        hiddenPackages = filterEnabled ? Prefs.hiddenApps() : null;
        preferredTarget = null;
        lastUsedTarget = null;
        linkTargets = null;

        request = new TargetIntents(intent, includeAll);
        addResolvedTargets();
        // Must run before sortTargets, because the usage and history comparisons read the stats
        // that findLastUsed fills.
        findLastUsed();
        sortTargets();
        preferredTarget = selectPreferred(); // updates linkTargets
        // Runs after selectPreferred because the preferred target is kept even when one of its
        // variants is disabled.
        removeHidden();
        // Reads lastUsedTarget, preferredTarget and the sorted order, so it has to follow all
        // three steps.
        reorderTargets();
        prepareTargets();
        removeDuplicates();
        HiddenApps.addInstalled(targets);

        return this;
    }

    public void dispatch() {
        // Reuses the stored intent and context, so resolve must have been called at least once
        // before. Listeners run in the order they were added.
        resolve(intent, context);
        for (ResolveListener listener : (List<ResolveListener>) listeners) {
            listener.onTargetsResolved(this);
        }
    }

    public void prepareTargets() {
        for (ResolveGroup group : (List<ResolveGroup>) targets) {
            // Each group starts loading its active variant's icon; resolve calls this after
            // reordering.
            group.startIconLoad();
        }
    }

    public List getTargets() {
        // Returns the live list, so changes by a caller alter this resolver's state;
        // getTargetsCopy gives a snapshot instead.
        return targets;
    }

    public List getTargetsCopy() {
        return new ArrayList(targets);
    }

    public TargetIntents getRequest() {
        return request;
    }

    public ResolveGroup getDefaultTarget() {
        // Falls back to the first listed group, and gives null when the list is empty and no
        // preferred target exists.
        return preferredTarget != null ? preferredTarget : !targets.isEmpty() ? (ResolveGroup) targets.get(0) : null;
    }

    public boolean isViewAction() {
        return Intent.ACTION_VIEW.equals(request.getPrimaryIntent().getAction());
    }

    public ResolveGroup getPreferredTarget() {
        return preferredTarget;
    }

    public List getLinkTargets() {
        return linkTargets;
    }

    private void addResolvedTargets() {
        List targetList = queryTargets(request.getPrimaryIntent());
        // The loop body is empty: addTarget runs in the update clause for each entry. Primary
        // entries go in before secondary ones.
        for (Iterator itr = targetList.iterator(); itr.hasNext(); addTarget((AppEntry) itr.next(), VariantType.PRIMARY))
            ;
        targetList = queryTargets(request.getAlternateIntent());
        for (Iterator itr = targetList.iterator(); itr.hasNext(); addTarget((AppEntry) itr.next(), VariantType.SECONDARY))
            ;
        Intent initialIntents[] = request.getInitialIntents();
        if (initialIntents != null) {
            int i = 0;
            int count = initialIntents.length;
            while (i < count) {
                Intent intent = initialIntents[i];
                // Each initial intent is resolved on its own; intents that resolve to no activity
                // are skipped.
                ActivityInfo activityInfo = intent.resolveActivityInfo(App.getAppContext().getPackageManager(), 0);
                if (activityInfo != null) {
                    ResolveInfo ri = new ResolveInfo();
                    ri.activityInfo = activityInfo;
                    if (intent instanceof LabeledIntent) {
                        LabeledIntent li = (LabeledIntent) intent;
                        ri.resolvePackageName = li.getSourcePackage();
                        ri.labelRes = li.getLabelResource();
                        ri.nonLocalizedLabel = li.getNonLocalizedLabel();
                        ri.icon = li.getIconResource();
                    }
                    // initial intents whose uris this caller may not pass on are skipped
                    if (!needsUriGrant(intent)) {
                        // addTarget returns null for this app's own package, so no position is set
                        // in that case.
                        ResolveGroup rg = addTarget(new AppEntry(ri, intent, App.getAppContext()), VariantType.INITIAL);
                        if (rg != null) {
                            // Records the index in the initialIntents array, counting skipped
                            // intents. compareByInitialPosition uses it to keep the caller's order.
                            rg.setPosition(i);
                        }
                    }
                }
                i++;
            }
        }
    }

    /**
     * Returns true when the intent asks to grant read or write access and the calling side lacks
     * that access to its data URI or to any ClipData URI. Example: with only the read flag set,
     * mode is the read flag, and a denied data URI gives true. It reads the context stored by
     * resolve.
     */
    private boolean needsUriGrant(Intent intent) {
        int flags = intent.getFlags();
        boolean hasRead = (flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION;
        boolean hasWrite = (flags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        if (!hasRead && !hasWrite) {
            return false;
        }
        int mode = 0;
        if (hasRead) {
            mode |= Intent.FLAG_GRANT_READ_URI_PERMISSION;
        }
        if (hasWrite) {
            mode |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        }
        if (intent.getData() != null && context.checkCallingUriPermission(intent.getData(), mode) == PackageManager.PERMISSION_DENIED) {
            return true;
        }
        if (intent.getClipData() == null) {
            return false;
        }
        ClipData clip = intent.getClipData();
        for (int i = 0; i < clip.getItemCount(); i++) {
            android.content.ClipData.Item item = clip.getItemAt(i);
            if (item != null) {
                Uri uri = item.getUri();
                if (uri != null && context.checkCallingUriPermission(uri, mode) == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This app's own entries give null. Entries from hidden packages are only disabled here;
     * removeHidden removes their groups later. Example: a primary and a secondary entry for the
     * same package and class share one group.
     */
    private ResolveGroup addTarget(AppEntry info, VariantType type) {
        if (info.getPackageName().equals(App.getAppContext().getPackageName())) {
            return null;
        }
        if (filterEnabled && hiddenPackages.contains(info.getPackageName())) {
            info.setEnabled(false);
        }
        // Scores this entry against the request's action, type and data before it joins a group,
        // so updateRanking sees the result.
        info.getMatch().matchIntent(request.getAction(), request.getType(), request.getData(), info.getResolveInfo());
        String key = (new StringBuilder()).append(info.getPackageName()).append("|").append(info.getClassName()).toString();
        ResolveGroup rg = (ResolveGroup) targetsByKey.get(key);
        if (rg == null) {
            rg = new ResolveGroup();
            targetsByKey.put(key, rg);
            targets.add(rg);
        }
        rg.addVariant(type, info);
        return rg;
    }

    /**
     * Drops this app's own activities from the query result, whose order is kept.
     */
    private static List queryTargets(Intent intent) {
        ArrayList entries = new ArrayList();
        Context context = App.getAppContext();
        String selfPackage = context.getPackageName();
        for (Iterator itr = IntentUtils.queryActivities(intent, context).iterator(); itr.hasNext(); ) {
            ResolveInfo info = (ResolveInfo) itr.next();
            if (!info.activityInfo.packageName.equals(selfPackage)) {
                AppEntry entry = new AppEntry(info, intent, context);
                entries.add(entry);
            }
        }

        return entries;
    }

    private void removeHidden() {
        if (!filterEnabled) {
            return;
        }
        // A group is dropped when any variant is disabled, unless it is the preferred target.
        // Nothing is removed while filtering is off.
        for (Iterator itr = targets.iterator(); itr.hasNext(); ) {
            ResolveGroup group = (ResolveGroup) itr.next();
            if (!group.allVariantsEnabled() && group != preferredTarget) {
                itr.remove();
            }
        }
    }

    /**
     * Rebuilds targets in a fixed-size array. Pinned groups go first, then recently used head
     * groups, then the last used and the preferred group, then the rest in sorted order into the
     * free slots. Example: sorted list A, B, C, D with all but D used, C last used and D pinned to
     * slot 1 gives A, D, C, B.
     */
    private void reorderTargets() {
        if (targets.isEmpty()) {
            return;
        }
        // This is the same list object as targets, so removals here empty targets before the
        // write-back below.
        List sourceTargets = targets;
        ResolveGroup targetLast = lastUsedTarget;
        ResolveGroup targetDefault = preferredTarget;
        int numTargets = sourceTargets.size();
        ResolveGroup placed[] = new ResolveGroup[numTargets];
        UserSlots pinnedSlots = Prefs.userSlots();
        // Pinned slot i takes the group whose class name matches, placed at index i or, when i is
        // past the end or taken, at the nearest free lower index.
        for (int index = 0; index < pinnedSlots.size(); index++) {
            placeComponent(index, pinnedSlots, sourceTargets, placed);
        }

        int index = 0;
        // Two used groups lead when countSlots() reports no pinned slot; one leads otherwise.
        if (pinnedSlots.countSlots() == 0) {
            index = placeTarget(index, placed, pollNextTarget(sourceTargets));
            index = placeTarget(index, placed, pollNextTarget(sourceTargets));
        } else {
            index = placeTarget(index, placed, pollNextTarget(sourceTargets));
        }

        // The last used group is placed next, unless it was already taken as a leading group.
        if (targetLast != null && sourceTargets.contains(targetLast)) {
            sourceTargets.remove(targetLast);
            index = placeTarget(index, placed, targetLast);
        }

        if (index <= 2) {
            // Placement restarts at 0, but placeTarget searches for the first free slot, so a used
            // head group fills the earliest gap. When pollNextTarget gives null, index becomes 0
            // and the later placements still search for free slots.
            index = placeTarget(0, placed, pollNextTarget(sourceTargets));
        }
        if (targetDefault != null && sourceTargets.contains(targetDefault)) {
            sourceTargets.remove(targetDefault);
            index = placeTarget(index, placed, targetDefault);
        }

        // The remaining groups keep their sorted order and fill the free slots from index onward.
        for (int slot = index; slot < numTargets && !sourceTargets.isEmpty(); ) {
            ResolveGroup group = (ResolveGroup) sourceTargets.remove(0);
            slot = placeTarget(slot, placed, group);
        }

        int i = 0;
        for (; i < numTargets; i++) {
            // Writes the array back into targets in slot order.
            sourceTargets.add(placed[i]);
        }

    }

    /**
     * Only requests that carry text get a preferred target. The candidates are the groups with a
     * view-action variant, and these also become linkTargets.
     */
    private ResolveGroup selectPreferred() {
        if (request.getText() != null) {
            linkTargets = new ArrayList(targets.size());
            for (Iterator itr = targets.iterator(); itr.hasNext();) {
                ResolveGroup group = (ResolveGroup) itr.next();
                if (group.hasViewVariant()) {
                    linkTargets.add(group);
                }
            }
            return BrowserChooser.chooseDefaultBrowser(linkTargets, context);
        }
        // Requests without text leave getLinkTargets returning null.
        linkTargets = null;
        return null;
    }

    /**
     * Puts group in the first free slot at or after start and returns the slot after it. Returns
     * the array length when no slot is free, and start unchanged for a null group.
     */
    private static int placeTarget(int start, ResolveGroup placed[], ResolveGroup group) {
        if (group != null) {
            int size = placed.length;
            int index = start;
            // Example: with placed equal to X, empty, Y, empty and start 0, the group goes into
            // slot 1 and the method returns 2.
            while (index < size) {
                if (placed[index] == null) {
                    placed[index] = group;
                    return index + 1;
                }
                index++;
            }
            return size;
        }
        return start;
    }

    /**
     * Takes the head only if it has been used, so an unused head returns null and leaves the list
     * unchanged.
     */
    private static ResolveGroup pollNextTarget(List list) {
        ResolveGroup group = null;
        if (!list.isEmpty()) {
            ResolveGroup head = (ResolveGroup) list.get(0);
            if (head.getStats().getCount() > 0) {
                group = head;
            }
            if (group != null) {
                list.remove(group);
            }
        }
        return group;
    }

    private static void placeComponent(int i, UserSlots slots, List list, ResolveGroup placed[]) {
        ComponentName component = slots.getSlot(i);
        if (component == null) {
            return;
        }
        Iterator itr = list.iterator();
        ResolveGroup group;
        do {
            if (!itr.hasNext()) {
                return;
            }
            group = (ResolveGroup) itr.next();
        } while (!group.getClassName().equals(component.getClassName()));
        itr.remove();
        // Example: with four targets and slot 6, the search starts at index 3 and moves down to
        // the first empty slot.
        int j = Math.min(i, placed.length - 1);
        do {
            if (j < 0) {
                return;
            }
            if (placed[j] == null) {
                placed[j] = group;
                return;
            }
            j--;
        } while (true);
    }

    private void sortTargets() {
        Collections.sort(targets, new TargetComparator(this));
    }

    private void findLastUsed() {
        List history = HistoryStore.queryHistory(request);
        ResolveGroup last = null;
        HistoryRecord record;
        ResolveGroup group;
        // Each history record goes to the first group with the same package and activity class.
        for (Iterator itr = history.iterator(); itr.hasNext(); ) {
            record = (HistoryRecord) itr.next();
            Iterator targetItr = targets.iterator();
            do {
                if (!targetItr.hasNext()) {
                    break;
                }
                group = (ResolveGroup) targetItr.next();
                if (!group.getPackageName().equals(record.packageName) || !group.getClassName().equals(record.activityName)) {
                    // In this do-while(true) loop, continue jumps to the condition and so moves on
                    // to the next target.
                    continue;
                }
                group.getStats().addHistory(record);
                // Only fully enabled groups can become the last used one. Because the comparison
                // is strict, a tie on last-used time keeps the group found earlier.
                if ((last == null || last.getStats().getLastUsed() < group.getStats().getLastUsed()) && group.allVariantsEnabled()) {
                    last = group;
                }
                break;
            } while (true);
        }
        lastUsedTarget = last;
    }

    /**
     * Groups with equal getLookKey() are all marked as duplicates, which gives them an action
     * icon. The first one seen stays in targetsByLook.
     */
    private void removeDuplicates() {
        for (Iterator itr = targets.iterator(); itr.hasNext(); ) {
            ResolveGroup rg = (ResolveGroup) itr.next();
            String key = rg.getLookKey();
            ResolveGroup first = (ResolveGroup) targetsByLook.get(key);
            // Example: groups P, Q and R where P and R share a key. P is stored, R then marks both
            // P and R, and Q is left unmarked.
            if (first != null) {
                rg.markDuplicate();
                first.markDuplicate();
            } else {
                targetsByLook.put(key, rg);
            }
        }
    }

}
