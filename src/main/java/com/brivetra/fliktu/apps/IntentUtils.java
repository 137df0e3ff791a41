/*
 * Static helpers over the PackageManager for the app-chooser code. They query or resolve
 * activities for an intent, check whether a package is installed, and open a URL or compose an
 * email, showing a dialog when nothing outside this app can handle it. QuickSetup reads the
 * resolved activity name to tell whether a default handler exists. TargetResolver uses
 * queryActivities to collect candidates.
 */
package com.brivetra.fliktu.apps;

import app.signature.SignatureGuard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.R;

import java.util.ArrayList;
import java.util.List;

public abstract class IntentUtils {

    /**
     * A null intent yields an empty list instead of a query. GET_RESOLVED_FILTER fills
     * ResolveInfo.filter, and TargetResolver.addTarget passes that ResolveInfo to match scoring.
     */
    public static List queryActivities(Intent intent, Context context) {
        return intent == null ? new ArrayList() : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_ALL | PackageManager.GET_RESOLVED_FILTER);
    }

    /**
     * Returns null when nothing resolves. Otherwise it returns the package of whatever activity
     * the system resolves to, which is a system chooser when several apps match and none is the
     * default.
     */
    public static String getResolvedPackage(Intent intent) {
        ResolveInfo info = App.getAppContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_ALL);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    /**
     * QuickSetup.advance compares this class name with the system resolver and chooser names and
     * with ViewActivity to decide its next step.
     */
    public static String getResolvedActivity(Intent intent) {
        ResolveInfo info = App.getAppContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_ALL);
        return info != null && info.activityInfo != null ? info.activityInfo.name : null;
    }

    /**
     * A null resolved package compares unequal, so an intent that resolves to nothing gives false.
     */
    public static boolean isOwnPackage(Intent intent) {
        String resolvedPackage = getResolvedPackage(intent);
        return App.getAppContext().getPackageName().equals(resolvedPackage);
    }

    /**
     * Any throwable, including an unknown package, leaves the result false.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = SignatureGuard.getPackageInfo(App.getAppContext().getPackageManager(), packageName, 0);
            installed = packageInfo != null;
        } catch (Throwable e) {
        }
        return installed;
    }

    public static List queryBrowsers() {
        return queryActivities(createBrowseIntent(), App.getAppContext());
    }

    /**
     * Uses QuickSetup's first source URL, so queryBrowsers lists the activities that can view that
     * page.
     */
    public static Intent createBrowseIntent() {
        return new Intent("android.intent.action.VIEW", Uri.parse(QuickSetup.getSourceUrl()));
    }

    /**
     * Returns null when the application lookup throws, so callers must check for null.
     */
    public static AppInfoItem getAppInfoItem(String packageName) {
        AppInfoItem item = null;
        try {
            item = new AppInfoItem(App.getAppContext().getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Throwable e) {
        }
        return item;
    }

    /**
     * Disables cls, runs one resolution while it is off, then puts it back to its default state.
     * The resolved package is discarded, because only the call matters. DONT_KILL_APP keeps this
     * process alive across both state changes. QuickSetup calls this when another app still
     * handles its URL.
     */
    public static void resolveWithoutComponent(Class cls, Intent intent) {
        ComponentName component = new ComponentName(App.getAppContext(), cls);
        PackageManager pm = App.getAppContext().getPackageManager();
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // resolve once while the component is disabled
        IntentUtils.getResolvedPackage(intent);

        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns true only when an activity was started. When no activity outside this app handles
     * the URL, it returns false and shows the dialog only if notifyOnFailure is set.
     */
    public static boolean openUrl(Activity activity, String url, boolean notifyOnFailure) {
        boolean handled = true;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (hasActivityFor(activity, intent)) {
            activity.startActivity(intent);
        } else {
            handled = false;
            if (!notifyOnFailure) {
                return handled;
            }
            (new android.app.AlertDialog.Builder(activity)).setMessage(R.string.no_browser_found).setPositiveButton(android.R.string.ok, null).show();
        }
        return handled;
    }

    /**
     * Activities of this app do not count: its ShareActivity takes every SEND, so a mail intent
     * would otherwise always seem to have a handler.
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        // Returns on the first activity from another package. A null or empty result, or a list
        // made only of this app's activities, gives false.
        List resolved = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_ALL);
        if (resolved != null) {
            for (Object info : resolved) {
                if (!context.getPackageName().equals(((ResolveInfo) info).activityInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendEmail(Activity activity, String to, String cc, String subject, String text) {
        // EXTRA_EMAIL and EXTRA_CC take String arrays, so each address is wrapped in a one-element
        // array. A null argument leaves its extra out entirely.
        Intent intent = (new Intent("android.intent.action.SEND")).setType("plain/text").addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (to != null) {
            intent.putExtra("android.intent.extra.EMAIL", new String[]{
                    to
            });
        }
        if (cc != null) {
            intent.putExtra("android.intent.extra.CC", new String[]{
                    cc
            });
        }
        if (subject != null) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
        }
        if (text != null) {
            intent.putExtra("android.intent.extra.TEXT", text);
        }
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing can take the intent.
        if (hasActivityFor(activity, intent)) {
            activity.startActivity(intent);
        } else {
            (new android.app.AlertDialog.Builder(activity)).setMessage(R.string.no_email).setPositiveButton(android.R.string.ok, null).show();
        }
    }

}
