/*
 * Callback that TargetResolver.dispatch calls on each registered listener after it re-runs
 * resolve.
 */
package com.brivetra.fliktu.apps;

public interface ResolveListener {

    void onTargetsResolved(TargetResolver resolver);

}
