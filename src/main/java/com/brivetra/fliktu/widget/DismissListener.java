package com.brivetra.fliktu.widget;

/**
 * Called after a dismiss animation ends.
 */
public interface DismissListener {
    void onDismiss();
}
