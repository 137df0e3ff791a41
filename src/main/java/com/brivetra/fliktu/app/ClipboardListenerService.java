/*
 * Background service that watches the primary clipboard. When new non-empty text is copied while
 * the copy feature is enabled, it starts a ShakeDetector whose ClipboardCallback holds that text.
 * onStartCommand registers the clipboard listener once per instance and returns START_STICKY so
 * the system may recreate the service, and onDestroy unregisters it. Repeated copies are filtered
 * by comparing the text's hashCode with the value saved through Prefs.
 */
package com.brivetra.fliktu.app;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.shake.ShakeDetector;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipboardListenerService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Set on each start command and cleared in onDestroy.
     */
    private static Context serviceInstance = null;
    private ClipboardManager clipboardManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        serviceInstance = this;
        // The null check keeps repeated start commands from registering the same listener twice.
        if(clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.addPrimaryClipChangedListener(this);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceInstance = null;
        if(clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
            clipboardManager = null;
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        if(Prefs.isCopyEnabled()) {
            CharSequence text = readClipboardText();
            if(text != null && text.length() != 0) {
                // Only the hash is kept, so a different text with an equal hashCode counts as a
                // repeat and is ignored.
                int contentHash = text.hashCode();
                if(contentHash != Prefs.lastClip()) {
                    Prefs.setLastClip(contentHash);
                    // Each new clip creates its own ShakeDetector, with a callback holding this
                    // service and the text and a poll interval taken from Prefs.
                    new ShakeDetector(this).startWithListener(new ClipboardCallback(this, text), Prefs.pollIntervalMs());
                }
            }
        }
    }

    final void shareText(CharSequence text) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context rather than an activity.
        Intent intent = new Intent(this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
        startActivity(intent);
    }

    private CharSequence readClipboardText() {
        // Called only from onPrimaryClipChanged, after onStartCommand has set clipboardManager.
        ClipData data = clipboardManager.getPrimaryClip();
        if(data != null && data.getItemCount() != 0) {
            ClipDescription description = data.getDescription();
            // Only plain text, URI list or HTML clips are read; any other type gives null.
            if(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                    description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST) ||
                    description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                try {
                    ClipData.Item first = data.getItemAt(0);
                    // coerceToText converts the first item to text; later items are ignored.
                    return first.coerceToText(this);
                } catch (Throwable ignored) {
                    // if the clip fails to parse
                    // the shake detector will not start.
                }
            }
        }
        return null;
    }
}
