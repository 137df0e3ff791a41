/*
 * Converts dp values to pixels using display metrics taken once from the application context, and
 * snaps a screen dpi to a standard Android density bucket. All members are static, and the metrics
 * are cached in a static field on first use.
 */
package com.brivetra.fliktu.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.brivetra.fliktu.App;

public abstract class DisplayUtils {

    //=============================================================
    //Static methods
    //=============================================================
    
    private static DisplayMetrics displayMetrics;
    
    /**
     * Convert DP units to pixels.
     * @param valueInDp DP value
     * @return Pixel value
     */
    public static float dpToPx(final float valueInDp) {
        DisplayMetrics metrics = getDisplayMetrics();
        // With a density of 2.0, 16 dp gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }
    
    public static int dpToPixels(final float valueInDp){
    	// The cast truncates toward zero: at density 1.5, 10.5 dp is 15.75 px and becomes 15.
    	return (int)dpToPx(valueInDp);
    }
    
    public static DisplayMetrics getDisplayMetrics(){
        // Fetched once and cached. Every later call returns the same DisplayMetrics object.
        if (displayMetrics == null) displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        return displayMetrics;
    }
    
    /**
     * Moves a dpi value up to the next larger standard bucket. At or below 120 it becomes 160, up
     * to 213 it becomes 240, up to 240 it becomes 320, up to 400 it becomes 480, and up to 480 it
     * becomes 640. Larger values are returned unchanged. For example, 213 gives 240 and 420 gives
     * 640.
     */
    public static int normalizeDensity(final int dpi){
    	int densityDpi = dpi;
		if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            densityDpi = DisplayMetrics.DENSITY_MEDIUM;
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM || densityDpi <= DisplayMetrics.DENSITY_TV) {
            densityDpi = DisplayMetrics.DENSITY_HIGH;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH || densityDpi <= (DisplayMetrics.DENSITY_XHIGH-DisplayMetrics.DENSITY_HIGH)/2) {
            densityDpi = DisplayMetrics.DENSITY_XHIGH;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH || densityDpi <= DisplayMetrics.DENSITY_400) {
            densityDpi = DisplayMetrics.DENSITY_XXHIGH;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            densityDpi = DisplayMetrics.DENSITY_XXXHIGH;
        }
		return densityDpi;
    }
}
