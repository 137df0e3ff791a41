/*
 * STAND-IN for a package-info helper library that no package registry serves. It is not the real
 * thing: it only hands the call on to the PackageManager it is given.
 */
package app.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureGuard {
    public static PackageInfo getPackageInfo(PackageManager pm, String name, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(name, flags);
    }
}
