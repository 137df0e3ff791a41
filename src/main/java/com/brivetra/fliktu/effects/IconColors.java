package com.brivetra.fliktu.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.icon2.IconResult;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The main colour of each loaded icon, used for the circle shown when an app is launched. The
 * colour is worked out once, when the icon arrives, and kept for as long as its IconResult lives.
 */
public class IconColors {
    /**
     * Given for null results, for icons not yet tinted and for icons without opaque pixels.
     */
    public static final int defaultColor = 0xFF9E9E9E;

    /**
     * Pixels with at least this alpha count as opaque.
     */
    private static final int OPAQUE_ALPHA = 128;
    /**
     * At most this many columns and rows are sampled, so large icons cost no more than small ones.
     */
    private static final int MAX_SAMPLES = 64;
    /**
     * Size used to draw a drawable that reports no intrinsic size.
     */
    private static final int FALLBACK_SIZE = 48;

    // Keyed by identity: IconResult does not override equals.
    private static final Map<IconResult, Integer> colors = new WeakHashMap<>();

    /**
     * Works out and remembers the icon's main colour. Called on the icon worker thread, once per
     * listener of the same result; only the first call computes.
     */
    public static void tintIcon(IconResult result) {
        if (result == null || result.drawable == null) {
            return;
        }
        synchronized (colors) {
            if (colors.containsKey(result)) {
                return;
            }
        }
        int color = meanOpaqueColor(result.drawable);
        synchronized (colors) {
            colors.put(result, color);
        }
    }

    public static int colorOf(IconResult result) {
        if (result == null) {
            return defaultColor;
        }
        synchronized (colors) {
            Integer color = colors.get(result);
            return color != null ? color : defaultColor;
        }
    }

    /**
     * The mean red, green and blue of the opaque pixels, fully opaque; defaultColor when there are
     * none.
     */
    private static int meanOpaqueColor(Drawable drawable) {
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return defaultColor;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stepX = Math.max(1, width / MAX_SAMPLES);
        int stepY = Math.max(1, height / MAX_SAMPLES);
        long red = 0;
        long green = 0;
        long blue = 0;
        long count = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) >= OPAQUE_ALPHA) {
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                    count++;
                }
            }
        }
        if (count == 0) {
            return defaultColor;
        }
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn into a new one.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : FALLBACK_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : FALLBACK_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (drawable.getConstantState() != null) {
            // Drawn from a copy, so the shared drawable is not touched from this thread.
            Drawable copy = drawable.getConstantState().newDrawable().mutate();
            copy.setBounds(0, 0, width, height);
            copy.draw(canvas);
        } else {
            Rect bounds = new Rect(drawable.getBounds());
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            drawable.setBounds(bounds);
        }
        return bitmap;
    }
}
