package com.brivetra.fliktu.widget;

/**
 * Called when the grid begins to show all its cells.
 */
public interface DismissListener {
    void onAllActive();
}
