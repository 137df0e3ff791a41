/*
 * Tab colorizer backed by two color arrays that are read cyclically.
 */
package com.brivetra.fliktu.widget;

class SimpleTabColorizer implements TabColorizer
{
	private int[] selectedColors;
	private int[] dividerColors;

	@Override
	public final int getIndicatorColor(final int position)
	{
		// The position wraps modulo the array length: with three colors, position 4 gets the
		// second one. The array must be set and non-empty first.
		return selectedColors[position % selectedColors.length];
	}

	@Override
	public final int getDividerColor(final int position)
	{
		return dividerColors[position % dividerColors.length];
	}

	void setSelectedColors(final int... colors)
	{
		this.selectedColors = colors;
	}

	void setDividerColors(final int... colors)
	{
		this.dividerColors = colors;
	}
}
