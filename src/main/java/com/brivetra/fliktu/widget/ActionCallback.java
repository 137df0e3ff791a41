/*
 * Callback interface with one event method that takes no arguments and returns nothing.
 */
package com.brivetra.fliktu.widget;

public interface ActionCallback
{
	void onEvent();
}
