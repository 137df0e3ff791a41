/*
 * STAND-IN for the start-up entry point of a crash-reporting service's SDK, which no package
 * registry serves. It is not the real thing: "starting" a kit only remembers it as started in
 * this process. Nothing is sent anywhere and nothing is written to disk.
 */
package a.a.a.a;

import android.content.Context;

import com.a.a.h;

import java.util.HashSet;
import java.util.Set;

public class b_2 {
    private static final Set<Class<?>> started = new HashSet<>();

    /**
     * Starts the given kits. The context is what the real SDK needs; the stand-in does not use it.
     * Starting a kit twice is the same as once.
     */
    public static synchronized void a(Context context, h... kits) {
        for (h kit : kits) {
            started.add(kit.getClass());
        }
    }

    /**
     * True once a kit of that type has been started in this process.
     */
    public static synchronized boolean isStarted(Class<?> kitType) {
        return started.contains(kitType);
    }
}
