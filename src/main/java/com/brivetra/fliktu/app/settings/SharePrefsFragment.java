/*
 * Shows the share settings. Its demo toggle is checked only when the system resolves a plain-text
 * send chooser to this app's own package. The check runs again on create and on every resume, and
 * each run attaches a new ShareToggleListener with the send intent and the chooser intent.
 */
package com.brivetra.fliktu.app.settings;

import android.content.Intent;
import android.os.Bundle;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.R;
import com.brivetra.fliktu.apps.IntentUtils;
import com.brivetra.fliktu.apps.QuickSetup;
import com.brivetra.fliktu.widget.FlickMode;
import com.brivetra.fliktu.widget.FlikuDemoPreference;

public class SharePrefsFragment extends BasePrefsFragment {
    private FlikuDemoPreference demoPreference;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addPreferencesFromResource(R.xml.prefs_share);
        // refreshShareState writes to demoPreference, which setupShareToggle assigns first.
        setupShareToggle();
        refreshShareState();
    }

    private void setupShareToggle() {
        demoPreference = (FlikuDemoPreference) findPreference("pref_share_enable");
        demoPreference.setTitle("Использовать Fliktu для обмена");
        demoPreference.setSummary(getString(R.string.pref_share_top_description));
        demoPreference.setVersion(FlickMode.SHARE);
        refreshShareState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshShareState();
    }

    private void refreshShareState() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, QuickSetup.getSourceUrl())
                .setType("text/plain");
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.select_fliktu));
        String pkgName = IntentUtils.getResolvedPackage(chooserIntent);
        // A null package or any other package leaves the toggle unchecked, because equals on this
        // app's package name is false in both cases.
        boolean useFliktu = App.getAppContext().getPackageName().equals(pkgName);
        demoPreference.setChecked(useFliktu);
        demoPreference.setOnPreferenceChangeListener(new ShareToggleListener(this, intent, chooserIntent));
    }
}
