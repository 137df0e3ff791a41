package com.brivetra.fliktu.apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Patterns;

import com.brivetra.fliktu.app.AppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * The intents one request is resolved with. The source intent is what the user acts on: the
 * intent a CHOOSER wraps, or else the received intent, with its component cleared so it no longer
 * points at this app. A SEND whose text holds a web link also gets an alternate VIEW of that link,
 * so apps that open the link are offered beside the apps that take the text.
 */
public class TargetIntents {
    private final Intent received;
    private final boolean includeAll;
    private final Intent sourceIntent;
    private final Intent alternateIntent;
    private final Intent initialIntents[];

    public TargetIntents(Intent intent, boolean includeAll) {
        this.received = intent;
        this.includeAll = includeAll;
        boolean chooser = Intent.ACTION_CHOOSER.equals(intent.getAction());
        Intent source = intent;
        if (chooser) {
            Parcelable wrapped = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (wrapped instanceof Intent) {
                source = (Intent) wrapped;
            }
        }
        sourceIntent = new Intent(source);
        sourceIntent.setComponent(null);
        alternateIntent = buildAlternate(sourceIntent);
        initialIntents = chooser ? readInitialIntents(intent) : null;
    }

    private static Intent buildAlternate(Intent source) {
        if (!Intent.ACTION_SEND.equals(source.getAction())) {
            return null;
        }
        String url = findWebUrl(source.getCharSequenceExtra(Intent.EXTRA_TEXT));
        return url != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(url)) : null;
    }

    /**
     * The first http or https link in the text, or null. Bare host names ("example.com") are not
     * taken as links.
     */
    private static String findWebUrl(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String candidate = matcher.group();
            String lower = candidate.toLowerCase(Locale.US);
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Only Intent entries are kept; null when the chooser carries none.
     */
    private static Intent[] readInitialIntents(Intent chooser) {
        Parcelable extras[] = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        if (extras == null) {
            return null;
        }
        List<Intent> intents = new ArrayList<Intent>(extras.length);
        for (Parcelable p : extras) {
            if (p instanceof Intent) {
                intents.add((Intent) p);
            }
        }
        return intents.toArray(new Intent[intents.size()]);
    }

    public Intent getSourceIntent() {
        return sourceIntent;
    }

    /**
     * The intent the targets are queried with: the source intent.
     */
    public Intent getPrimaryIntent() {
        return sourceIntent;
    }

    /**
     * VIEW of the link a SEND's text holds, or null.
     */
    public Intent getAlternateIntent() {
        return alternateIntent;
    }

    public Intent[] getInitialIntents() {
        return initialIntents;
    }

    public String getAction() {
        return sourceIntent.getAction();
    }

    public String getType() {
        return sourceIntent.getType();
    }

    public Uri getData() {
        return sourceIntent.getData();
    }

    /**
     * The link of a VIEW or the text of a SEND; null for anything else.
     */
    public String getText() {
        String action = sourceIntent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            return sourceIntent.getDataString();
        }
        if (Intent.ACTION_SEND.equals(action)) {
            CharSequence text = sourceIntent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            return text != null ? text.toString() : null;
        }
        return null;
    }

    public Intent buildLaunchIntent(AppItem choice) {
        return choice.getLaunchIntent();
    }

    /**
     * The action the request was made for, as named in the not-exported report.
     */
    public String getActionName() {
        String action = sourceIntent.getAction();
        return action != null ? action : "unknown";
    }

    @Override
    public String toString() {
        return "TargetIntents{source=" + sourceIntent + ", alternate=" + alternateIntent + ", received=" + received + "}";
    }
}
