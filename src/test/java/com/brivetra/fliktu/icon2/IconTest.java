/*
 * Tests the icon pipeline. IconResolver takes an icon from the disk cache, an icon pack's
 * appfilter, the app's own resources or the system default, and IconDiskCache keeps results in a
 * directory named after IconManager's cache version. IconColors derives a colour from the stored
 * bitmap. FakeResources objects registered per package in the shadow package manager act as
 * installed apks, each with one solid-colour drawable and an optional appfilter. The first test
 * swaps IconManager's static resolver and restores it in a finally block.
 */
package com.brivetra.fliktu.icon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.widget.ImageView;

import com.brivetra.fliktu.Host;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.effects.IconColors;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.widget.AppCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconTest {
    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void sharePickerShowsThePackIconThenItsOwnOnceThePackIsRemoved() {
        Host.install("com.test.pack", "com.test.pack.Main", "Pack", Host.filter(Intent.ACTION_MAIN, null));
        // Registers fake resources under the pack's package, so the package manager hands them out
        // for it.
        ShadowPackageManager.resources.put("com.test.pack", new FakeResources(Color.RED,
                "<resources><item component=\"ComponentInfo{com.test.shown/com.test.shown.Send}\" drawable=\"red\"/></resources>"));
        Host.install("com.test.shown", "com.test.shown.Send", "Shown", Host.filter(Intent.ACTION_SEND, "text/plain"));
        ResolveInfo shown = Host.pm().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage("com.test.shown"), 0).get(0);
        // Keeps the process-wide resolver so the finally block can put it back for later tests.
        Object started = ReflectionHelpers.getStaticField(IconManager.class, "resolver");
        try {
            // The process starts with the pack chosen: IconManager reads the setting once.
            Prefs.prefs().edit().putString("icon_pack", "com.test.pack").commit();
            // The pack setting is read only when a resolver is built, so a new one is installed
            // after writing it.
            ReflectionHelpers.setStaticField(IconManager.class, "resolver", new IconResolver(Prefs.iconPack()));
            assertEquals(Color.RED, pixel(sharePickerIcon()));
            File oldDir = IconDiskCache.getDir();
            assertEquals(String.valueOf(IconManager.getCacheVersion()), oldDir.getName());
            // Resolving for the picker also saved the icon under its key in the versioned
            // directory.
            assertTrue(new File(oldDir, IconManager.keyOf(shown)).isFile());

            shadowOf(Host.pm()).deletePackage("com.test.pack");
            Host.broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.test.pack");
            Host.runStartedServices();
            // Removing the pack deletes the whole cache directory, so no stale pack icon is read
            // back and the next picker falls back to the app's own icon.
            assertFalse(oldDir.exists());
            assertNotEquals(Color.RED, pixel(sharePickerIcon()));
            File newDir = IconDiskCache.getDir();
            // The rebuilt cache is named after the current version and is filled again by the next
            // picker.
            assertEquals(String.valueOf(IconManager.getCacheVersion()), newDir.getName());
            assertTrue(new File(newDir, IconManager.keyOf(shown)).isFile());
        } finally {
            ReflectionHelpers.setStaticField(IconManager.class, "resolver", started);
        }
    }

    @Test
    public void resolverTriesDiskThenPackThenResourcesThenDefault() {
        Host.install("com.test.pack", "com.test.pack.Main", "Pack", Host.filter(Intent.ACTION_MAIN, null));
        ShadowPackageManager.resources.put("com.test.pack", new FakeResources(Color.RED,
                "<resources><item component=\"ComponentInfo{com.test.app/.Main}\" drawable=\"red\"/></resources>"));
        Host.install("com.test.app", "com.test.app.Main", "App", Host.filter(Intent.ACTION_MAIN, null));
        ShadowPackageManager.resources.put("com.test.app", new FakeResources(Color.BLUE, null));
        IconResolver resolver = new IconResolver("com.test.pack");

        // No activity icon, so the pack's appfilter is matched against the component.
        IconResult pack = resolver.resolve(key("com.test.app", "com.test.app.Main", 0, 0x7f020001));
        assertTrue(pack.fromPack);
        assertEquals(Color.RED, pixel(pack.drawable));
        // The file saved as a pack icon is read back even where no pack can be had.
        IconResult disk = new IconResolver("com.absent.pack").resolve(key("com.test.app", "com.test.app.Main", 0, 0x7f020001));
        assertTrue(disk.fromPack);
        assertEquals(Color.RED, pixel(disk.drawable));

        // An entry with its own icon skips the pack; the app's resources give it.
        IconResult own = resolver.resolve(key("com.test.app", "com.test.app.Main", 0x7f020001, 0));
        assertFalse(own.fromPack);
        // This key differs from the earlier ones by its activity icon, so no disk entry exists and
        // the blue drawable comes from the app's fake resources.
        assertEquals(Color.BLUE, pixel(own.drawable));
        // Neither pack nor resources: the system default, still saved and then read from disk.
        AppIconKey none = key("com.test.app", "com.test.app.Other", 0, 0);
        // The same default instance is returned, and a bitmap copy of it was written to disk.
        assertSame(resolver.getDefaultIcon(), resolver.resolve(none).drawable);
        assertTrue(resolver.loadCached(none) instanceof BitmapDrawable);
    }

    @Test
    public void keyTextDiskRoundTripAndIconColour() {
        AppIconKey key = key("com.a", "com.a.Main", 0, 2130837505);
        // 2130837505 is 0x7f020001, the app icon passed in.
        assertEquals("com.a|nullcom.a.Main0|0|2130837505", key.toKey());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = "com.a";
        app.icon = 7;
        // A key built from an ApplicationInfo has no activity, so its text shows null where the
        // class name goes.
        assertEquals("com.a|nullnull0|0|7", new AppIconKey(app).toKey());

        assertTrue(IconDiskCache.save(key, new BitmapDrawable(null, halfRed())));
        Drawable back = IconDiskCache.load(key);
        // The bitmap comes back at its full 4-pixel width.
        assertEquals(4, ((BitmapDrawable) back).getBitmap().getWidth());
        assertEquals(Color.RED, pixel(back));
        // A key that was never saved has no file.
        assertNull(IconDiskCache.load(new AppIconKey(app)));
        // A ColorDrawable is not saved, so save reports false.
        assertFalse(IconDiskCache.save(new AppIconKey(app), new ColorDrawable(Color.RED)));

        // Only opaque pixels count towards an icon's colour.
        IconResult result = new IconResult(new BitmapDrawable(null, halfRed()), false, key);
        // Before tintIcon runs, colorOf gives the default colour.
        assertEquals(IconColors.defaultColor, IconColors.colorOf(result));
        IconColors.tintIcon(result);
        assertEquals(Color.RED, IconColors.colorOf(result));
    }

    private static AppIconKey key(String pkg, String cls, int resolveIcon, int appIcon) {
        // info.icon is the activity's own icon and applicationInfo.icon the app's; 0 means none.
        ResolveInfo info = new ResolveInfo();
        info.icon = resolveIcon;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.icon = appIcon;
        return new AppIconKey(info);
    }

    /** Left half opaque red, right half fully transparent blue. */
    private static Bitmap halfRed() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                // Masking with 0x00FFFFFF clears the alpha byte, making the right two columns
                // fully transparent.
                bitmap.setPixel(x, y, x < 2 ? Color.RED : Color.BLUE & 0x00FFFFFF);
            }
        }
        return bitmap;
    }

    /** The icon (above its two shadows) of the only cell in a share picker opened for a line of text. */
    private static Drawable sharePickerIcon() {
        Activity picker = Host.open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi"));
        RecyclerView grid = picker.findViewById(R.id.grid);
        return ((ImageView) ((AppCellView) grid.getChildAt(0)).icon.getChildAt(2)).getDrawable();
    }

    private static int pixel(Drawable drawable) {
        // Samples the top-left pixel and throws ClassCastException for anything but a
        // BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /** Another app's resources as its apk would give them: one colour icon, and maybe an appfilter. */
    private static class FakeResources extends Resources {
        private final int color;
        private final String appfilter;

        FakeResources(int color, String appfilter) {
            // The three overrides below supply this package's identifiers, XML and drawables.
            super(RuntimeEnvironment.getApplication().getAssets(), null, null);
            this.color = color;
            this.appfilter = appfilter;
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Any xml lookup gives id 1 when an appfilter exists, the name red gives 0x7f020001,
            // and everything else gives 0, the platform's value for not found.
            return "xml".equals(type) && appfilter != null ? 1 : "red".equals(name) ? 0x7f020001 : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            // The id is ignored, because the appfilter text is the only XML this fake holds.
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new StringReader(appfilter));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{XmlResourceParser.class},
                    (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(parser, args));
        }

        @Override
        public Drawable getDrawableForDensity(int id, int density) {
            // Only the red id exists; any other id throws as a missing resource would.
            if (id != 0x7f020001) {
                throw new NotFoundException();
            }
            Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            // A 2×2 bitmap in the given colour, so pixel(0,0) reads that colour.
            bitmap.eraseColor(color);
            return new BitmapDrawable(this, bitmap);
        }
    }
}
