/*
 * Robolectric tests of the picker activity, opened as Android opens it, with targets installed
 * through Host in setUp. Each test opens the picker for an intent and reads the RecyclerView grid
 * through cells, labels and cell, which return cells in adapter order. It then taps, long-presses,
 * touches or shakes, and checks what was started, finished or stored. History rows are written
 * with addRows or through HistoryStore, and counted with rows. These rows drive ranking, trimming
 * to 100 rows, and the licence check run by Bridge.cleanupDb. Native graphics mode is used so that
 * the launch circle can be drawn into a bitmap and its pixels read.
 */
package com.brivetra.fliktu.app;

import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.EXTRA_TEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.effects.Changelog;
import com.brivetra.fliktu.effects.IconColors;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.history.HistoryStore;
import com.brivetra.fliktu.licensing.Bridge;
import com.brivetra.fliktu.widget.AppCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The picker started as Android starts it, with targets installed in the host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /**
     * Tests that change the text copy it with new Intent(TEXT) first, so this shared static keeps
     * "hello" for every test.
     */
    static final Intent TEXT = new Intent(ACTION_SEND).setType("text/plain").putExtra(EXTRA_TEXT, "hello");
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.prepare();
        // Chat and Notes are installed in every test; with no history the picker lists them as
        // Chat, then Notes.
        Host.install("com.example.chat", "com.example.chat.Compose", "Chat", Host.filter(ACTION_SEND, "text/plain"));
        Host.install("com.example.notes", "com.example.notes.NewNote", "Notes", Host.filter(ACTION_SEND, "text/plain"));
    }

    @Test
    public void sharePickerLaunchesTheTappedAppAndRanksItFirstNextTime() {
        Activity picker = Host.open(TEXT);
        assertEquals(List.of("Chat", "Notes"), labels(picker));
        // Tapping Notes launches that exact component with the same text extra and finishes the
        // picker.
        cell(picker, "Notes").performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NewNote"), started.getComponent());
        assertEquals("hello", started.getStringExtra(EXTRA_TEXT));
        assertTrue(picker.isFinishing());
        // Running the started services writes the choice to history: one row.
        Host.runStartedServices();
        assertEquals(1, rows());

        // A chooser wrapping the same text, with an initial intent of the caller's own.
        Host.install("com.example.caller", "com.example.caller.Draft", "Draft", Host.filter(ACTION_SEND, "text/plain"));
        Intent draft = new Intent(TEXT).setComponent(new ComponentName("com.example.caller", "com.example.caller.Draft"));
        // Because of that row, Notes comes first in the chooser, ahead of the caller's initial
        // intent Draft, which in turn comes before Chat.
        Activity chooser = Host.open(Intent.createChooser(TEXT, "Share").putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{draft}));
        assertEquals(List.of("Notes", "Draft", "Chat"), labels(chooser));
    }

    @Test
    public void textWithALinkAlsoListsTheBrowsersBadgedWhereLabelsRepeat() {
        Host.install("com.example.browser", "com.example.browser.Share", "Browser", Host.filter(ACTION_SEND, "text/plain"));
        // The same package gets a send target and a view target, both labelled Browser.
        Host.install("com.example.browser", "com.example.browser.Main", "Browser", Host.filter(ACTION_VIEW, null, "http", "https"));
        Activity picker = Host.open(new Intent(TEXT).putExtra(EXTRA_TEXT, "see https://example.com/a"));
        // Because the text holds a link, the view target is listed too, after the send targets.
        assertEquals(List.of("Browser", "Chat", "Notes", "Browser"), labels(picker));
        int badges = 0;
        for (AppCellView cell : cells(picker)) {
            badges += badges(cell.icon);
        }
        // Two visible badges across the grid, as many as the cells that share the label Browser.
        assertEquals(2, badges);
    }

    @Test
    public void linkPickerShowsOnShakeAndElseOpensTheDefaultBrowser() {
        Host.install("com.example.browser", "com.example.browser.Main", "Browser", Host.filter(ACTION_VIEW, null, "http", "https"));
        Host.install("com.example.other", "com.example.other.Main", "Other", Host.filter(ACTION_VIEW, null, "http", "https"));
        Intent link = new Intent(ACTION_VIEW, Uri.parse("https://example.com/a"));
        Activity shaken = Host.open(link);
        // The link picker stays invisible until a shake. A z reading of 20 is about 10 above
        // gravity, which is enough to show it without opening anything.
        assertEquals(View.INVISIBLE, shaken.findViewById(R.id.root).getVisibility());
        accelerate(0, 0, 20);
        Host.idle(500);
        assertEquals(View.VISIBLE, shaken.findViewById(R.id.root).getVisibility());
        assertEquals(List.of("Browser", "Other"), labels(shaken));
        assertNull(shadowOf(shaken).getNextStartedActivity());

        Activity calm = Host.open(link);
        // A reading of 9.8 is almost exactly gravity, so no shake. After the shake time plus 100
        // ms, the first installed browser opens with the same link and the picker finishes.
        accelerate(0, 0, 9.8f);
        Host.idle(Prefs.shakeTime() + 100);
        Intent started = shadowOf(calm).getNextStartedActivity();
        assertEquals("com.example.browser", started.getComponent().getPackageName());
        assertEquals(link.getData(), started.getData());
        assertTrue(calm.isFinishing());
        Host.runStartedServices();
        // Opening a link on timeout writes no history row.
        assertEquals(0, rows());
    }

    @Test
    public void backgroundTapDragFlingAndBackCloseThePickerWithoutStartingAnything() {
        Activity tapped = Host.open(TEXT);
        // A touch with ms of 0 sends no moves, only down and up at (10, 10): a tap on the
        // background.
        touch(tapped, 10, 10, 10, 0);
        Host.idle(500);
        assertTrue(tapped.isFinishing());

        Activity dragged = Host.open(TEXT);
        View root = dragged.findViewById(R.id.root);
        // A slow drag from 30% to 95% of the root's height over two seconds. The flung case below
        // reuses this root's size.
        touch(dragged, root.getWidth() / 2f, root.getHeight() * 0.3f, root.getHeight() * 0.95f, 2000);
        Host.idle(500);
        assertTrue(dragged.isFinishing());

        Activity flung = Host.open(TEXT);
        // A move of 40 px in 20 ms is fast enough to count as a fling.
        touch(flung, root.getWidth() / 2f, root.getHeight() * 0.3f, root.getHeight() * 0.3f + 40, 20);
        Host.idle(500);
        assertTrue(flung.isFinishing());

        Activity back = Host.open(TEXT);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // None of the four ways of closing started an activity.
        for (Activity a : List.of(tapped, dragged, flung, back)) {
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void disabledTargetExplainsAndReportsByEmail() {
        // A link handler that is no browser is the preferred target, so it stays though hidden.
        android.content.IntentFilter video = Host.filter(ACTION_VIEW, null, "https");
        video.addDataAuthority("video.example", null);
        Host.install("com.example.video", "com.example.video.Player", "Video", video);
        Prefs.setHiddenApps(Collections.singleton("com.example.video"));
        Activity picker = Host.open(new Intent(TEXT).putExtra(EXTRA_TEXT, "https://video.example/v"));
        AppCellView faded = cell(picker, "Video");
        // A hidden app that is kept is drawn at half alpha.
        assertEquals(0.5f, faded.getAlpha(), 0f);
        faded.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the faded cell explains why it is shown. The positive button tries to compose a
        // report, and with no mail app installed the no-email dialog follows while the picker
        // stays open.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Video offers"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(app.getString(R.string.no_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(picker.isFinishing());

        // Once an app accepting "plain/text" sends is installed, a long press on Chat followed by
        // the positive button starts a mail intent. Its subject starts with the label, and its
        // body names the component and the action.
        Host.install("com.example.mail", "com.example.mail.Compose", "Mail", Host.filter(ACTION_SEND, "plain/text"));
        cell(picker, "Chat").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        Intent mail = shadowOf(picker).getNextStartedActivity();
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Chat"));
        assertTrue(mail.getStringExtra(EXTRA_TEXT).contains("com.example.chat.Compose is being shown as an option for " + ACTION_SEND));
        // The faded cell, bound again to an enabled app as the grid recycles it, is shown in full.
        RecyclerView grid = picker.findViewById(R.id.grid);
        // Binding the faded cell's holder to Chat's position restores full alpha. Binding it to
        // null keeps the alpha at 1.
        grid.getAdapter().onBindViewHolder(grid.getChildViewHolder(faded), grid.getChildAdapterPosition(cell(picker, "Chat")));
        assertEquals(1f, faded.getAlpha(), 0f);
        faded.bind(null, 0);
        assertEquals(1f, faded.getAlpha(), 0f);
    }

    @Test
    public void launchOverlayShowsACircleInTheIconsColourThenHides() {
        Activity picker = Host.open(TEXT);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The first window view is the overlay added when the picker opened; the launch circle is
        // added into it as child 0.
        ViewGroup overlay = (ViewGroup) wm.getViews().get(0);
        AppCellView chat = cell(picker, "Chat");
        chat.performClick();
        ImageView circle = (ImageView) overlay.getChildAt(0);
        assertEquals(1f, circle.getAlpha(), 0f);
        Bitmap drawn = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        circle.getDrawable().setBounds(0, 0, 10, 10);
        circle.getDrawable().draw(new Canvas(drawn));
        // The expected colour is the one the resolver stored for the Chat target, and it must
        // differ from the default colour so that the check means something.
        int expected = AppItem.findByPackageAndClass("com.example.chat", "com.example.chat.Compose",
                ((ChooserActivity) picker).resolver.getTargets()).getColor();
        assertTrue(expected != IconColors.defaultColor);
        // The centre pixel of the 10 by 10 drawing must match the target colour within 2 on each
        // channel.
        int color = drawn.getPixel(5, 5);
        assertEquals(Color.red(expected), Color.red(color), 2);
        assertEquals(Color.green(expected), Color.green(color), 2);
        assertEquals(Color.blue(expected), Color.blue(color), 2);
        assertTrue(wm.getViews().contains(overlay));
        Host.idle(600);
        // After 600 ms the overlay has been removed from the window manager.
        assertFalse(wm.getViews().contains(overlay));
    }

    @Test
    public void historyKeepsTheNewest100Rows() {
        // Rows at times 1000 to 1099, then one Notes row at 5000. After the services run, only the
        // row at 1000 has been dropped, so there are 100 rows, the oldest at 1001, and Notes is
        // kept.
        addRows(100, 1000);
        HistoryStore.insert(new Intent(TEXT).setComponent(new ComponentName("com.example.notes", "com.example.notes.NewNote")), 5000);
        Host.runStartedServices();
        assertEquals(100, rows());
        assertEquals(1001, DatabaseUtils.longForQuery(HistoryStore.getDatabase(), "SELECT MIN(time_selected) FROM activity_history", null));
        assertEquals(1, DatabaseUtils.longForQuery(HistoryStore.getDatabase(), "SELECT COUNT(*) FROM activity_history WHERE package = 'com.example.notes'", null));
    }

    @Test
    public void oldHistoryRunsTheLicenceCheckWhichRefusesAndThePickerFallsBack() {
        // Ten rows two days old are enough to ask for the licence. Before cleanupDb runs, the
        // picker still opens normally.
        addRows(10, System.currentTimeMillis() - 2 * 86400000L);
        Activity fresh = Host.open(TEXT);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.root).getVisibility());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        Bridge.cleanupDb();
        Host.runStartedServices();
        // After cleanupDb and the services, the check has been refused.
        assertFalse(Bridge.isNotDenied());
        Activity alone = Host.open(TEXT);
        // With no system chooser to fall back to, a toast explains, nothing is started, and the
        // picker finishes.
        assertEquals(app.getString(R.string.invalid_license_no_option), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alone).getNextStartedActivity());
        assertTrue(alone.isFinishing());

        Host.install("android", "com.android.internal.app.ChooserActivity", "Android", Host.filter(Intent.ACTION_CHOOSER, null));
        Activity denied = Host.open(TEXT);
        Intent started = shadowOf(denied).getNextStartedActivity();
        // With the system chooser installed under "android", the refused picker hands the same
        // text on in an ACTION_CHOOSER wrapping it, shows the invalid-licence toast, and finishes.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals("hello", started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(EXTRA_TEXT));
        assertEquals(app.getString(R.string.invalid_license), ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void licenceIsAskedOnlyWithTenRowsWhoseNewestIsOverADayOld() {
        // Nine rows, even two days old, are too few to ask.
        addRows(9, System.currentTimeMillis() - 2 * 86400000L);
        Bridge.cleanupDb();
        Host.runStartedServices();
        assertTrue(Bridge.isNotDenied());
        // A tenth row only an hour old makes the newest row less than a day old, so the licence is
        // still not refused.
        addRows(1, System.currentTimeMillis() - 3600000L);
        Bridge.cleanupDb();
        Host.runStartedServices();
        assertTrue(Bridge.isNotDenied());
    }

    @Test
    public void changelogShowsOnceAfterAnUpgrade() {
        Host.open(TEXT);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The installed version code is raised to 2 to act as an upgrade before
        // Changelog.checkUpgrade runs.
        shadowOf(Host.pm()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Changelog.checkUpgrade();
        Host.open(TEXT);
        AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.changelog_title), shadowOf(changelog).getTitle().toString());
        // Once reset, a later open shows no dialog, so the changelog appears only once per
        // upgrade.
        ShadowAlertDialog.reset();
        Host.open(TEXT);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noTargetShowsTheNoMatchesToastAndFinishes() {
        // No installed target takes this type, so the picker shows the no-matches toast and
        // finishes.
        Activity picker = Host.open(new Intent(ACTION_SEND).setType("application/x-none"));
        assertEquals(app.getString(R.string.no_matches_found), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    /**
     * Returns the grid's cells sorted by adapter position rather than by child index, skipping any
     * cell without a position.
     */
    private static List<AppCellView> cells(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.grid);
        List<AppCellView> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell on its way out of a change animation has no position.
            if (grid.getChildAdapterPosition(grid.getChildAt(i)) != RecyclerView.NO_POSITION) {
                cells.add((AppCellView) grid.getChildAt(i));
            }
        }
        cells.sort((a, b) -> grid.getChildAdapterPosition(a) - grid.getChildAdapterPosition(b));
        return cells;
    }

    private static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<>();
        for (AppCellView cell : cells(activity)) {
            labels.add(((TextView) cell.findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    /**
     * Returns the first cell whose label equals the given text, or fails with the labels that were
     * present.
     */
    private static AppCellView cell(Activity activity, String label) {
        for (AppCellView cell : cells(activity)) {
            if (((TextView) cell.findViewById(R.id.label)).getText().toString().equals(label)) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + label + " in " + labels(activity));
    }

    /** Visible badges (images set beyond the icon and its two shadows) under the icon. */
    private static int badges(ViewGroup icon) {
        int count = 0;
        // Children 0 to 2 are the icon and its two shadows; every visible child from index 3 on
        // counts as a badge.
        for (int i = 3; i < icon.getChildCount(); i++) {
            count += icon.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    /** n rows of Chat taking text, the first at time first, one millisecond apart. */
    private static void addRows(int n, long first) {
        // The seven values are the action, the type, two empty strings, the class, the package and
        // the time. For example, addRows(3, 1000) inserts times 1000, 1001 and 1002.
        for (int i = 0; i < n; i++) {
            HistoryStore.getDatabase().execSQL("INSERT INTO activity_history VALUES (?,?,?,?,?,?,?)",
                    new Object[]{ACTION_SEND, "text/plain", "", "", "com.example.chat.Compose", "com.example.chat", first + i});
        }
    }

    private int rows() {
        return (int) DatabaseUtils.queryNumEntries(HistoryStore.getDatabase(), "activity_history");
    }

    /**
     * Sends one accelerometer reading to every registered listener, then idles 100 ms so the
     * picker can react.
     */
    private void accelerate(float x, float y, float z) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build());
        Host.idle(100);
    }

    /** A finger put down at (x, y0), moved to y1 over ms milliseconds in ten steps, then lifted. */
    private static void touch(Activity activity, float x, float y0, float y1, long ms) {
        // All events share the down time, and each event time is offset from it. For ms of 2000,
        // moves come at 200, 400 up to 2000 ms, and the finger lifts at 2010.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        // The ms > 0 test makes a tap send no move at all.
        for (int i = 1; i <= 10 && ms > 0; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + ms * i / 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + ms + 10, MotionEvent.ACTION_UP, x, y1, 0));
    }
}
