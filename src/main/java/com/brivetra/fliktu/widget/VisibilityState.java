/*
 * Visibility stages the grid can be set to; PickerScrollListener switches it to SHOW_ALL.
 */
package com.brivetra.fliktu.widget;

public enum VisibilityState {
    HIDDEN, SHOW_PRIORITY, SHOW_ALL
}
