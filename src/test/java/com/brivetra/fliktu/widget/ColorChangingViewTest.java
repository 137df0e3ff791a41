package com.brivetra.fliktu.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetra.fliktu.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorChangingViewTest {

    @Test
    public void lastPageShowsItsOwnColorsAndSwipingBackHidesThem() {
        Host.prepare();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorChangingView view = new ColorChangingView(activity);
        view.setColors(0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        view.setStatusBarColors(0xFF000000, 0xFF646464, 0xFFC8C8C8);
        view.setPositionOffset(2, 0.3f);
        assertAlphas(view, 1f, 1f, 1f);
        assertEquals(0xFFC8C8C8, activity.getWindow().getStatusBarColor());
        view.setPositionOffset(1, 0.5f);
        assertAlphas(view, 1f, 1f, 0.5f);
        assertEquals(0xFF969696, activity.getWindow().getStatusBarColor());
        view.setPositionOffset(0, 0f);
        assertAlphas(view, 1f, 0f, 0f);
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
    }

    private static void assertAlphas(ColorChangingView view, float... alphas) {
        for (int i = 0; i < alphas.length; i++) {
            assertEquals(alphas[i], view.getChildAt(i).getAlpha(), 0f);
        }
    }
}
