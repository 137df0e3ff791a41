package com.brivetra.fliktu.apps;

import android.content.DialogInterface;

/**
 * OK on the set-up intro begins the set-up run.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    final QuickSetup setup;

    DialogClickListener(QuickSetup setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setup.begin();
    }
}
