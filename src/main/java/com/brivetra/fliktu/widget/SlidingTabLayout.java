package com.brivetra.fliktu.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.brivetra.fliktu.R;

/**
 * Horizontally scrolling row of tab titles drawn by a single SlidingTabStrip child and driven by
 * an attached ViewPager.
 */
public class SlidingTabLayout extends HorizontalScrollView
{
	/**
	 * Left margin in pixels kept before the selected tab when scrolling: 24dp, so 48px at density
	 * 2.
	 */
	private final int titleOffset;

	private int tabViewLayoutId;
	private int tabViewTextId;

	final SlidingTabStrip tabStrip;
	ViewPager             viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(final Context context)
	{
		this(context, null);
	}

	public SlidingTabLayout(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SlidingTabLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// Truncated to int, so at density 1.5 this gives 36px.
		titleOffset = (int) (24 * getResources().getDisplayMetrics().density);

		tabStrip = new SlidingTabStrip(context);
		// The strip is the only child; every tab view is added to it, never to this scroll view.
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Set the custom {@link TabColorizer} to be used.
	 * <p/>
	 * If you only require simple custmisation then you can use
	 * {@link #setSelectedIndicatorColors(int...)} to achieve
	 * similar effects.
	 */
	public void setCustomTabColorizer(final TabColorizer tabColorizer)
	{
		tabStrip.setColorizer(tabColorizer);
	}

	/**
	 * Sets the colors to be used for indicating the selected tab. These colours
	 * are treated as a circular array. Providing one color will mean that all tabs
	 * are indicated with the same color.
	 */
	public void setSelectedIndicatorColors(final int... colors)
	{
		tabStrip.setIndicatorColors(colors);
	}

	/**
	 * Sets the colors to be used for tab dividers. These colours are treated as a
	 * circular array. Providing one color will mean that all tabs are indicated with
	 * the same color.
	 */
	public void setDividerColors(final int... colors)
	{
		tabStrip.setDividerColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener} to be used.
	 * Components that subscribe to page changes should set the listener here as the SlidingTabLayout
	 * installs its own listener on the view pager.
	 */
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener)
	{
		this.pageChangeListener = listener;
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the
	 * pager content (number of tabs and tab titles) does not change after this
	 * call has been made.
	 */
	public void setViewPager(final ViewPager viewPager)
	{
		// Clearing first means repeated calls never duplicate tabs, and passing null leaves an
		// empty strip.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;

		if (viewPager != null)
		{
			// This replaces any listener already on the pager; outside listeners receive events
			// only through setOnPageChangeListener on this layout.
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
			populateTabStrip();
		}
	}

	/**
	 * Create a default view to be used for tabs. This is used when no custom tab
	 * view layout is inflated.
	 */
	protected TextView createDefaultTabView(final Context context)
	{
		final TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTypeface(Typeface.DEFAULT);
		textView.setTextColor(getResources().getColor(R.color.text_tabs));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// If we're running on Honeycomb or newer, then we can use the Theme's
			// selectableItemBackground to ensure that the View has a pressed state
			final TypedValue outValue = new TypedValue();
			getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
				true);
			textView.setBackgroundResource(outValue.resourceId);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// If we're running on ICS or newer, enable all-caps
			textView.setAllCaps(true);
		}

		// 16dp on every side, for example 48px at density 3.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		return textView;
	}

	/**
	 * Builds one tab per adapter page, using the pager's current adapter and its titles as they
	 * are at this moment.
	 */
	private void populateTabStrip()
	{
		final PagerAdapter adapter = viewPager.getAdapter();
		// One listener is shared by all tabs; it finds the tab's index by comparing view identity.
		final View.OnClickListener tabClickListener = new TabClickListener(this);

		for (int i = 0; i < adapter.getCount(); i++)
		{
			View tabView = null;
			TextView tabTitleView = null;

			// Inflated without attaching because the tab is added to the strip below, after its
			// title and listener are set.
			if (tabViewLayoutId != 0)
			{
				// If there is a custom tab view layout id set, try and inflate it
				tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip,
					false);
				tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
			}

			if (tabView == null)
			{
				tabView = createDefaultTabView(getContext());
			}

			// Falls back to the tab view itself as the title when no child with tabViewTextId was
			// found.
			if (tabTitleView == null && TextView.class.isInstance(tabView))
			{
				tabTitleView = (TextView) tabView;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(tabClickListener);

			tabStrip.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (viewPager != null)
		{
			// Restores the strip's scroll position for the pager's current page whenever the view
			// is attached again.
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Scroll the holder layout so that the selected tab remains visible.
	 * Properly positioned so that it looks visually pleasing, scrolls left or
	 * right so that the selected tab leaves enough margin for the next tab to
	 * be seen.
	 */
	final void scrollToTab(final int tabIndex, final int positionOffset)
	{
		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
		{
			return;
		}

		final View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null)
		{
			// positionOffset is in pixels here, not a fraction.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// Only the first tab at rest scrolls to exactly its left edge; any other case keeps
			// titleOffset of margin, e.g. left 300 with margin 48 gives scrollX 252.
			if (tabIndex > 0 || positionOffset > 0)
			{
				// If we're not at the first child and are mid-scroll, make sure we obey the offset
				targetScrollX -= titleOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}
}
