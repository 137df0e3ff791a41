/*
 * Dialog button handler that emails a not-exported report for the chosen app. It uses the resolved
 * request's action name as the intent type.
 */
package com.brivetra.fliktu.app;

import android.content.DialogInterface;

class ReportClickListener implements DialogInterface.OnClickListener {
	final PickerClickListener clickListener;
	final AppItem choice;
	ReportClickListener(PickerClickListener listener, AppItem app) {
		clickListener = listener;
		choice = app;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChooserActivity.sendNotExportedReport(clickListener.activity, choice, clickListener.activity.resolver.getRequest().getActionName());
	}
}
