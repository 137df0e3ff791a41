package com.brivetra.fliktu.apps;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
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

/**
 * Collects the apps that can handle an intent, groups activities of the same package and class,
 * and orders them for display. Each resolve() call rebuilds all state, so lists returned earlier
 * must not be reused afterwards.
 */
public class TargetResolver {
    private final boolean allowMultiple = false;
    private final NamedTimer resolver = null;
    private final List listeners;
    private final List targets;
    private final Map targetsByKey;
    private final Map targetsByClass;
    private Intent intent;
    private Context context;
    private TargetIntents request;
    private boolean includeAll;
    private Set preferredPackages;
    private boolean filterEnabled;
    private ResolveGroup preferredTarget;
    private ResolveGroup lastUsedTarget;
    private ArrayList pinnedTargets;

    public TargetResolver() {
        listeners = new ArrayList();
        targets = new ArrayList();
        targetsByKey = new HashMap();
        targetsByClass = new HashMap();
        filterEnabled = true;
    }

    public TargetResolver setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        return this;
    }

    public void addListener(ResolveListener e) {
        listeners.add(e);
    }

    public TargetResolver resolve(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;

        targets.clear();
        targetsByKey.clear();
        targetsByClass.clear();
        // preferredPackages is non-null only while filtering is on. addTarget reads it only behind
        // the same flag.
        preferredPackages = filterEnabled ? Prefs.hiddenApps() : null;
        preferredTarget = null;
        lastUsedTarget = null;
        pinnedTargets = null;

        // The steps below depend on their order. History stats must be loaded before sorting,
        // because the comparator ranks by usage. removeHidden keeps preferredTarget, so the
        // preferred target is chosen first. reorderTargets uses lastUsedTarget and
        // preferredTarget. removeDuplicates runs last so it sees the final groups.
        request = new TargetIntents(intent, includeAll);
        addResolvedTargets();
        findLastUsed();
        sortTargets();
        preferredTarget = selectPreferred(); // updates pinnedTargets
        removeHidden();
        reorderTargets();
        prepareTargets();
        removeDuplicates();
        HiddenApps.addInstalled(targets);

        return this;
    }

    /**
     * Re-runs the last resolve() with its intent and context, then notifies listeners in the order
     * they were added.
     */
    public void dispatch() {
        resolve(intent, context);
        for (ResolveListener e : (List<ResolveListener>) listeners) {
            e.onTargetsResolved(this);
        }
    }

    public void prepareTargets() {
        for (ResolveGroup e : (List<ResolveGroup>) targets) {
            e.launch();
        }
    }

    /**
     * Returns the live list, which the next resolve() clears and refills. Use getTargetsCopy() for
     * a snapshot.
     */
    public List getTargets() {
        return targets;
    }

    public List getTargetsCopy() {
        return new ArrayList(targets);
    }

    public TargetIntents getRequest() {
        return request;
    }

    /**
     * Falls back to the first target in display order, or null when nothing resolved.
     */
    public ResolveGroup getDefaultTarget() {
        return preferredTarget != null ? preferredTarget : !targets.isEmpty() ? (ResolveGroup) targets.get(0) : null;
    }

    public boolean isViewAction() {
        return Intent.ACTION_VIEW.equals(request.getPrimaryIntent().getAction());
    }

    public ResolveGroup getPreferredTarget() {
        return preferredTarget;
    }

    /**
     * Null unless the request carried text. See selectPreferred().
     */
    public List getPinnedTargets() {
        return pinnedTargets;
    }

    /**
     * Primary results are added first, then alternate results, then initial intents. addTarget
     * merges entries with the same package and class, so one activity found by several queries
     * becomes one group with several variants.
     */
    private void addResolvedTargets() {
        List targetList = queryTargets(request.getPrimaryIntent());
        for (Iterator itr = targetList.iterator(); itr.hasNext(); addTarget((AppEntry) itr.next(), VariantType.PRIMARY))
            ;
        targetList = queryTargets(request.getAlternateIntent());
        for (Iterator itr1 = targetList.iterator(); itr1.hasNext(); addTarget((AppEntry) itr1.next(), VariantType.SECONDARY))
            ;
        Intent initialIntents[] = request.getInitialIntents();
        if (initialIntents != null) {
            int i = 0;
            int c = initialIntents.length;
            while (i < c) {
                Intent intent = initialIntents[i];
                // Initial intents come with no ResolveInfo, so one is built from the resolved
                // activity. A LabeledIntent also supplies its own label and icon.
                ActivityInfo ii = intent.resolveActivityInfo(App.getAppContext().getPackageManager(), 0);
                if (ii != null) {
                    ResolveInfo ri = new ResolveInfo();
                    ri.activityInfo = ii;
                    if (intent instanceof LabeledIntent) {
                        LabeledIntent li = (LabeledIntent) intent;
                        ri.resolvePackageName = li.getSourcePackage();
                        ri.labelRes = li.getLabelResource();
                        ri.nonLocalizedLabel = li.getNonLocalizedLabel();
                        ri.icon = li.getIconResource();
                    }
                    // initial intents whose uris this caller may not pass on are skipped
                    if (!needsUriGrant(intent)) {
                        ResolveGroup rg = addTarget(new AppEntry(ri, intent, App.getAppContext()), VariantType.INITIAL);
                        if (rg != null) {
                            // Records the index in the initialIntents array, counting skipped
                            // intents. compareByPreference uses it to keep the caller's order.
                            rg.setPosition(i);
                        }
                    }
                }
                i++;
            }
        }
    }

    /**
     * True when the intent asks for read or write access (flag bits 1 and 2) and the calling app
     * lacks that access to the data URI or any clip item URI. A result of -1 from
     * checkCallingUriPermission counts as denied. Uses the context set by resolve().
     */
    private boolean needsUriGrant(Intent intent) {
        int flags = intent.getFlags();
        boolean hasRead = (flags & 1) == 1;
        boolean hasWrite = (flags & 2) == 2;
        if (!hasRead && !hasWrite) {
            return false;
        }
        int mode = 0;
        if (hasRead) {
            mode |= 1;
        }
        if (hasWrite) {
            mode |= 2;
        }
        if (intent.getData() != null && context.checkCallingUriPermission(intent.getData(), mode) == -1) {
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
                if (uri != null && context.checkCallingUriPermission(uri, mode) == -1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null for this app's own package. Initial intents do not pass through queryTargets,
     * so this is the only self-check they get.
     */
    private ResolveGroup addTarget(AppEntry info, VariantType type) {
        if (info.reloadStores().equals(App.getAppContext().getPackageName())) {
            return null;
        }
        // Entries from packages in the hidden set stay in the list but are disabled. removeHidden
        // later drops their groups.
        if (filterEnabled && preferredPackages.contains(info.reloadStores())) {
            info.setEnabled(false);
        }
        String intentAction2 = request.getAction2();
        String intentType2 = request.getType2();
        Uri intentUri2 = request.getData();
        info.getExtras().matchIntent(intentAction2, intentType2, intentUri2, info.getResolveInfo());
        // Grouping key "package|class". For example, two queries that both find one activity
        // produce the same key and merge into one group.
        String key = (new StringBuilder()).append(info.reloadStores()).append("|").append(info.getClassName()).toString();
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
     * Never returns null. Activities of this app are left out.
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

    /**
     * Drops every group that has any disabled variant. The preferred target is kept even when it
     * has one.
     */
    private void removeHidden() {
        if (!filterEnabled) {
            return;
        }
        for (Iterator itr = targets.iterator(); itr.hasNext(); ) {
            ResolveGroup group = (ResolveGroup) itr.next();
            if (!group.allExhausted() && group != preferredTarget) {
                itr.remove();
            }
        }
    }

    /**
     * Builds the display order in an array with one slot per group, then writes it back into
     * targets. Every group taken out of the list is written to a slot. Pinned user slots are
     * placed first. Then come one or two of the most-used groups (two when no slot is pinned),
     * then the last-used target, then the preferred target, and finally the rest in sorted order.
     * For example, with no pinned slots the two most-used groups take slots 0 and 1, and the
     * last-used group takes slot 2.
     */
    private void reorderTargets() {
        if (targets.isEmpty()) {
            return;
        }
        List sourceTargets = targets;
        ResolveGroup targetLast = lastUsedTarget;
        ResolveGroup targetDefault = preferredTarget;
        int numTargets = sourceTargets.size();
        ResolveGroup orig[] = new ResolveGroup[numTargets];
        UserSlots pinnedSlots = Prefs.userSlots();
        for (int index = 0; index < pinnedSlots.size(); index++) {
            placeComponent(index, pinnedSlots, sourceTargets, orig);
        }

        int index = 0;
        if (pinnedSlots.countSlots() == 0) {
            index = placeTarget(index, orig, pollNextTarget(sourceTargets));
            index = placeTarget(index, orig, pollNextTarget(sourceTargets));
        } else {
            index = placeTarget(index, orig, pollNextTarget(sourceTargets));
        }

        if (targetLast != null && sourceTargets.contains(targetLast)) {
            sourceTargets.remove(targetLast);
            index = placeTarget(index, orig, targetLast);
        }

        // If too few slots are filled at this point, one more used group is placed in the first
        // free slot from the start.
        if (index <= 2) {
            index = placeTarget(0, orig, pollNextTarget(sourceTargets));
        }
        if (targetDefault != null && sourceTargets.contains(targetDefault)) {
            sourceTargets.remove(targetDefault);
            index = placeTarget(index, orig, targetDefault);
        }

        for (int temp = index; temp < numTargets && !sourceTargets.isEmpty(); ) {
            ResolveGroup ti = (ResolveGroup) sourceTargets.remove(0);
            temp = placeTarget(temp, orig, ti);
        }

        int i2 = 0;
        for (; i2 < numTargets; i2++) {
            sourceTargets.add(orig[i2]);
        }

    }

    /**
     * Only requests that carry text get a preferred target. The candidates are the groups with a
     * view-action variant, and these also become pinnedTargets.
     */
    private ResolveGroup selectPreferred() {
        if (request.getText() != null) {
            pinnedTargets = new ArrayList(targets.size());
            for (Iterator itr = targets.iterator(); itr.hasNext();) {
                ResolveGroup ri = (ResolveGroup) itr.next();
                if (ri.requiresUriGrant()) {
                    pinnedTargets.add(ri);
                }
            }
            return BrowserChooser.chooseDefaultBrowser(pinnedTargets, context);
        }
        pinnedTargets = null;
        return null;
    }

    /**
     * Puts group in the first free slot at or after j and returns the slot after it. Returns the
     * array length when no slot is free, and j unchanged for a null group.
     */
    private static int placeTarget(int j, ResolveGroup list[], ResolveGroup group) {
        if (group != null) {
            int size = list.length;
            int index = j;
            while (index < size) {
                if (list[index] == null) {
                    list[index] = group;
                    return index + 1;
                }
                index++;
            }
            return size;
        }
        return j;
    }

    /**
     * Takes the head of the sorted list only if it has been used at least once. Otherwise it
     * returns null and leaves the list unchanged.
     */
    private static ResolveGroup pollNextTarget(List list) {
        ResolveGroup group = null;
        if (!list.isEmpty()) {
            ResolveGroup group1 = (ResolveGroup) list.get(0);
            if (group1.getStats().getCount() > 0) {
                group = group1;
            }
            if (group != null) {
                list.remove(group);
            }
        }
        return group;
    }

    /**
     * Matches by class name only. The group goes into slot i, clamped to the last slot, or else
     * the nearest free slot below it.
     */
    private static void placeComponent(int i, UserSlots slots, List list, ResolveGroup list1[]) {
        ComponentName val = slots.getSlot(i);
        if (val == null) {
            return;
        }
        Iterator itr = list.iterator();
        ResolveGroup ri;
        do {
            if (!itr.hasNext()) {
                return;
            }
            ri = (ResolveGroup) itr.next();
        } while (!ri.getClassName().equals(val.getClassName()));
        itr.remove();
        int j = Math.min(i, list1.length - 1);
        do {
            if (j < 0) {
                return;
            }
            if (list1[j] == null) {
                list1[j] = ri;
                return;
            }
            j--;
        } while (true);
    }

    private void sortTargets() {
        TargetComparator comparator = new TargetComparator(this);
        Collections.sort(targets, comparator);
    }

    /**
     * Each history record is added to the first group with the same package and class. The
     * last-used group is the one with the latest use among fully enabled groups. On a tie, the
     * earlier match is kept.
     */
    private void findLastUsed() {
        List history = HistoryStore.queryHistory(request);
        ResolveGroup last = null;
        HistoryRecord record;
        ResolveGroup ri;
        for (Iterator itr = history.iterator(); itr.hasNext(); ) {
            record = (HistoryRecord) itr.next();
            Iterator itr2 = targets.iterator();
            do {
                if (!itr2.hasNext()) {
                    break;
                }
                ri = (ResolveGroup) itr2.next();
                if (!ri.reloadStores().equals(record.packageName) || !ri.getClassName().equals(record.activityName)) {
                    continue;
                }
                ri.getStats().addHistory(record);
                if ((last == null || last.getStats().getLastUsed() < ri.getStats().getLastUsed()) && ri.allExhausted()) {
                    last = ri;
                }
                break;
            } while (true);
        }
        lastUsedTarget = last;
    }

    /**
     * Groups with equal getKey2() are all marked launched, which gives them an action icon. The
     * first one seen stays in targetsByClass.
     */
    private void removeDuplicates() {
        for (Iterator itr = targets.iterator(); itr.hasNext(); ) {
            ResolveGroup rg = (ResolveGroup) itr.next();
            String key = rg.getKey2();
            ResolveGroup active = (ResolveGroup) targetsByClass.get(key);
            if (active != null) {
                rg.markLaunched();
                active.markLaunched();
            } else {
                targetsByClass.put(key, rg);
            }
        }
    }

}
