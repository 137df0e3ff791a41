/*
 * Reads and writes ValueAnimator's private static sDurationScale field through reflection, so the
 * global animator duration scale can be checked and reset to 1. getScaleField looks the field up
 * once and caches either the Field or an unavailable flag. Reads and writes pass a null receiver
 * because the field is static.
 */
package com.brivetra.fliktu.anim;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

public class AnimatorDurationScale {
    private static Field s_durationScaleField;
    private static boolean s_initialized;

    // Resets a non-default animator duration scale to 1 once; returns false if reflection fails.
    public static boolean resetDurationScale() {
        try {
            if(!s_initialized) {
                // Passing false makes a failed read count as unscaled, so no write is attempted in
                // that case.
                if(isScaledDuration(false)) {
                    setDurationScale(1f);
                }
                // Set only after the check and any write returned normally; if setDurationScale
                // throws, the flag stays false and the next call tries again.
                s_initialized = true;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isScaledDuration(boolean defaultValue) {
        try {
            // Any exception, including the one from a null Field after a failed lookup, yields
            // defaultValue.
            return getDurationScale() != 1f;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    private static float getDurationScale() throws IllegalAccessException {
        return getScaleField().getFloat(null);
    }

    private static void setDurationScale(float scale) throws IllegalAccessException {
        getScaleField().setFloat(null, scale);
    }

    /**
     * Once set, the lookup is never retried and getScaleField keeps returning null.
     */
    private static boolean s_fieldUnavailable;
    private static Field getScaleField() {
        if(s_durationScaleField == null && !s_fieldUnavailable) {
            try {
                s_durationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
                s_durationScaleField.setAccessible(true);
            } catch (Throwable t) {
                s_fieldUnavailable = true;
            }
        }
        return s_durationScaleField;
    }
}
