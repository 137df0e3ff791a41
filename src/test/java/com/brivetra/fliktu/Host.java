package com.brivetra.fliktu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetra.fliktu.app.ViewWindowService;
import com.brivetra.fliktu.history.HistoryStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that Robolectric leaves to the test: installed apps, services that are started
 * or bound, and a clock that moves only when asked (the feature demos animate forever).
 */
public final class Host {
    private Host() {
    }

    /** Call first in every test: AsyncTasks run at once, frames wait for the clock, the overlay service binds. */
    public static void prepare() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, ViewWindowService.class);
        ViewWindowService service = Robolectric.buildService(ViewWindowService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ViewWindowService.class), service.onBind(bind));
        // The history handle is static; the host gives each test a new data folder.
        HistoryStore.getDatabase().close();
    }

    public static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Installs an app, labelled label, with one exported activity that takes the given filter. */
    public static ComponentName install(String pkg, String cls, String label, IntentFilter filter) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cls;
        activity.exported = true;
        activity.enabled = true;
        activity.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        // The activity takes the app's label, as one without its own does (Robolectric would copy an
        // activity's label into the query results, where Android puts only an intent filter's). A
        // new label installs the package again, as an update would.
        if (pm().getInstalledPackages(0).stream().noneMatch(p -> p.packageName.equals(pkg)
                && TextUtils.equals(label, p.applicationInfo.nonLocalizedLabel))) {
            shadowOf(pm()).installPackage(info);
        }
        shadowOf(pm()).addOrUpdateActivity(activity);
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(pm()).addIntentFilterForActivity(component, filter);
        return component;
    }

    public static IntentFilter filter(String action, String type, String... schemes) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    /** Starts the activity of this app that the host resolves the intent to, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        Intent resolve = new Intent(intent).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            String name = pm().resolveActivity(resolve, 0).activityInfo.name;
            Class<T> cls = (Class<T>) Class.forName(name);
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delivers a package broadcast as Android delivers it to a manifest receiver: the receiver whose
     * filter matches is made from its class name and handed the intent. (Robolectric's own
     * sendBroadcast drops the data scheme of manifest filters, so it would reach none.)
     */
    public static void broadcast(String action, String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = pm().queryBroadcastReceivers(new Intent(intent).setPackage(app.getPackageName()), 0);
        if (receivers.size() != 1) {
            throw new AssertionError(receivers.size() + " receivers for " + action);
        }
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(16);
    }

    /** Moves the clock on frame by frame, running what falls due on the main looper. */
    public static void idle(long ms) {
        for (long step = 0; step < ms; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - step)));
        }
    }

    /**
     * Runs the services that the app started, as the host would: each is created and handed its
     * intent; an IntentService's worker is waited for, then what it posts back.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                if (controller.get() instanceof IntentService) {
                    for (Looper looper : ShadowLooper.getAllLoopers()) {
                        if (looper != Looper.getMainLooper()) {
                            shadowOf(looper).idle();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // One frame: a window's first layout holds back the main looper's plain messages (an
            // AsyncTask's result among them) until a frame runs.
            idle(16);
        }
    }

    /** The texts of the app labels (R.id.label) under a view, in layout order. */
    public static List<String> labels(View view) {
        List<String> labels = new ArrayList<>();
        if (view instanceof TextView && view.getId() == R.id.label) {
            labels.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels.addAll(labels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return labels;
    }
}
