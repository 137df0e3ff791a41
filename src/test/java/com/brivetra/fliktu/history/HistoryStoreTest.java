/*
 * Writes four history rows through HistoryStore.insert, each with its own package and time. It
 * then queries for a plain-text SEND carrying a link and for a VIEW of that link, comparing the
 * package, time and two match flags of each row returned.
 */
package com.brivetra.fliktu.history;

import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.apps.TargetIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The history query: rows of the request's action and type (or its link's), newest first, flagged against the request. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

    @Test
    public void queryTakesTheRequestAndItsAlternateNewestFirstAndFlagsAgainstTheRequest() {
        Host.prepare();
        insert("a", new Intent(ACTION_SEND).setType("text/plain"), 1);
        insert("b", new Intent(ACTION_SEND).setType("image/png"), 2);
        insert("c", new Intent(ACTION_VIEW, Uri.parse("https://example.com/x")), 3);
        insert("d", new Intent(ACTION_VIEW, Uri.parse("http://other.example/y")), 4);
        Host.runStartedServices();

        Intent text = new Intent(ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/z");
        // For the SEND, image row b is left out; link rows c and d come in through the alternate
        // VIEW but match neither flag, since the request is a SEND without data, while a matches
        // both.
        assertEquals(List.of("d:4 host=false action=false", "c:3 host=false action=false", "a:1 host=true action=true"),
                describe(HistoryStore.queryHistory(new TargetIntents(text, false))));
        Intent link = new Intent(ACTION_VIEW, Uri.parse("https://example.com/z"));
        // For the VIEW, only the link rows return; both match the action, and only c shares the
        // request's scheme and host.
        assertEquals(List.of("d:4 host=false action=true", "c:3 host=true action=true"),
                describe(HistoryStore.queryHistory(new TargetIntents(link, false))));
    }

    private static void insert(String pkg, Intent intent, long time) {
        // The activity name is the package plus .Main, which describe checks on every row.
        HistoryStore.insert(intent.setComponent(new ComponentName(pkg, pkg + ".Main")), time);
    }

    private static List<String> describe(List records) {
        List<String> lines = new ArrayList<>();
        for (Object o : records) {
            HistoryRecord r = (HistoryRecord) o;
            assertEquals(r.packageName + ".Main", r.activityName);
            lines.add(r.packageName + ":" + r.timeSelected + " host=" + r.matchesSchemeHost + " action=" + r.matchesAction);
        }
        return lines;
    }
}
