/*
 * Handles picker grid events. A tap shows the overlay at the icon's center in the app's color and
 * launches the app, a long press offers a report dialog, and a background tap dismisses the
 * picker.
 */
package com.brivetra.fliktu.app;

import android.app.AlertDialog;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.widget.AppCellView;
import com.brivetra.fliktu.widget.AppGridListener;

class PickerClickListener implements AppGridListener {
    final ChooserActivity activity;

    PickerClickListener(ChooserActivity act) {
        activity = act;
    }

    @Override
    public void onCellClick(AppCellView clicked, AppItem choice) {
        // getIconCenter fills this with x at index 0 and y at index 1.
        int[] iconWindowOffset = new int[2];
        clicked.getIconCenter(iconWindowOffset);
        activity.windowHelper.showAt(iconWindowOffset[0], iconWindowOffset[1], choice.getColor());

        activity.launchChoice(choice, clicked, true);
    }

    @Override
    public void onCellLongClick(AppCellView clicked, AppItem choice) {
        final String appName = choice.getAppName();
        final String message = activity.getString(R.string.not_exported_error, appName, appName);
        // Choosing report sends the not-exported email through ReportClickListener, while OK just
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.report, new ReportClickListener(this, choice))
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onBackgroundTap() {
        activity.picker.dismiss();
    }
}
