/*
 * Settings screen built as a ViewPager whose six sections are SettingsTab objects for share, open,
 * copy, menu, flick and about, all sharing one pair of color resources. onCreate creates
 * QuickSetup from the saved state and resolves two browse-intent target lists before the layout is
 * built. It then copies per-page colors from the adapter into a ColorChangingView and links the
 * pager, tab strip and page-change listener. QuickSetup starts again on every resume and writes
 * its state into each saved-instance bundle, which the next onCreate passes back to its
 * constructor.
 */
package com.brivetra.fliktu.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.apps.IntentUtils;
import com.brivetra.fliktu.apps.QuickSetup;
import com.brivetra.fliktu.apps.TargetResolver;
import com.brivetra.fliktu.licensing.Bridge;
import com.brivetra.fliktu.widget.ColorChangingView;
import com.brivetra.fliktu.widget.SlidingTabLayout;

public class SettingsActivity extends BaseActivity {
    private SettingsPagerAdapter adapter;
    ColorChangingView appBarBackground;
    private ViewPager pager;
    private SlidingTabLayout tabLayout;
    private TargetResolver browseResolver;
    private TargetResolver unfilteredBrowseResolver;
    private QuickSetup quickSetup;

    /**
     * Field initializers run during construction, so every tab receives this activity before
     * onCreate, its views or QuickSetup exist.
     */
    final SettingsTab[] sections = new SettingsTab[] {
            new ShareSettingsTab(this, R.string.feature_title_share, R.color.settings_app_bar_bg_open, R.color.settings_status_bar_bg_open),
            new OpenSettingsTab(this, R.string.feature_title_open, R.color.settings_app_bar_bg_open, R.color.settings_status_bar_bg_open),
            new CopySettingsTab(this, R.string.feature_title_copy, R.color.settings_app_bar_bg_open, R.color.settings_status_bar_bg_open),
            new MenuSettingsTab(this, R.string.feature_title_menu, R.color.settings_app_bar_bg_open, R.color.settings_status_bar_bg_open),
            new FlickSettingsTab(this, R.string.feature_title_flick, R.color.settings_app_bar_bg_open, R.color.settings_status_bar_bg_open),
            new AboutSettingsTab(this, R.string.settings_about_tab, R.color.settings_app_bar_bg_open, R.color.settings_status_bar_bg_open),
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // QuickSetup and both resolvers are created before super.onCreate, so they already exist
        // while BaseActivity's onCreate runs.
        quickSetup = new QuickSetup(this, savedInstanceState);
        initResolvers();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        adapter = new SettingsPagerAdapter(this, getFragmentManager());
        appBarBackground = (ColorChangingView) findViewById(R.id.app_bar_bg);
        // One app-bar color per adapter page, indexed by page position.
        int[] topColors = new int[adapter.getCount()];
        for (int i = 0; i < topColors.length; i++) {
            topColors[i] = adapter.getAppBarColor(i);
        }
        appBarBackground.setColors(topColors);
        // Status-bar colors come from getStatusBarColor, one per tab and in the same order.
        int[] statusBarColors = new int[adapter.getCount()];
        for (int i = 0; i < statusBarColors.length; i++) {
            statusBarColors[i] = adapter.getStatusBarColor(i);
        }
        appBarBackground.setStatusBarColors(statusBarColors);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_indicator));
        tabLayout.setViewPager(pager);
        tabLayout.setOnPageChangeListener(new SettingsPageChangeListener(this));
        // Called with (0, 0) once the pager and tabs are linked, before any page-change callback
        // has fired.
        appBarBackground.setPositionOffset(0, 0);
        onSetupComplete();
        Bridge.cleanupDb();
    }

    private void initResolvers() {
        // Both resolvers use the same browse intent; the second is built with filtering disabled.
        browseResolver = new TargetResolver().resolve(IntentUtils.createBrowseIntent(), this);
        unfilteredBrowseResolver = new TargetResolver().setFilterEnabled(false).resolve(IntentUtils.createBrowseIntent(), this);
    }

    public TargetResolver getBrowseResolver() {
        return browseResolver;
    }

    public TargetResolver getUnfilteredBrowseResolver() {
        return unfilteredBrowseResolver;
    }
    public QuickSetup getQuickSetup() {
        return quickSetup;
    }

    private void onSetupComplete() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just after the first onCreate.
        quickSetup.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        quickSetup.saveState(outState);
    }
}
