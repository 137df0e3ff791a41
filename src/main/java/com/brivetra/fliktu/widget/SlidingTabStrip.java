/*
 * Lays out tab views in a row and draws a selection underline, a bottom border and dividers
 * beneath them. The tab layout passes in the selected position and scroll offset through
 * updateIndicator, which restyles the two tabs involved and requests a redraw. onDraw then slides
 * the underline between the current and next tab and blends its color. Colors come from the custom
 * colorizer if one is set, otherwise from a built-in one. Calling either color setter edits the
 * built-in colorizer and drops the custom one.
 */
package com.brivetra.fliktu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.FloatRange;

class SlidingTabStrip extends LinearLayout
{
	/**
	 * A tab's weight from 0 to 1 maps onto these ranges. An unselected tab sits at alpha 0.8 and
	 * scale 1; a fully selected tab sits at alpha 1 and scale 1.1.
	 */
	private static final FloatRange tabAlphaRange = new FloatRange(0.8f, 1.0f);
	private static final FloatRange tabScaleRange = new FloatRange(1.0f, 1.1f);

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int   selectedIndicatorThickness;
	private final Paint indicatorPaint;
	private final float dividerHeightRatio;
	private final int   bottomBorderColor;

	/**
	 * Used whenever no custom colorizer is set; setIndicatorColors and setDividerColors write into
	 * it.
	 */
	private final SimpleTabColorizer defaultColorizer;
	private       TabColorizer       customColorizer;
	private final Paint dividerPaint;

	/**
	 * The index of the page the pager is on and the 0..1 fraction scrolled toward the next page;
	 * onDraw reads both.
	 */
	private int selectedPosition;
	private float positionOffset;

	SlidingTabStrip(final Context context)
	{
		this(context, null);
	}

	SlidingTabStrip(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		// LinearLayout skips onDraw by default, so without this call the underline, border and
		// dividers would never be painted.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		final TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		final int themeForegroundColor = outValue.data;

		// Alpha 0 keeps the theme foreground's red, green and blue but makes the bottom border
		// fully transparent. The default dividers are built the same way.
		bottomBorderColor = SlidingTabStrip.withAlpha(themeForegroundColor, (byte) 0);
		defaultColorizer = new SimpleTabColorizer();
		// One opaque default color, so every tab shares the same indicator color.
		defaultColorizer.setSelectedColors(0xFF33B5E5);
		defaultColorizer.setDividerColors(SlidingTabStrip.withAlpha(themeForegroundColor,
			(byte) 0));

		// Thicknesses are given in dp and cut to whole pixels: at density 2.0 the border is 4 px
		// and the indicator 6 px.
		bottomBorderThickness = (int) (2 * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);

		selectedIndicatorThickness = (int) (3 * density);
		indicatorPaint = new Paint();
		// Dividers span half the strip height and are centred vertically.
		dividerHeightRatio = 0.5f;

		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int) (1f * density));
	}

	void setColorizer(final TabColorizer colorizer)
	{
		customColorizer = colorizer;
		invalidate();
	}

	void setIndicatorColors(final int... colors)
	{
		customColorizer = null;
		defaultColorizer.setSelectedColors(colors);
		invalidate();
	}

	void setDividerColors(final int... colors)
	{
		customColorizer = null;
		defaultColorizer.setDividerColors(colors);
		invalidate();
	}

	void updateIndicator(final int position, final float positionOffset) {
		this.selectedPosition = position;
		this.positionOffset = positionOffset;

		// The current tab's weight falls as the offset grows while the next tab's weight rises. At
		// offset 0.25 the current tab gets 0.75 (alpha 0.95) and the next gets 0.25 (alpha 0.85).
		updateTabAlpha(position, 1.0f - positionOffset);
		updateTabAlpha(position + 1, positionOffset);
		invalidate();
	}

	@Override
	public void addView(final View child)
	{
		super.addView(child);
		// A new tab starts at weight 0, the unselected look; the selected tab is raised on the
		// next updateIndicator call.
		updateTabAlpha(getChildCount() - 1, 0);
	}

	private void updateTabAlpha(final int child, final float positionOffset)
	{
		// On the last page, position + 1 passes the last tab, so indexes at or beyond the child
		// count are skipped.
		if (child < getChildCount())
		{
			getChildAt(child).setAlpha(tabAlphaRange.interpolate(positionOffset,
				ClampMode.BOTH));
			getChildAt(child).setScaleX(tabScaleRange.interpolate(positionOffset, ClampMode.BOTH));
			getChildAt(child).setScaleY(tabScaleRange.interpolate(positionOffset, ClampMode.BOTH));
		}
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		final int height = getHeight();
		final int childCount = getChildCount();
		// The ratio is clamped to 0..1 before it is multiplied by the height: 0.5 on a 48 px strip
		// gives 24 px dividers.
		final int dividerHeight = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
		final TabColorizer colorizer = customColorizer != null
			? customColorizer
			: defaultColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0)
		{
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = colorizer.getIndicatorColor(selectedPosition);

			// The underline moves and blends only mid-scroll, and only when a next tab exists.
			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1))
			{
				final int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor)
				{
					// The next tab's color is weighted by the offset, so the blend reaches that
					// color as the offset nears 1.
					color = SlidingTabStrip.blendColors(nextColor, color, positionOffset);
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				// The edges are interpolated between the two tabs. With offset 0.5, the current
				// tab at 0..100 and the next at 100..180, the underline covers 50..140.
				left = (int) (positionOffset * nextTitle.getLeft() +
					(1.0f - positionOffset) * left);
				right = (int) (positionOffset * nextTitle.getRight() +
					(1.0f - positionOffset) * right);
			}

			indicatorPaint.setColor(color);

			canvas.drawRect(left, height - selectedIndicatorThickness, right,
				height, indicatorPaint);
		}

		// Bottom border rule
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
			bottomBorderPaint);

		// Vertical separators between the titles
		int separatorTop = (height - dividerHeight) / 2;
		// One divider sits at the right edge of each tab except the last, so n tabs give n - 1
		// lines.
		for (int i = 0; i < childCount - 1; i++)
		{
			View child = getChildAt(i);
			dividerPaint.setColor(colorizer.getDividerColor(i));
			canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
				separatorTop + dividerHeight, dividerPaint);
		}
	}

	/**
	 * Returns the color with its alpha replaced by {@code alpha}.
	 */
	private static int withAlpha(final int color, final byte alpha)
	{
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Blends {@code color1} and {@code color2} using {@code ratio} as the weight of {@code color1}.
	 */
	private static int blendColors(final int color1, final int color2, final float ratio)
	{
		// Each channel is blended on its own and truncated to an int. The result is opaque because
		// Color.rgb sets alpha to 255. With ratio 0.25, red values 200 and 0 give 50.
		final float inverseRatio = 1f - ratio;
		final float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
		final float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
		final float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
		return Color.rgb((int) r, (int) g, (int) b);
	}
}
