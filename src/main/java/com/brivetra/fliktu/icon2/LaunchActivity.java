package com.brivetra.fliktu.icon2;

/**
 * Simple data holder for launch activity information.
 * Holds the class name of a package's launch activity, if any.
 */
class LaunchActivity {

	/**
	 * Null when the package has no launch intent, or the intent has no component.
	 */
	public final String className;

    LaunchActivity(String className) {
        this.className = className;
    }
}
