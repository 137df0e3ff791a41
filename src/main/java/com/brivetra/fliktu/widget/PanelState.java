/*
 * Two panel states: open and dismissed.
 */
package com.brivetra.fliktu.widget;

enum PanelState
{
	OPEN,
	DISMISS
}
