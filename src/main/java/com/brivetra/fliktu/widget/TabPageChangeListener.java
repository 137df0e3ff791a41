/*
 * Keeps the tab strip in step with the pager and passes every callback on to the layout's optional
 * listener. While the pager scrolls, the indicator and the layout's scroll position follow the
 * pager's offset. When a page is selected, they jump to it only if the pager is idle, so a
 * selection reported mid-scroll leaves the positioning to onPageScrolled.
 */
package com.brivetra.fliktu.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final SlidingTabLayout tabLayout;

	/**
	 * The last state from onPageScrollStateChanged. It starts at 0, which equals
	 * SCROLL_STATE_IDLE.
	 */
	private int scrollState;

	TabPageChangeListener(final SlidingTabLayout tabLayout)
	{
		this.tabLayout = tabLayout;
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		final int tabStripChildCount = tabLayout.tabStrip.getChildCount();
		// Ignores pager positions that have no tab, such as before the tabs are populated.
		if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount)
		{
			return;
		}

		tabLayout.tabStrip.updateIndicator(position, positionOffset);

		final View selectedTitle = tabLayout.tabStrip.getChildAt(position);
		// The layout scrolls by the same fraction of the current tab's width: offset 0.5 on a 120
		// px tab adds 60 px.
		final int extraOffset = (selectedTitle != null)
			? (int) (positionOffset * selectedTitle.getWidth())
			: 0;
		tabLayout.scrollToTab(position, extraOffset);

		if (tabLayout.pageChangeListener != null)
		{
			tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state)
	{
		scrollState = state;

		if (tabLayout.pageChangeListener != null)
		{
			tabLayout.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(final int position)
	{
		if (scrollState == ViewPager.SCROLL_STATE_IDLE)
		{
			tabLayout.tabStrip.updateIndicator(position, 0.0f);
			tabLayout.scrollToTab(position, 0);
		}

		if (tabLayout.pageChangeListener != null)
		{
			tabLayout.pageChangeListener.onPageSelected(position);
		}
	}
}
