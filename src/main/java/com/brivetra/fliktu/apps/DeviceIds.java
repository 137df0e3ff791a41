/*
 * Builds a per-install key by appending the app's first-install time in milliseconds to the
 * Settings ANDROID_ID. When either lookup throws, the fallback text for that part is kept.
 */
package com.brivetra.fliktu.apps;

import app.signature.SignatureGuard;

import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.brivetra.fliktu.App;

import java.util.Date;

public class DeviceIds {

    public static String getDeviceFingerprint() {
        String androidId = "a";
        try {
            androidId = Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string turns a null ANDROID_ID into the text "null". A throw
        // leaves the fallback "a", so for example "a" plus "0" gives "a0".
        String key = "" + androidId;
        String firstInstallTime = "0";
        try {
            PackageInfo info = SignatureGuard.getPackageInfo(App.getAppContext().getPackageManager(), App.getAppContext().getPackageName(), 0x1000);
            firstInstallTime = "" + new Date(((PackageInfo) (info)).firstInstallTime).getTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        key = key + firstInstallTime;
        return key;
    }

}
