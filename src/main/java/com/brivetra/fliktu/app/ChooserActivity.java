/*
 * Resolves the incoming intent to candidate target apps on a background task and shows them in a
 * picker, launching whichever app the user taps. LoadTask fills resolver and then calls
 * setupPicker. Shake and timeout callbacks may arrive first; they block on the task through
 * ensureLoaded. For view actions the picker stays hidden until a shake, and a timeout launches the
 * default target instead. Exit paths go through finish, which also deactivates the window
 * controller. The activity finishes itself on pause.
 */
package com.brivetra.fliktu.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.history.HistoryStore;
import com.brivetra.fliktu.apps.IntentUtils;
import com.brivetra.fliktu.apps.QuickSetup;
import com.brivetra.fliktu.apps.TargetResolver;
import com.brivetra.fliktu.licensing.Bridge;
import com.brivetra.fliktu.effects.Changelog;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.shake.ShakeDetector;
import com.brivetra.fliktu.shake.ShakeListener;
import com.brivetra.fliktu.task.BackgroundTask;
import com.brivetra.fliktu.util.NamedTimer;
import com.brivetra.fliktu.widget.AppCellView;
import com.brivetra.fliktu.widget.AppPickerView;
import com.brivetra.fliktu.widget.ViewWindowController;

public class ChooserActivity extends BaseActivity implements ShakeListener {
    public static final NamedTimer emptyCallbackOne = null;
    public static final NamedTimer emptyCallbackTwo = null;

