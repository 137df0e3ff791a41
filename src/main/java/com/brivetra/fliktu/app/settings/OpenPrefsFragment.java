/*
 * Builds the link opening settings: a demo toggle, a single-select default browser chooser and a
 * multi-select list of override apps. The toggle follows QuickSetup.isSetupVerified and sends
 * changes to OpenToggleListener. The default chooser lists the unfiltered resolver's link targets
 * and reports to DefaultAppListener. The override list is built from Prefs.overrides and reports
 * to AlternativesListener, or is removed when there are no overrides.
 */
package com.brivetra.fliktu.app.settings;

import android.os.Bundle;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.apps.AppInfoItem;
import com.brivetra.fliktu.apps.IntentUtils;
import com.brivetra.fliktu.apps.QuickSetup;
import com.brivetra.fliktu.apps.ResolveGroup;
import com.brivetra.fliktu.apps.TargetResolver;
import com.brivetra.fliktu.effects.Prefs;
import com.brivetra.fliktu.widget.AppChooserPreference;
import com.brivetra.fliktu.widget.FlickMode;
import com.brivetra.fliktu.widget.FlikuDemoPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class OpenPrefsFragment extends BasePrefsFragment {
    private FlikuDemoPreference demoPreference;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addPreferencesFromResource(R.xml.prefs_open);
        setupEnableToggle();
        setupDefaultApp();
        setupAlternatives();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The setup state is reread on every resume. OpenToggleListener rejects a switch to on, so
        // this reread is what shows the toggle checked once setup is verified.
        refreshEnableToggle();
    }

    private void setupEnableToggle() {
        demoPreference = (FlikuDemoPreference) findPreference("pref_open_enable");
        demoPreference.setTitle(R.string.pref_open_enable);
        demoPreference.setSummary(getString(R.string.pref_open_top_description));
        demoPreference.setVersion(FlickMode.TAP_AND_FLICK);
        refreshEnableToggle();
    }

    private void refreshEnableToggle() {
        FlikuDemoPreference demoPreference = (FlikuDemoPreference) findPreference("pref_open_enable");
        demoPreference.setChecked(QuickSetup.isSetupVerified());
        // A new listener is attached on each refresh and replaces the previous one.
        demoPreference.setOnPreferenceChangeListener(new OpenToggleListener(this));
    }

    private void setupDefaultApp() {
        AppChooserPreference appPref = (AppChooserPreference) findPreference("pref_open_default");
        appPref.setMessage(R.string.pref_open_default_empty);
        TargetResolver resolver = getUnfilteredBrowseResolver();
        // May be null. In that case no selection or icon is set, and the link targets are still
        // offered.
        ResolveGroup prefApp = resolver.getPreferredTarget();

        appPref.setMultiSelect(false);
        if (prefApp != null) {
            appPref.setSelection(prefApp);
            appPref.setIcon(prefApp.getIcon());
        }
        // The link targets are copied into a new ArrayList, so the chooser does not hold the
        // resolver's own list.
        appPref.setAppItems(new ArrayList(resolver.getLinkTargets()));
        appPref.setSelectionListener(new DefaultAppListener(this));
    }

    private void setupAlternatives() {
        AppChooserPreference alternativesPref = (AppChooserPreference) findPreference("pref_open_default_specifics");
        alternativesPref.setMessage(R.string.pref_open_alternatives_empty);
        Set<String> overridePkgs = Prefs.overrides();
        // An empty stored set is handled like a missing one, so the row is removed in both cases.
        if (overridePkgs != null && overridePkgs.isEmpty()) {
            overridePkgs = null;
        }
        if (overridePkgs != null) {
            ArrayList<AppInfoItem> entityItems = new ArrayList<>();
            for (String pkg : overridePkgs) {
                // Packages for which getAppInfoItem gives null are skipped, so the list can be
                // shorter than the stored set, or even empty.
                AppInfoItem item = IntentUtils.getAppInfoItem(pkg);
                if (item != null) {
                    entityItems.add(item);
                }
            }
            AppInfoItem.sortByLabel(entityItems);
            ArrayList<AppInfoItem> selectedItems = new ArrayList<>(entityItems);
            Set<String> disabledOverrides = Prefs.disabledOverrides();
            // All overrides start checked, and those in the disabled set are unchecked through the
            // iterator's remove. Example: overrides a, b and c with b disabled give entities a, b,
            // c and selection a, c.
            if (disabledOverrides != null) {
                for (Iterator<AppInfoItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                    AppInfoItem item = iterator.next();
                    if (disabledOverrides.contains(item.getPackageName())) {
                        iterator.remove();
                    }
                }
            }
            alternativesPref.setMultiSelect(true);
            alternativesPref.setSelectedItems(selectedItems);
            alternativesPref.setEntityItems(entityItems);
            alternativesPref.setSelectionListener(new AlternativesListener(this, entityItems));
        } else {
            getPreferenceScreen().removePreference(alternativesPref);
        }
    }
}
