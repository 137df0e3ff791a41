package com.brivetra.fliktu.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.icon2.AppIconRequest;

/**
 * One activity found for one intent. Two entries are equal when package and class are, whatever
 * intent found them, which is what lets ResolveGroup keep them as variants of one target.
 */
public class AppEntry extends AppItem {
    private final ResolveInfo resolveInfo;
    private final Intent intent;
    private final Context context;
    private final MatchResult match;
    private final AppIconRequest iconRequest;
    private boolean enabled;
    private String label;

    public AppEntry(ResolveInfo resolveInfo, Intent intent, Context context) {
        this.resolveInfo = resolveInfo;
        this.intent = intent;
        this.context = context;
        match = new MatchResult();
        iconRequest = new AppIconRequest(resolveInfo);
        enabled = true;
    }

    /**
     * Starts loading the icon, so it is ready (or on its way) by the time the picker draws.
     */
    public void startIconLoad() {
        iconRequest.startLoad();
    }

    public MatchResult getMatch() {
        return match;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public boolean isViewAction() {
        return Intent.ACTION_VIEW.equals(intent.getAction());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The package name.
     */
    @Override
    public String getPackageName() {
        return resolveInfo.activityInfo.packageName;
    }

    @Override
    public String getClassName() {
        return resolveInfo.activityInfo.name;
    }

    /**
     * The activity's label. A label the caller gave with an initial intent (LabeledIntent) is its
     * own and is not stored under the activity's name.
     */
    @Override
    public CharSequence getLabel() {
        if (label == null) {
            if (resolveInfo.nonLocalizedLabel != null || (resolveInfo.resolvePackageName != null
                    && !resolveInfo.resolvePackageName.equals(getPackageName()))) {
                CharSequence own = resolveInfo.loadLabel(context.getPackageManager());
                label = own != null ? own.toString() : getClassName();
            } else {
                label = PersistentLabelCache.getLabel(resolveInfo, context.getPackageManager());
            }
        }
        return label;
    }

    @Override
    public String getTitle() {
        return getLabel().toString();
    }

    /**
     * The name of the application the activity belongs to.
     */
    @Override
    public String getAppName() {
        CharSequence name = resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager());
        return name != null ? name.toString() : getPackageName();
    }

    /**
     * The icon; waits for the load when it has not arrived yet.
     */
    @Override
    public Drawable getIcon() {
        return iconRequest.getBitmapIcon();
    }

    /**
     * The icon's colour, or the default colour while the icon is not known.
     */
    @Override
    public int getColor() {
        return iconRequest.getIconColor();
    }

    /**
     * A copy of the intent this entry was found with, aimed at this activity.
     */
    @Override
    public Intent getLaunchIntent() {
        Intent launch = new Intent(intent);
        launch.setComponent(new ComponentName(getPackageName(), getClassName()));
        return launch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppEntry)) return false;
        AppEntry that = (AppEntry) o;
        return getPackageName().equals(that.getPackageName()) && getClassName().equals(that.getClassName());
    }

    @Override
    public int hashCode() {
        return 31 * getPackageName().hashCode() + getClassName().hashCode();
    }

    @Override
    public String toString() {
        return getPackageName() + "/" + getClassName();
    }
}
