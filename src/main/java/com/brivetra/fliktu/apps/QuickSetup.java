/*
 * Steps the user through making ViewActivity the default handler for a short list of web URLs, one
 * URL at a time. For each URL it resolves a VIEW intent and opens the system chooser when no
 * default exists. It skips the URL when ViewActivity already handles it, and toggles ViewActivity
 * through IntentUtils.resolveWithoutComponent when another app does. The fields running,
 * nextIndex, attempts and resetNeeded carry the run across activity recreation through saveState
 * and the constructor bundle. start() resumes the run, and isSetupVerified checks the outcome.
 */
package com.brivetra.fliktu.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.ViewActivity;
import com.brivetra.fliktu.effects.Prefs;

public class QuickSetup {

    private static final String RESOLVER_ACTIVITY = "com.android.internal.app.ResolverActivity";
    private static final String CHOOSER_ACTIVITY = "com.android.internal.app.ChooserActivity";
    /**
     * API 23 and later use a one-entry URL list; older versions step through five entries.
     */
    private static final boolean isModern = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    private static final String sourceUrls[] = isModern ? new String[]{
            "http://www.nasa.gov/content/holiday-lights-on-the-sun-imagery-of-a-solar-flare/"
    } : new String[]{
            "https://www.nasa.gov/content/holiday-lights-on-the-sun-imagery-of-a-solar-flare/",
            "http://www.nasa.gov/content/holiday-lights-on-the-sun-imagery-of-a-solar-flare/",
            "https://www.youtube.com/watch?v=hWz5ltE_I4c",
            "vnd.youtube:hWz5ltE_I4c",
            "https://plus.google.com/+NASA/posts/Rt2HNUnop5e",
    };
    private final Activity activity;
    private boolean running;
    private int nextIndex;
    /**
     * Chooser launches left for the current URL. A fresh URL gets 3.
     */
    private int attempts;
    /**
     * True once resolveWithoutComponent has run for the current URL, so a second failure moves on
     * instead of toggling again.
     */
    private boolean resetNeeded;

    public QuickSetup(final Activity activity, Bundle bundle) {
        running = false;
        nextIndex = 0;
        attempts = 3;
        resetNeeded = false;
        this.activity = activity;
        if (bundle != null) {
            running = bundle.getBoolean("quickSetupExtra_isRunning");
            resetNeeded = bundle.getBoolean("quickSetupExtra_reset");
            nextIndex = bundle.getInt("quickSetupExtra_nextIndex", 0);
            // A restored bundle without an attempt count gives 1, whereas a fresh instance starts
            // with 3.
            attempts = bundle.getInt("quickSetupExtra_attempt", 1);
        }
    }

    /**
     * advance returns at once unless running is set, so this does nothing before begin or after a
     * run has finished.
     */
    public void start() {
        advance();
    }

    public void saveState(Bundle bundle) {
        bundle.putBoolean("quickSetupExtra_isRunning", running);
        bundle.putBoolean("quickSetupExtra_reset", resetNeeded);
        bundle.putInt("quickSetupExtra_nextIndex", nextIndex);
        bundle.putInt("quickSetupExtra_attempt", attempts);
    }

    public void showIntro() {
        (new android.app.AlertDialog.Builder(activity)).setTitle("Setup Fliktu").setMessage(R.string.quick_setup_instructions).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogClickListener(this)).show();
    }

    final void begin() {
        running = true;
        nextIndex = 0;
        attempts = 3;
        resetNeeded = false;
        // Posting to the main handler runs the first step after the current dialog callback
        // returns, not inline.
        App.getMainHandler().post(new PostRunnable(this));
    }

    final void advance() {
        if (!running) {
            return;
        }
        if (nextIndex >= sourceUrls.length) {
            running = false;
            showResult();
            return;
        }
        // Out of attempts for this URL, so the run skips to the next one with a fresh count of 3.
        if (attempts <= 0) {
            attempts = 3;
            resetNeeded = false;
            nextIndex++;
            advance();
            return;
        }
        String url = sourceUrls[nextIndex];
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        String activityName = IntentUtils.getResolvedActivity(intent);
        // no default handler yet: let the user pick one from the system chooser
        if (RESOLVER_ACTIVITY.equals(activityName) || CHOOSER_ACTIVITY.equals(activityName)) {
            // Each chooser launch uses one attempt and ends this pass. The user's choice is
            // checked when start() next runs advance.
            attempts--;
            resetNeeded = false;
            launchInstructions(intent, activity, false);
            return;
        }
        // ViewActivity already handles this URL, so the run goes straight to the next one.
        if (ViewActivity.class.getCanonicalName().equals(activityName)) {
            nextIndex++;
            attempts = 3;
            resetNeeded = false;
            advance();
            return;
        }
        // Another app still handles the URL. The first time, resolveWithoutComponent runs and the
        // URL is checked again. If that did not help, the run moves on to the next URL with one
        // attempt, and waits for the next start().
        if (resetNeeded) {
            nextIndex++;
            attempts = 1;
            resetNeeded = false;
        } else {
            // Example: the first time another app holds the URL, resetNeeded becomes true and the
            // same URL is resolved again. If the chooser appears now, attempts drops to 2 and the
            // chooser opens.
            IntentUtils.resolveWithoutComponent(ViewActivity.class, intent);
            attempts = 3;
            resetNeeded = true;
            advance();
        }
    }

    private void showResult() {
        // A successful run shows a dialog; a failed one shows only a long toast.
        if (isSetupVerified()) {
            new AlertDialog.Builder(activity).setTitle(R.string.quick_setup_complete).setMessage(R.string.quick_setup_complete_msg).setPositiveButton(android.R.string.ok, null).show();
        } else {
            Toast.makeText(activity, R.string.quick_setup_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a short toast, sets the prompting-chooser preference and then starts the intent, which
     * opens the system chooser when no default handler exists.
     */
    public static void launchInstructions(Intent intent, Context context, boolean needConfirm) {
        Toast.makeText(context, R.string.quick_setup_instruction, Toast.LENGTH_SHORT).show();
        Prefs.setPromptingChooser(true);
        context.startActivity(intent);
    }

    /**
     * Both conditions must hold: ViewActivity must not be disabled, for example by an interrupted
     * resolveWithoutComponent, and the first URL must resolve to this app's package.
     */
    public static boolean isSetupVerified() {
        ComponentName viewActivity = new ComponentName(App.getAppContext(), ViewActivity.class);
        PackageManager pm = App.getAppContext().getPackageManager();
        int state = pm.getComponentEnabledSetting(viewActivity);
        return (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) && IntentUtils.isOwnPackage(new Intent("android.intent.action.VIEW", Uri.parse(sourceUrls[0])));
    }

    /**
     * The same first entry is used by isSetupVerified and IntentUtils.createBrowseIntent.
     */
    public static String getSourceUrl() {
        return sourceUrls[0];
    }
}
