package com.brivetra.fliktu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the host's part. Robolectric creates the app from the manifest as Android does;
 * this opens the launcher activity, then shares a line of text with two share targets installed.
 * Prints what each screen shows and writes a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Host.install("com.example.notes", "com.example.notes.NewNote", "Notes", Host.filter(Intent.ACTION_SEND, "text/plain"));
        Host.install("com.example.chat", "com.example.chat.Compose", "Chat", Host.filter(Intent.ACTION_SEND, "text/plain"));

        Activity settings = Host.open(Host.pm().getLaunchIntentForPackage("com.brivetra.fliktu"));
        PagerAdapter tabs = ((ViewPager) settings.findViewById(R.id.pager)).getAdapter();
        System.out.println("== Settings: tabs");
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.println("  " + tabs.getPageTitle(i));
        }
        snapshot(settings, "start-settings.png");

        Activity picker = Host.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "A line of text to share"));
        Host.idle(1500);
        System.out.println("== Share picker: cells");
        for (String label : Host.labels(picker.findViewById(R.id.grid))) {
            System.out.println("  " + label);
        }
        snapshot(picker, "start-share-picker.png");
    }

    private static void snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The picker is see-through: a grey screen stands for the app beneath it.
        canvas.drawColor(Color.GRAY);
        root.draw(canvas);
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file);
    }
}
