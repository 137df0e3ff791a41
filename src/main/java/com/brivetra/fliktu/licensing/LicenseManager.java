package com.brivetra.fliktu.licensing;

import android.content.Context;

import licensing.stub.LicenseCheckerStub;

/**
 * Runs one licence check per start(): asks the checker, records its answer through Bridge, then
 * tells the listener. The checker stand-in answers at once, on the caller's thread, so the
 * listener is told before start() returns.
 */
public class LicenseManager implements LicenseCheckerStub.Callback {
    private LicenseListener callback;
    private LicenseCheckerStub checker;

    public void setCallback(LicenseListener callback) {
        this.callback = callback;
    }

    /**
     * The context is not needed by the stand-in checker; the checker is made once and reused.
     */
    public void start(Context context) {
        if (checker == null) {
            checker = new LicenseCheckerStub();
        }
        checker.checkAccess(this);
    }

    @Override
    public void onAnswer(boolean allowed) {
        Bridge.recordAnswer(allowed);
        if (callback != null) {
            callback.onStopped();
        }
    }
}
