package com.brivetra.fliktu.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.effects.Prefs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Picks the app a link opens in when no shake comes. An app that handles this link but is no
 * general browser (a video app for its own links, say) is taken first, unless the user turned it
 * off in the Open tab. Otherwise the browser chosen in the Open tab is taken.
 */
public class BrowserChooser {

    /**
     * Stores the group's component as the default browser; null forgets the choice.
     */
    public static void saveBrowserChoice(ResolveGroup group) {
        if (group == null) {
            Prefs.setBrowserChoice(null);
            return;
        }
        Prefs.setBrowserChoice(new ComponentName(group.getPackageName(), group.getClassName()).flattenToString());
    }

    /**
     * linkTargets holds the groups that open links, in display order. Every special handler among
     * them is recorded in the overrides, so the Open tab can list it. Returns null when neither a
     * special handler nor the saved browser is among them.
     */
    public static ResolveGroup chooseDefaultBrowser(List linkTargets, Context context) {
        if (linkTargets == null || linkTargets.isEmpty()) {
            return null;
        }
        Set<String> browsers = new HashSet<String>();
        for (Iterator itr = IntentUtils.queryBrowsers().iterator(); itr.hasNext(); ) {
            ResolveInfo info = (ResolveInfo) itr.next();
            if (info.activityInfo != null) {
                browsers.add(info.activityInfo.packageName);
            }
        }
        Set<String> disabled = Prefs.disabledOverrides();
        Set<String> known = Prefs.overrides();
        ResolveGroup special = null;
        for (Iterator itr = linkTargets.iterator(); itr.hasNext(); ) {
            ResolveGroup group = (ResolveGroup) itr.next();
            String pkg = group.getPackageName();
            if (browsers.contains(pkg)) {
                continue;
            }
            if (known == null || !known.contains(pkg)) {
                Prefs.addOverride(pkg);
            }
            if (special == null && (disabled == null || !disabled.contains(pkg))) {
                special = group;
            }
        }
        if (special != null) {
            return special;
        }
        String saved = Prefs.browserChoice();
        ComponentName choice = saved != null ? ComponentName.unflattenFromString(saved) : null;
        return (ResolveGroup) AppItem.findByComponent(choice, linkTargets);
    }
}
