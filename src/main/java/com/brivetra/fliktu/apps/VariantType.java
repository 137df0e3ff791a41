/*
 * Records which intent an AppEntry came from: the primary or alternate query, or the caller's
 * initial intents.
 */
package com.brivetra.fliktu.apps;

public enum VariantType {

    PRIMARY,
    SECONDARY,
    INITIAL;

}
