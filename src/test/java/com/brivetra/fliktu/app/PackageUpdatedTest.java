/*
 * Checks that an ACTION_PACKAGE_REPLACED broadcast drops what the app caches for that one package.
 * After a reinstall with a new label, the share picker keeps showing the old label until the
 * broadcast arrives, and then shows the new one. Likewise, IconManager.load returns a new task for
 * the replaced package after the broadcast, but the same cached task for the untouched package.
 */
package com.brivetra.fliktu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.icon2.IconLoadTask;
import com.brivetra.fliktu.icon2.IconManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdatedTest {
    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void replacedPackageLosesItsLabelsAndIcons() {
        ResolveInfo updated = install("com.test.updated", "Old name");
        ResolveInfo other = install("com.test.other", "Other");
        assertEquals(List.of("Old name", "Other"), sharePickerLabels());
        // The tasks are kept so that identity can be compared after the broadcast; the callbacks
        // do nothing.
        IconLoadTask icon = IconManager.load(updated, result -> { });
        IconLoadTask otherIcon = IconManager.load(other, result -> { });

        updated = install("com.test.updated", "New name");
        // Reinstalling alone changes nothing the picker shows; the cached label is still used.
        assertEquals(List.of("Old name", "Other"), sharePickerLabels());
        Host.broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.test.updated");

        assertEquals(List.of("New name", "Other"), sharePickerLabels());
        // A new task object means the replaced package's cached icon was dropped.
        assertNotSame(icon, IconManager.load(updated, result -> { }));
        // The other package's task is the same object, so its cache entry survived.
        assertSame(otherIcon, IconManager.load(other, result -> { }));
    }

    /**
     * Opens the share picker for plain text and reads every label in its whole window, in order.
     */
    private static List<String> sharePickerLabels() {
        return Host.labels(Host.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hi")).getWindow().getDecorView());
    }

    /**
     * Installs a plain-text send target and returns the first ResolveInfo the package manager
     * reports for that package alone.
     */
    private static ResolveInfo install(String pkg, String label) {
        Host.install(pkg, pkg + ".Send", label, Host.filter(Intent.ACTION_SEND, "text/plain"));
        return Host.pm().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg), 0).get(0);
    }
}
