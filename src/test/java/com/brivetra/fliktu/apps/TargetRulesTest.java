/*
 * Checks the rules the share and link pickers rest on, through TargetResolver, TargetIntents,
 * RankingStats and MatchResult, against apps installed into a fresh package manager for each test.
 * Usage rows go straight into the history table, and pinned slots and hidden or disabled apps go
 * through Prefs. Each case then resolves an intent and compares the titles in order or the chosen
 * default.
 */
package com.brivetra.fliktu.apps;

import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.EXTRA_TEXT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.effects.UserSlots;
import com.brivetra.fliktu.history.HistoryRecord;
import com.brivetra.fliktu.history.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The rules the pickers rest on: target order, the request's intents, ranking and the link default. */
@RunWith(RobolectricTestRunner.class)
public class TargetRulesTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void orderIsPinnedSlotMostUsedLastUsedPreferredThenTheRestWithHiddenAndOwnLeftOut() {
        for (String name : new String[]{"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Hidden"}) {
            // Each app gets package com.example.<lowercase name> and class com.example.<Name>, and
            // handles plain-text SEND.
            Host.install("com.example." + name.toLowerCase(), "com.example." + name, name, Host.filter(ACTION_SEND, "text/plain"));
        }
        installVideo();
        Prefs.setHiddenApps(Set.of("com.example.hidden"));
        UserSlots slots = Prefs.userSlots();
        // Pins Echo to slot 2, which the expected order shows as the third place in the list.
        slots.setSlot(2, "com.example.echo", "com.example.Echo");
        slots.save();
        // Charlie has three uses, Bravo one later use and Hidden four, yet Hidden's count still
        // cannot bring it into the list.
        use("Charlie", 1, 2, 3);
        use("Bravo", 9);
        use("Hidden", 10, 11, 12, 13);

