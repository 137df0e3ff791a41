/*
 * Listener that receives a chooser preference and its selection as a raw list.
 */
package com.brivetra.fliktu.widget;

import java.util.List;

public interface AppChooserListener
{
	void onSelectionChanged(AppChooserPreference preference, List selection);
}
