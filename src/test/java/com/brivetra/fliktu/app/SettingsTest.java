/*
 * Robolectric tests of SettingsActivity, launched with the package's launch intent, going through
 * each row of its six tabs. open builds and resumes the activity and keeps its controller.
 * open(tab) also taps the tab and draws 700 ms of frames before it looks up the tab's
 * PreferenceFragment by its pager tag. For that reason, tab, fragment, frames, click and resume
 * all need open to have run first. Dialog helpers act on the latest dialog and idle 100 ms.
 * timeoutLaunch, shownPicker and feel open the link picker and send accelerometer readings, so
 * settings can be checked by what the picker does afterwards.
 */
package com.brivetra.fliktu.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.apps.QuickSetup;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.effects.ShadowPositions;
import com.brivetra.fliktu.effects.UserSlots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Each row of the six settings tabs, used as a user reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * The app's own package, used for its components and for its launch intent.
     */
    private static final String PKG = "com.brivetra.fliktu";
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        Host.prepare();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered so that link pickers opened by these tests have a sensor
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void settingsScreenHasSixTabsThatFollowThePager() {
        open();
        ViewPager pager = settings.findViewById(R.id.pager);
        View tabs = settings.findViewById(R.id.tabs);
        ViewGroup appBar = settings.findViewById(R.id.app_bar_bg);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            titles.add(((TextView) tab(i)).getText());
        }
        assertEquals("[Share, Open, Copy, Menu, Flick, About]", titles.toString());
        pager.beginFakeDrag();
        // Dragging half a page left puts the pager halfway between tabs 0 and 1. At that point the
        // second app bar layer is at 0.5 alpha and tab 1 is at 0.9.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertEquals(0.5f, appBar.getChildAt(1).getAlpha(), 0.01f);
        assertEquals(0.9f, tab(1).getAlpha(), 0.01f);
        pager.endFakeDrag();
        tab(5).performClick();
        frames(700);
        assertTrue(fragment(5) instanceof com.brivetra.fliktu.app.settings.GeneralPrefsFragment);
        assertEquals(1f, tab(5).getAlpha(), 0f);
        // Selecting the last tab scrolls the tab strip right and fades the last app bar layer
        // fully in. Selecting tab 0 scrolls it back to 0 and fades that layer out.
        assertTrue(tabs.getScrollX() > 0);
        assertEquals(1f, appBar.getChildAt(5).getAlpha(), 0f);
        tab(0).performClick();
        frames(700);
        assertEquals(0, tabs.getScrollX());
        assertEquals(0f, appBar.getChildAt(5).getAlpha(), 0f);
    }

    @Test
    public void shareToggleFollowsTheChooserAndRunsTheInstructions() {
        ComponentName system = Host.install("android", "com.android.internal.app.ChooserActivity", "Chooser", Host.filter(Intent.ACTION_CHOOSER, null));
        PreferenceFragment share = open(0);
        assertFalse(checked(share, "pref_share_enable"));
        click(share, "pref_share_enable");
        // The toggle stays off and instead starts the system chooser with a hint, leaving
        // ShareActivity's enabled state at its default.
        assertEquals("Choose Fliktu and tap Always", ShadowToast.getTextOfLatestToast());
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, Host.pm().getComponentEnabledSetting(new ComponentName(PKG, ShareActivity.class.getName())));
        // The user picks Fliktu, Always, in the system's dialog.
        Host.pm().addPreferredActivity(new IntentFilter(Intent.ACTION_CHOOSER), 0, new ComponentName[] {system}, new ComponentName(PKG, ShareActivity.class.getName()));
        ShareActivity prompt = Host.open(chooser);
        // Once ShareActivity is the preferred chooser, the intent that toggle started is finished
        // at once without building a picker.
        assertTrue(prompt.isFinishing());
        assertNull(prompt.picker);
        resume();
        // The toggle is read again on resume, which is when it turns on.
        assertTrue(checked(share, "pref_share_enable"));
    }

    @Test
    public void openToggleWalksTheSetUpAndShowsWhetherItIsVerified() {
        IntentFilter web = Host.filter(Intent.ACTION_VIEW, null, "http", "https");
        Host.install("com.example.browser", "com.example.browser.Main", "Browser", web);
        Host.install("android", "com.android.internal.app.ResolverActivity", "Resolver", web);
        ComponentName view = new ComponentName(PKG, ViewActivity.class.getName());
        PreferenceFragment open = open(1);
        assertFalse(checked(open, "pref_open_enable"));
        click(open, "pref_open_enable");
        // Clicking enables ViewActivity at once, but the toggle stays off until setup is done.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, Host.pm().getComponentEnabledSetting(view));
        assertFalse(checked(open, "pref_open_enable"));
        press(AlertDialog.BUTTON_POSITIVE);
        Intent link = started();
        // The positive button opens the quick setup's source URL, so the user can pick Fliktu for
        // it.
        assertEquals(QuickSetup.getSourceUrl(), link.getDataString());
        // The user picks Fliktu, Always.
        Host.pm().addPreferredActivity(web, 0, null, view);
        assertTrue(Host.open(link).isFinishing());
        resume();
        // On resume the setup is seen as done: a "Setup complete" dialog appears and the toggle is
        // checked.
        assertEquals("Setup complete", shadowOf(dialog()).getTitle());
        assertTrue(checked(open, "pref_open_enable"));
        click(open, "pref_open_enable");
        // Clicking the checked toggle disables ViewActivity again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, Host.pm().getComponentEnabledSetting(view));
        assertFalse(checked(open, "pref_open_enable"));
    }

    @Test
    public void defaultBrowserPickOpensLinksOnTimeout() {
        browser("alpha", "Alpha");
        ComponentName beta = browser("beta", "Beta");
        click(open(1), "pref_open_default");
        tapRow("Beta");
        // The default browser picked in the list is what opens a link once the shake time has
        // passed.
        assertEquals(beta, timeoutLaunch("http://example.com/"));
    }

    @Test
    public void alternativesListRecordedHandlersAndUntickedOnesAreNotTaken() {
        ComponentName browser = browser("browser", "Browser");
        IntentFilter videoLinks = Host.filter(Intent.ACTION_VIEW, null, "https");
        videoLinks.addDataAuthority("video.example", null);
        ComponentName video = Host.install("com.example.video", "com.example.video.Play", "Video", videoLinks);
        PreferenceFragment open = open(1);
        // The specifics row is absent on the first open, and present once a link to the video
        // handler has been opened.
        assertNull(open.findPreference("pref_open_default_specifics"));
        click(open, "pref_open_default");
        tapRow("Browser");
        // With Browser as the default, the video link still goes to its own handler.
        assertEquals(video, timeoutLaunch("https://video.example/v/1"));
        click(open(1), "pref_open_default_specifics");
        tapRow("Video");
        press(AlertDialog.BUTTON_POSITIVE);
        // Unticking Video and confirming sends that link to the default browser instead.
        assertEquals(browser, timeoutLaunch("https://video.example/v/1"));
    }

    @Test
    public void copyToggleStartsAndStopsTheClipboardListener() {
        PreferenceFragment copy = open(2);
        // Earlier starts are cleared so the next started service is the one caused by the toggle.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        click(copy, "pref_enable_copy");
        assertEquals(ClipboardListenerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(Prefs.isCopyEnabled());
        click(copy, "pref_enable_copy");
        assertEquals(ClipboardListenerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(Prefs.isCopyEnabled());
    }

    @Test
    public void menuPositionPinsAnAppAndAutomaticClearsIt() {
        browser("alpha", "Alpha");
        browser("beta", "Beta");
        browser("gamma", "Gamma");
        PreferenceFragment menu = open(3);
        click(menu, "pref_position_1");
        // The position list offers Automatic, then every target.
        assertEquals("[Automatic, Alpha, Beta, Gamma]", rows().toString());
        tapRow("Gamma");
        assertEquals("Gamma", menu.findPreference("pref_position_1").getSummary());
        // A pinned app is shown first in the link picker.
        assertEquals("Gamma", shownPicker().get(0));
        click(menu, "pref_position_1");
        tapRow("Automatic");
        assertEquals("Automatic", menu.findPreference("pref_position_1").getSummary());
        // Automatic clears the pin, so the picker falls back to Alpha, Beta, Gamma.
        assertEquals("[Alpha, Beta, Gamma]", shownPicker().toString());
    }

    @Test
    public void untickedVisibleAppsAreGreyedAndHidden() {
        browser("alpha", "Alpha");
        browser("beta", "Beta");
        PreferenceFragment menu = open(3);
        // Unticked, then cancelled: Alpha stays shown.
        click(menu, "pref_visible_apps");
        tapRow("Alpha");
        // The negative button discards the untick, so only Beta ends up hidden.
        press(AlertDialog.BUTTON_NEGATIVE);
        click(menu, "pref_visible_apps");
        tapRow("Beta");
        TextView label = row("Beta").findViewById(R.id.label);
        ImageView icon = row("Beta").findViewById(R.id.icon);
        assertTrue((label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertNotNull(icon.getDrawable().getColorFilter());
        // An unticked row is struck through, and its icon is tinted and drawn at 0.33 alpha.
        assertEquals(0.33f, icon.getAlpha(), 0f);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[Alpha]", shownPicker().toString());
    }

    @Test
    public void menuExampleShowsTheCurrentTargets() {
        browser("alpha", "Alpha");
        browser("beta", "Beta");
        PreferenceFragment menu = open(3);
        // The preview on the menu tab lists the labels of the installed targets.
        assertEquals("[Alpha, Beta]", Host.labels(menu.getView()).toString());
    }

    @Test
    public void flickSettingsAreStoredAndUsedByTheNextDetector() {
        ComponentName browser = browser("browser", "Browser");
        PreferenceFragment flick = open(4);
        Prefs.prefs().edit().putString(Prefs.shakeTimeKey, "5000").commit();
        // The shake time is stored as milliseconds in a string: "5000" is summarised as 5 seconds.
        assertEquals("5 seconds", flick.findPreference(Prefs.shakeTimeKey).getSummary());
        click(flick, Prefs.shakeMagKey);
        tapItem(4);
        click(flick, Prefs.shakeTimeKey);
        tapItem(0);
        Host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")));
        // Below the strength picked, so no shake; the time picked runs out first.
        feel(3.5f);
        Host.idle(1100);
        // No shake arrives within 1100 ms, so the browser opens on timeout.
        assertEquals(browser, started().getComponent());
    }

    @Test
    public void shadowDirectionMovesTheIconShadowsAndSurvivesARestart() throws Exception {
        browser("alpha", "Alpha");
        PreferenceFragment menu = open(3);
        // Child 1 of the preview's icon is one of its shadows.
        View shadow = ((ViewGroup) menu.getView().findViewById(R.id.icon)).getChildAt(1);
        float[] directions = {-1, 0, 1};
        for (int i = 0; i < 3; i++) {
            click(menu, "pref_shadow_direction");
            tapItem(i);
            // List items 0, 1 and 2 move the shadow left, nowhere and right. A freshly loaded
            // ShadowPositions scales 4 by the same sign.
            assertEquals(directions[i], Math.signum(shadow.getTranslationX()), 0f);
            assertEquals(directions[i] * 4f, scaleShadowAfterRestart(4f), 0f);
        }
    }

    @Test
    public void aboutRowsOpenTheirPagesOrSayWhatIsMissing() {
        PreferenceFragment about = open(5);
        click(about, "pref_general_crashes");
        // The crash row shows its explanation dialog, and crash reporting ends up off.
        assertEquals(settings.getString(R.string.crash_report_toggle), shadowOf(dialog()).getMessage());
        assertFalse(Prefs.isCrashReportingEnabled());
        // Nothing but Fliktu's own pickers takes links or mail.
        click(about, "pref_contact_review");
        assertEquals(settings.getString(R.string.no_browser_found), shadowOf(dialog()).getMessage());
        click(about, "pref_contact_email");
        assertEquals(settings.getString(R.string.no_email), shadowOf(dialog()).getMessage());
        browser("browser", "Browser");
        Host.install("com.example.mail", "com.example.mail.Compose", "Mail", Host.filter(Intent.ACTION_SEND, "plain/text"));
        for (String row : new String[] {"pref_contact_feature_request", "pref_contact_review", "pref_contact_follow_fliktu", "pref_contact_follow_me"}) {
            click(about, row);
            // With a browser installed, each of the four link rows starts an ACTION_VIEW.
            assertEquals(Intent.ACTION_VIEW, started().getAction());
        }
        click(about, "pref_contact_email");
        // With a mail app installed, the email row addresses a single contact address, and the
        // share row starts a send.
        assertArrayEquals(new String[] {"contact@mail.example"}, started().getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(about, "pref_contact_share");
        assertEquals(Intent.ACTION_SEND, started().getAction());
    }

    @Test
    public void featureRowsPlayTheirDemos() {
        open();
        View share = demo(0);
        View tap = demo(1);
        // Three seconds of frames are drawn in two halves. After the first half, the share demo's
        // picker is fully shown and its ripple is hidden, while the tap demo's ripple has not
        // grown yet. After the second half, that ripple has grown to 1.33.
        frames(1500);
        assertEquals(1f, share.findViewById(R.id.picker).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, share.findViewById(R.id.touch_ripple).getVisibility());
        assertEquals(0f, tap.findViewById(R.id.touch_ripple).getScaleX(), 0f);
        frames(1500);
        assertEquals(1.33f, tap.findViewById(R.id.touch_ripple).getScaleX(), 0f);
        tab(2).performClick();
        frames(1800);
        View copyRipple = demo(2).findViewById(R.id.touch_ripple);
        assertEquals(1.33f, copyRipple.getScaleX(), 0f);
        // The copy tab's demo ripple grows to the same 1.33, and it is centred horizontally.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) copyRipple.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
    }

    @Test
    public void positionRowsShowStoredSlotsAndChangeOnlyTheirOwn() {
        browser("alpha", "Alpha");
        browser("beta", "Beta");
        browser("gamma", "Gamma");
        UserSlots slots = Prefs.userSlots();
        slots.setSlot(0, "com.example.gamma", "com.example.gamma.Main");
        slots.setSlot(1, "com.example.gone", "com.example.gone.Main");
        // Slot 0 holds Gamma, and slot 1 holds a package that is not installed.
        slots.save();
        PreferenceFragment menu = open(3);
        assertEquals("Gamma", menu.findPreference("pref_position_1").getSummary());
        // A slot whose app is not installed is shown as Automatic.
        assertEquals("Automatic", menu.findPreference("pref_position_2").getSummary());
        assertEquals("[Gamma, Alpha, Beta]", Host.labels(menu.getView()).toString());
        click(menu, "pref_position_2");
        tapRow("Gamma");
        click(menu, "pref_position_1");
        tapRow("Automatic");
        slots = Prefs.userSlots();
        assertNull(slots.getSlot(0));
        assertEquals(new ComponentName("com.example.gamma", "com.example.gamma.Main"), slots.getSlot(1));
        // Moving Gamma to position 2 and clearing position 1 changes only those two slots, leaving
        // one pinned app, in slot 1.
        assertEquals(1, slots.countSlots());
        assertEquals("Gamma", menu.findPreference("pref_position_2").getSummary());
        frames(1000);
        // After a second of frames the preview places Gamma second.
        assertEquals("[Alpha, Gamma, Beta]", Host.labels(menu.getView()).toString());
    }

    // ---- helpers ----

    /** A new process reads the direction afresh: ShadowPositions is loaded again, on its own. */
    private static float scaleShadowAfterRestart(float x) throws Exception {
        ClassLoader app = ShadowPositions.class.getClassLoader();
        String name = ShadowPositions.class.getName();
        Class<?> fresh = new ClassLoader(app) {
            @Override
            protected Class<?> loadClass(String cls, boolean resolve) throws ClassNotFoundException {
                if (!cls.equals(name)) {
                    return super.loadClass(cls, resolve);
                }
                try (InputStream in = app.getResourceAsStream(cls.replace('.', '/') + ".class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(cls, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(cls, e);
                }
            }
        }.loadClass(name);
        // scaleShadow is static, so it is invoked with a null receiver.
        return (float) fresh.getMethod("scaleShadow", float.class).invoke(null, x);
    }

    private View demo(int tab) {
        // Returns the device demo view of the given tab's fragment.
        return fragment(tab).getView().findViewById(R.id.device_demo);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        Host.idle(100);
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ComponentName browser(String name, String label) {
        return Host.install("com.example." + name, "com.example." + name + ".Main", label, Host.filter(Intent.ACTION_VIEW, null, "http", "https"));
    }

    /**
     * Finds a dialog list row by its label among the list's child views, failing with that label
     * if none matches.
     */
    private View row(String label) {
        ListView rows = dialog().getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    private List<String> rows() {
        return Host.labels(dialog().getListView());
    }

    private void tapRow(String label) {
        row(label).performClick();
        Host.idle(100);
    }

    private void tapItem(int index) {
        // The list item click is made with no view, using the index as both the position and the
        // id.
        dialog().getListView().performItemClick(null, index, index);
        Host.idle(100);
    }

    private void feel(float magnitude) {
        // Sends a reading magnitude above gravity on z to the default accelerometer. It does not
        // idle, so the caller decides how long to wait.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, 9.80665f + magnitude}).build());
    }

    /** Opens the link picker, holds the phone still until the shake time is over, and returns what was opened. */
    private ComponentName timeoutLaunch(String url) {
        Host.open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // A reading of exactly gravity, so no shake.
        feel(0);
        Host.idle(2100);
        return started().getComponent();
    }

    /** Opens the link picker with a shake and returns the labels it shows. */
    private List<String> shownPicker() {
        ChooserActivity picker = Host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")));
        // A reading 10 above gravity shakes the picker open; one second later its labels are read
        // from the window.
        feel(10);
        Host.idle(1000);
        return Host.labels(picker.getWindow().getDecorView());
    }

    private void open() {
        // Launching with the launcher's intent and calling setup takes the activity to resumed,
        // and the idle lets posted work run.
        controller = Robolectric.buildActivity(SettingsActivity.class, Host.pm().getLaunchIntentForPackage(PKG)).setup();
        settings = controller.get();
        Host.idle(100);
    }

    private PreferenceFragment open(int tab) {
        open();
        tab(tab).performClick();
        // 700 ms of frames lets the tab switch and its scroll finish before the fragment is
        // returned.
        frames(700);
        return fragment(tab);
    }

    private View tab(int i) {
        // The tab strip's first child holds the tabs, in order.
        return ((ViewGroup) ((ViewGroup) settings.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i);
    }

    private PreferenceFragment fragment(int tab) {
        // Pager fragments are found by their tag, which has the form "android:switcher:<pager
        // id>:<position>".
        return (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    /** Plays the host's part of drawing: each frame is drawn, so scrolling views move on. */
    private void frames(int ms) {
        View decor = settings.getWindow().getDecorView();
        // The canvas is sized to the decor view. Each pass idles 16 ms and then draws, so ms of
        // 700 gives 44 frames, covering t from 0 to 688.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            Host.idle(16);
            decor.draw(canvas);
        }
    }

    private void resume() {
        // Pausing and then resuming makes the settings read the system state again, as when the
        // user comes back from another app.
        controller.pause().resume();
        frames(100);
    }

    /**
     * Returns the list position of the preference with this key, or -1 when there is none.
     */
    private int position(PreferenceFragment tab, String key) {
        ListView list = tab.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                return i;
            }
        }
        return -1;
    }

    private void click(PreferenceFragment tab, String key) {
        ListView list = tab.getView().findViewById(android.R.id.list);
        // The click goes through the list, as a tap on the row would, followed by 100 ms of
        // frames.
        list.performItemClick(null, position(tab, key), 0);
        frames(100);
    }

    private boolean checked(PreferenceFragment tab, String key) {
        // Only valid for keys whose preference is a two-state toggle.
        return ((android.preference.TwoStatePreference) tab.findPreference(key)).isChecked();
    }
}
