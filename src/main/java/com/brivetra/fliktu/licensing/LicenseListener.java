package com.brivetra.fliktu.licensing;

/**
 * Told when a licence check has finished and its answer has been recorded.
 */
public interface LicenseListener {
    void onStopped();
}
