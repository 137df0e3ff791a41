package com.brivetra.fliktu.util;

/**
 * Chooses which ends of a range FloatRange.normalize and lerp clamp.
 */
public enum ClampMode {
    NONE,
    MIN,
    MAX,
    BOTH
}
