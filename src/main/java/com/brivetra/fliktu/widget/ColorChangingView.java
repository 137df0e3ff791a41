/*
 * Cross-fades a stack of full-size solid-color children to follow a paging position, and can tint
 * the hosting activity's status bar to match. setColors builds one child per color, and each child
 * starts transparent. setPositionOffset stores a page index and a fraction, and updateColors turns
 * them into child alphas. Each child before the next page is opaque, the next page's child fades
 * in by the fraction, and later children are hidden. Children draw in index order, so the visible
 * result is page from blended toward page from + 1.
 */
package com.brivetra.fliktu.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class ColorChangingView extends FrameLayout
{
    /**
     * updateColors uses its length as the child count, so setColors must run before
     * setPositionOffset or setStatusBarColors calls updateColors.
     */
    private int[] colors;
    /**
     * Indexed by the same page index as colors; updateStatusBar leaves the status bar alone while
     * this is null.
     */
    private int[] statusBarColors;
    /**
     * Page index currently shown; offset is the fraction of the way toward from + 1.
     */
    private int from;
    private float offset;
    public ColorChangingView(Context context)
    {
        super(context);
        init();
    }
    public ColorChangingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    public ColorChangingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorChangingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init()
    {
    }

    public void setColors(int ... colors)
    {
        this.colors = colors;
        // Old layers are dropped so child i matches colors[i] again.
        removeAllViews();
        for(int i = 0; i < colors.length; i++)
        {
            View view = new View(getContext());
            view.setBackgroundColor(colors[i]);
            addView(view, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            // Every new layer starts hidden; updateColors decides which ones show.
            view.setAlpha(0f);
        }
        updateColors();
    }
    public void setStatusBarColors(int ... colors)
    {
        this.statusBarColors = colors;
        updateColors();
    }

    public void setPositionOffset(int from, float offset)
    {
        this.from = from;
        this.offset = offset;
        updateColors();
    }

    public void updateColors()
    {

        float offset = this.offset;
        // Example with three colors: from 1 and offset 0.25 give to 2, so children 0 and 1 are
        // opaque and child 2 is at 0.25. From 2 would give to 3, which is out of range, so to
        // stays 2 and offset becomes 1, showing the last color fully.
        int to = from + 1;
        if(to >= colors.length)
        {
            to = from;
            offset = 1f;
        }
        for(int i = 0; i < to; i++)
        {
            getChildAt(i).setAlpha(1f);
        }
        getChildAt(to).setAlpha(offset);
        // Children after the target are hidden again, or a swipe back would leave a later
        // color on top.
        for(int i = to + 1; i < colors.length; i++)
        {
            getChildAt(i).setAlpha(0f);
        }
        updateStatusBar(to, offset);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateStatusBar(int to, float offset)
    {
        if (statusBarColors != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null)
        {
            Window window = ((Activity) getContext()).getWindow();
            int endColor = statusBarColors[to];
            // Blends the previous page's status color toward the target page's color by offset; on
            // page 0 both ends are the same color, so nothing blends.
            window.setStatusBarColor(blendColors(offset, to > 0 ? statusBarColors[to - 1] : endColor, endColor));
        }
    }

    /**
     * Splits both colors into four 8-bit channels, moves each channel the fraction offset of the
     * way from start to end, truncating toward zero, and repacks them. Example: a red channel
     * going from 255 to 0 at offset 0.5 gives 255 + (int)(-127.5) = 128.
     */
    public static int blendColors(float offset, int startColor, int endColor)
    {
        int startA = startColor >> 24;
        int startR = (startColor >> 16) & 0xFF;
        int startG = (startColor >> 8) & 0xFF;
        int startB = startColor & 0xFF;

        int endA = endColor >> 24;
        int endR = (endColor >> 16) & 0xFF;
        int endG = (endColor >> 8) & 0xFF;
        int endB = endColor & 0xFF;

        int blendA = startA + (int)(offset * (endA - startA));
        int blendR = startR + (int)(offset * (endR - startR));
        int blendG = startG + (int)(offset * (endG - startG));
        int blendB = startB + (int)(offset * (endB - startB));
        return (blendA << 24) | (blendR << 16) | (blendG << 8) | blendB;
    }

}