    /**
     * Found in onCreate. PickerClickListener also uses it to dismiss the picker on a background
     * tap.
     */
    AppPickerView picker;
    /**
     * Written by LoadTask while it works. It stays null until loading ends, and ensureLoaded
     * checks it before blocking.
     */
    TargetResolver resolver;
    /**
     * LoadTask sets this to null in onWorkFinished, after it has set up the picker.
     */
    BackgroundTask loadTask;
    /**
     * Drives the overlay window. PickerClickListener calls showAt on it with the tapped icon's
     * center and the app's color.
     */
    ViewWindowController windowHelper;
    private com.brivetra.fliktu.shake.ShakeDetector shakeDetector;
    private View rootView;
    /**
     * Guards setupPicker so the picker is configured once, whether the call comes from LoadTask, a
     * shake or a timeout.
     */
    private boolean initialized;
    /**
     * Set only in view mode during setup. It lets onShake show the picker and onTimeout launch the
     * default target.
     */
    private boolean pendingShow;
    private boolean handledLaunch;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);

        if (handledLaunch) {
            return;
        }
        // A pending prompt is consumed here. The activity shows no picker and finishes with no
        // transition, at most opening setup instructions.
        if (Prefs.isPromptingChooser()) {
            Prefs.setPromptingChooser(false);
            // The reprompt flag alternates, so instructions launch on one prompt and are skipped
            // on the next. Requests that IntentUtils reports as this app's own package never
            // launch them.
            if (!Prefs.isRepromptingChooser()) {
                Intent requestCopy = new Intent(getIntent());
                requestCopy.setComponent(null);
                if (!IntentUtils.isOwnPackage(requestCopy)) {
                    Prefs.setRepromptingChooser(true);
                    QuickSetup.launchInstructions(requestCopy, this, false);
                }
            } else {
                Prefs.setRepromptingChooser(false);
            }
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // Shake detection starts before the layout is built, so a shake or the Prefs.shakeTime
        // timeout can arrive while targets are still loading. Both paths go through ensureLoaded.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.startWithListener(this, Prefs.shakeTime());

        setContentView(R.layout.activity_reciever);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootView = findViewById(R.id.root);
        picker = (AppPickerView) findViewById(R.id.picker);

        // Hidden until setupPicker or showPicker makes it visible, so nothing appears while
        // targets load.
        rootView.setVisibility(View.INVISIBLE);

        windowHelper = new ViewWindowController(this);
        windowHelper.bindOverlayService();

        // Resolution runs on the background task, and its onWorkFinished calls setupPicker.
        loadTask = new LoadTask(this);
        loadTask.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (windowHelper != null) {
            windowHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Blocks on the load task only while resolver is unset, then runs setupPicker. It checks
     * resolver rather than loadTask because LoadTask nulls loadTask only after resolver is already
     * assigned. When LoadTask later calls setupPicker, the initialized flag makes that call do
     * nothing.
     */
    private void ensureLoaded() {
        if (resolver == null) {
            loadTask.awaitResult();
        }

        setupPicker();
    }

    @Override
    public View findViewById(int id) {
        // Once rootView is set, lookups search only its subtree. The call that finds root itself
        // runs before that and uses the platform lookup.
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return super.findViewById(id);
    }

    final void setupPicker() {
        if (initialized) {
            return;
        }

        initialized = true;

        picker.setOnAppClickedListener(new PickerClickListener(this));
        picker.setOnDismissListener(new PickerDismissListener(this));
        // The picker receives a copy of the target list, while showPicker tests the resolver's own
        // list for emptiness.
        picker.setActivities(resolver.getTargetsCopy());

        if (resolver.isViewAction()) {
            //in view mode we wait for the shake event before showing
            pendingShow = true;
        } else {
            // Outside view mode the picker shows at once, so shake detection is stopped.
            if (shakeDetector != null) {
                shakeDetector.stop();
            }
            rootView.setVisibility(View.VISIBLE);
            showPicker();
        }
    }

    @Override
    public void onShake() {
        // Callbacks that arrive after the activity began finishing are dropped, for example after
        // onPause.
        if (isFinishing()) {
            return;
        }

        ensureLoaded();
        // Only view mode waits for a shake. In other modes setupPicker has already shown the
        // picker.
        if (pendingShow) {
            showPicker();
        }
    }

    @Override
    public void onTimeout() {
        if (isFinishing()) {
            return;
        }

        ensureLoaded();
        if (pendingShow) {
            // In view mode a timeout skips the picker and launches the default target without
            // animation. This path also records the timeout launch time.
            launchChoice(resolver.getDefaultTarget(), null, false);
        }
    }

    private void showPicker() {
        // There are three outcomes. A denied license state falls back to the system chooser, a
        // non-empty target list shows the picker with a 333 ms fade-in, and an empty list shows a
        // toast and finishes.
        if (!Bridge.isNotDenied()) {
            launchChooserFallback();
        } else if (!resolver.getTargets().isEmpty()) {
            // The changelog appears at most once, because showChangelog clears the pending flag.
            if (Prefs.isChangelogPending()) {
                showChangelog();
            }

            picker.show();

            rootView.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 so the fade starts from transparent, even though the view was
            // just made visible.
            rootView.setAlpha(0f);
            rootView.animate()
                    .alpha(1f)
                    .setDuration(333)
                    .setInterpolator(new DecelerateInterpolator());
        } else {
            Toast.makeText(this, R.string.no_matches_found, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void showChangelog() {
        if (isFinishing()) {
            return;
        }
        Prefs.setChangelogPending(false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.changelog_title)
                .setMessage(Changelog.changelogText())
                .setPositiveButton(R.string.changelog_button, null)
                .show();
    }

    private void launchChooserFallback() {
        // Component and package are stripped from a copy of the source intent, so the platform
        // chooser is not bound to one target. The chooser itself is then pinned to the android
        // package.
        Intent intent = new Intent(resolver.getRequest().getSourceIntent());
        intent.setComponent(null);
        intent.setPackage(null);
        Intent result = Intent.createChooser(intent, null);
        result.setPackage("android");
        // A toast explains the license state in both cases. The chooser starts only if some
        // activity can handle it.
        if (IntentUtils.hasActivityFor(this, result)) {
            Toast.makeText(this, R.string.invalid_license, Toast.LENGTH_LONG).show();
            startActivity(result);
        } else {
            Toast.makeText(this, R.string.invalid_license_no_option, Toast.LENGTH_LONG).show();
        }

        // Bridge.cleanupDb runs and the activity finishes whether or not the chooser started.
        Bridge.cleanupDb();
        finish();
    }

    /**
     * allowAnimation is true for taps and false for the timeout path. A tap needs a non-null
     * cellView, because its icon is pressed and used as the scale-up origin.
     */
    void launchChoice(AppItem choice, AppCellView cellView, boolean allowAnimation) {
        if (shakeDetector != null) {
            shakeDetector.stop();
        }

        if (allowAnimation) {
            cellView.icon.forcePressed();

            rootView.animate()
                    .alpha(0f)
                    .setDuration(333)
                    .setInterpolator(new AccelerateInterpolator());
        }

        if (choice != null) {
            Intent destination = resolver.getRequest().buildLaunchIntent(choice);
            if (allowAnimation) {
                // History records the source intent with the chosen component, and only for tapped
                // choices. Timeout launches store their launch time instead.
                Intent actualAction = new Intent(resolver.getRequest().getSourceIntent());
                actualAction.setComponent(destination.getComponent());
                HistoryStore.insert(actualAction, System.currentTimeMillis());
            }

            if (!allowAnimation) {
                Prefs.setLastTimeoutLaunch(System.currentTimeMillis());
            }

            if (cellView != null && allowAnimation) {
                View cellIcon = cellView.icon;
                // The scale-up starts from a 2 by 2 pixel rectangle at the icon's center. For a 96
                // by 96 px icon, the origin is offset 48, 48 within it.
                float[] posIcon = new float[]{cellIcon.getWidth() / 2.0f, cellIcon.getHeight() / 2.0f};
                ActivityOptions options = ActivityOptions.makeScaleUpAnimation(cellIcon, (int) posIcon[0], (int) posIcon[1], 2, 2);
                startActivity(destination, options.toBundle());
            } else {
                startActivity(destination);
            }
        } else if (allowAnimation) {
            throw new RuntimeException("null choice selected");
        } else {
            Toast.makeText(this, R.string.no_browser_found, Toast.LENGTH_LONG).show();
        }
        // Every path that reaches here finishes the activity, including the toast path.
        finish();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground ends the chooser: shake detection stops and the activity
        // finishes, so seeing it again requires a new launch.
        super.onPause();
        if (shakeDetector != null) {
            shakeDetector.stop();
        }

        finish();
    }

    @Override
    public void finish() {
        if (windowHelper != null) {
            windowHelper.deactivate();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade.
        applyFadeTransition();
    }

    private void applyFadeTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Emails a report that an activity is listed as a target but not exported. getAppName supplies
     * the app name and getClassName the activity name.
     */
    static void sendNotExportedReport(Activity activity, AppItem broken, String intentName) {
        final String appName = broken.getAppName();
        final String activityName = broken.getClassName();

        // The subject and body are built from the app and activity names plus the action name
        // passed in by ReportClickListener.
        final String subject = appName + "\'s Activity is missing exported=true";
        String body = "";
        body += "Hello!";
        body += "\n";
        body += "\n";
        body += "I am trying to use " + appName + ", but there is an issue:";
        body += "\n";
        body += "\n";
        body += appName + "\'s Activity: " + activityName + " is being shown as an option for " + intentName + " intents, but it isn\'t \'exported\' so apps are not ";
        body += "able to access it. Apps will crash if they try.";
        body += "\n";
        body += "\n";
        body += "To fix this, simply add exported=\"true\" to the Activity in your AndroidManifest. If you don\'t want other apps to access this Activity, ";
        body += "be sure not to include it as an option when starting an Intent.ACTION_CHOOSER like intent from your app, as apps won\'t be able to access it.";
        body += "\n";
        body += "\n";
        body += "Here are some links with more information about this type of issue: \n";
        body += "http://developer.android.com/guide/topics/manifest/activity-element.html#exported \n";
        body += "https://code.google.com/p/android/issues/detail?id=29535";
        body += "\n";
        body += "\n";
        body += "Thanks";

        String address = "support@mail.example";
        // This method only composes the text. Sending goes through IntentUtils.sendEmail.
        IntentUtils.sendEmail(activity, null, address, subject, body);
    }
}