        TargetResolver resolver = resolve(new Intent(ACTION_SEND).setType("text/plain").putExtra(EXTRA_TEXT, "https://video.example/v"));
        // Charlie ranks ahead of Bravo by count although Bravo was used last, Echo takes its
        // pinned third place, Video follows because the text's link points at its host, and Alpha
        // and Delta close the list.
        assertEquals(List.of("Charlie", "Bravo", "Echo", "Video", "Alpha", "Delta"), labels(resolver.getTargets()));
    }

    @Test
    public void requestUnwrapsAChooserKeepsItsInitialIntentsAndAddsAViewOfALink() {
        Intent send = new Intent(ACTION_SEND).setType("text/plain").putExtra(EXTRA_TEXT, "read http://example.com/a now")
                .setComponent(new ComponentName("com.brivetra.fliktu", "com.brivetra.fliktu.app.ShareActivity"));
        Intent initial = new Intent(ACTION_SEND).setPackage("com.example.caller");
        // The initial intents include a non-Intent entry, which the request drops.
        Intent chooser = Intent.createChooser(send, "Share").putExtra(Intent.EXTRA_INITIAL_INTENTS, new android.os.Parcelable[]{initial, Uri.EMPTY});
        TargetIntents request = new TargetIntents(chooser, false);
        assertEquals(ACTION_SEND, request.getPrimaryIntent().getAction());
        // The unwrapped SEND loses the component that pointed at this app's own share screen.
        assertNull(request.getSourceIntent().getComponent());
        assertEquals("read http://example.com/a now", request.getText());
        // The alternate is a VIEW of the link found inside the text.
        assertEquals(Uri.parse("http://example.com/a"), request.getAlternateIntent().getData());
        assertEquals(ACTION_VIEW, request.getAlternateIntent().getAction());
        assertArrayEquals(new Intent[]{initial}, request.getInitialIntents());

        TargetIntents bare = new TargetIntents(new Intent(send).putExtra(EXTRA_TEXT, "see example.com"), false);
        // Text without a scheme yields no link, and a request without initial intents gives null
        // rather than an empty array.
        assertNull(bare.getAlternateIntent());
        assertNull(bare.getInitialIntents());
        TargetIntents link = new TargetIntents(new Intent(ACTION_VIEW, Uri.parse("https://example.com/b")), false);
        assertNull(link.getAlternateIntent());
        // A VIEW needs no alternate and its text is the data URI; an intent with neither text nor
        // data has none.
        assertEquals("https://example.com/b", link.getText());
        assertNull(new TargetIntents(new Intent(Intent.ACTION_DIAL), false).getText());
    }

    @Test
    public void statsCountMatchingHistoryAndMatchesScoreTheResolvedFilter() {
        RankingStats stats = new RankingStats();
        // The first flag is true once and the second twice, which matches one scheme-host match
        // and two action matches below.
        stats.addHistory(new HistoryRecord("a", "p", true, true, 50));
        stats.addHistory(new HistoryRecord("a", "p", false, true, 70));
        stats.addHistory(new HistoryRecord("a", "p", false, false, 60));
        assertEquals(3, stats.getCount());
        assertEquals(2, stats.getActionMatches());
        assertEquals(1, stats.getSchemeHostMatches());
        // The last use is the newest time, 70, not the time added last, 60.
        assertEquals(70, stats.getLastUsed());

        ResolveInfo send = new ResolveInfo();
        send.filter = Host.filter(ACTION_SEND, "text/plain");
        MatchResult match = new MatchResult();
        // The ResolveInfo's own filter is checked against the action and type.
        match.matchIntent(ACTION_SEND, "text/plain", null, send);
        assertTrue(match.isActionMatched());
        assertTrue(match.getMatchScore() > 0);
        // Found through the alternate VIEW of a SEND: no action match, no score.
        ResolveInfo view = new ResolveInfo();
        view.filter = Host.filter(ACTION_VIEW, null, "https");
        match.matchIntent(ACTION_SEND, "text/plain", null, view);
        assertFalse(match.isActionMatched());
        assertTrue(match.getMatchScore() < 0);
        // An initial intent's entry has no filter and keeps the system's score.
        ResolveInfo initial = new ResolveInfo();
        initial.match = 7;
        match.matchIntent(ACTION_SEND, "text/plain", null, initial);
        assertEquals(7, match.getMatchScore());
        assertFalse(match.isActionMatched());
    }

    @Test
    public void linkDefaultIsASpecialHandlerUnlessDisabledElseTheSavedBrowserElseTheFirst() {
        Host.install("com.example.alpha", "com.example.Browser", "Alpha", Host.filter(ACTION_VIEW, null, "http", "https"));
        Host.install("com.example.bravo", "com.example.Browser", "Bravo", Host.filter(ACTION_VIEW, null, "http", "https"));
        installVideo();
        Intent video = new Intent(ACTION_VIEW, Uri.parse("https://video.example/v"));
        // Video's filter names the host, so it wins the video link over both browsers and is
        // recorded as an override.
        assertEquals("Video", resolve(video).getPreferredTarget().getTitle());
        assertEquals(Set.of("com.example.video"), Prefs.overrides());
        Prefs.setDisabledOverrides(Set.of("com.example.video"));
        // Once that override is disabled, the video link has no preferred target until a browser
        // is saved.
        assertNull(resolve(video).getPreferredTarget());

        Intent link = new Intent(ACTION_VIEW, Uri.parse("https://example.com/a"));
        // With no saved choice, the first browser in the list is the default.
        assertEquals("Alpha", resolve(link).getDefaultTarget().getTitle());
        // Index 1 of the link's targets is Bravo, as the next assertion confirms.
        BrowserChooser.saveBrowserChoice((ResolveGroup) resolve(link).getTargets().get(1));
        assertEquals("Bravo", resolve(link).getDefaultTarget().getTitle());
        // The saved browser also becomes the preferred target of the video link, since its
        // override stays disabled.
        assertEquals("Bravo", resolve(video).getPreferredTarget().getTitle());
        // Text without a link asks for no default.
        assertNull(resolve(new Intent(ACTION_SEND).setType("text/plain")).getPreferredTarget());
    }

    private static void installVideo() {
        IntentFilter video = Host.filter(ACTION_VIEW, null, "https");
        // Restricting the filter to one host makes Video handle only links to video.example.
        video.addDataAuthority("video.example", null);
        Host.install("com.example.video", "com.example.video.Player", "Video", video);
    }

    private static void use(String name, long... times) {
        for (long time : times) {
            // Writes one row per time directly, without HistoryStore.insert: action, type, two
            // empty fields, then the class and package of the installed app.
            HistoryStore.getDatabase().execSQL("INSERT INTO activity_history VALUES (?,?,?,?,?,?,?)",
                    new Object[]{ACTION_SEND, "text/plain", "", "", "com.example." + name, "com.example." + name.toLowerCase(), time});
        }
    }

    private static TargetResolver resolve(Intent intent) {
        return new TargetResolver().resolve(intent, RuntimeEnvironment.getApplication());
    }

    /**
     * Each element is cast to ResolveGroup to read its title.
     */
    private static List<String> labels(List targets) {
        List<String> labels = new ArrayList<>();
        for (Object target : targets) {
            labels.add(((ResolveGroup) target).getTitle());
        }
        return labels;
    }
}
