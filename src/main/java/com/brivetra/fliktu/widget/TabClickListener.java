/*
 * Click listener shared by every tab. It finds the clicked view's index in the tab strip by
 * identity and moves the pager to that page. A view that is not in the strip is ignored.
 */
package com.brivetra.fliktu.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v)
    {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++)
        {
            if (v == tabLayout.tabStrip.getChildAt(i))
            {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
