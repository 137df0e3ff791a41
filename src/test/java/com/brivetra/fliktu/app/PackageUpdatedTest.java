package com.brivetra.fliktu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.apps.PersistentLabelCache;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.icon2.IconLoadTask;
import com.brivetra.fliktu.icon2.IconManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdatedTest {
    private Application app;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void replacedPackageLosesItsLabelsAndIcons() {
        ResolveInfo updated = install("com.test.updated", "Old name");
        ResolveInfo other = install("com.test.other", "Other");
        assertEquals("Old name", PersistentLabelCache.getLabel(updated, Host.pm()));
        IconLoadTask icon = IconManager.load(updated, result -> { });
        IconLoadTask otherIcon = IconManager.load(other, result -> { });

        updated = install("com.test.updated", "New name");
        assertEquals("Old name", PersistentLabelCache.getLabel(updated, Host.pm()));
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.test.updated");

        assertEquals("New name", PersistentLabelCache.getLabel(updated, Host.pm()));
        assertNotSame(icon, IconManager.load(updated, result -> { }));
        assertSame(otherIcon, IconManager.load(other, result -> { }));
    }

    @Test
    public void removedIconPackClearsTheWholeIconCache() {
        Object started = ReflectionHelpers.getStaticField(IconManager.class, "resolver");
        try {
            // The process starts with an icon pack chosen: IconManager reads the setting once.
            Prefs.prefs().edit().putString("icon_pack", "com.test.pack").commit();
            ReflectionHelpers.setStaticField(IconManager.class, "resolver", ReflectionHelpers.callConstructor(
                    started.getClass(), ClassParameter.from(String.class, Prefs.iconPack())));
            ResolveInfo app = install("com.test.plain", "Plain");
            IconLoadTask icon = IconManager.load(app, result -> { });
            int version = IconManager.getCacheVersion();

            broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.test.pack");
            assertEquals(version + 1, IconManager.getCacheVersion());
            assertNotSame(icon, IconManager.load(app, result -> { }));
            assertEquals(CacheCleanupService.class.getName(),
                    shadowOf(this.app).getNextStartedService().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(IconManager.class, "resolver", started);
        }
    }

    private static ResolveInfo install(String pkg, String label) {
        Host.install(pkg, pkg + ".Send", label, Host.filter(Intent.ACTION_SEND, "text/plain"));
        return Host.pm().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg), 0).get(0);
    }

    /**
     * Delivers the broadcast as Android delivers it to a manifest receiver: the receivers whose
     * filters match are made from their class names and handed the intent. (Robolectric's own
     * sendBroadcast drops the data scheme of manifest filters, so it would reach none.)
     */
    private void broadcast(String action, String pkg) {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = Host.pm().queryBroadcastReceivers(new Intent(intent).setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Host.idle(16);
    }
}
