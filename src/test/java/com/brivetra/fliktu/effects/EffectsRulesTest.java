/*
 * Checks two small rules of the effects package. The shadow offset scales linearly with the stored
 * position, and the changelog is flagged only after the installed version code changes, with a
 * repeat check at the same version leaving a cleared flag cleared.
 */
package com.brivetra.fliktu.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivetra.fliktu.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsRulesTest {

    @Test
    public void shadowScaleFollowsPosition() {
        Host.prepare();
        ShadowPositions.setPosition(0f);
        // The three points fit offset = size × (2 × position − 1): 0 gives −6, 0.5 gives 0 and 1
        // gives 6.
        assertEquals(-6f, ShadowPositions.scaleShadow(6f), 0f);
        ShadowPositions.setPosition(0.5f);
        assertEquals(0f, ShadowPositions.scaleShadow(6f), 0f);
        ShadowPositions.setPosition(1f);
        assertEquals(6f, ShadowPositions.scaleShadow(6f), 0f);
    }

    @Test
    public void changelogIsDueOnlyAfterAnUpgrade() {
        Host.prepare();
        // The app started on a fresh install: nothing is due.
        assertFalse(Prefs.isChangelogPending());
        Changelog.checkUpgrade();
        assertFalse(Prefs.isChangelogPending());

        shadowOf(Host.pm()).getInternalMutablePackageInfo("com.brivetra.fliktu").versionCode = 2;
        Changelog.checkUpgrade();
        assertTrue(Prefs.isChangelogPending());

        Prefs.setChangelogPending(false);
        // The previous check remembered version 2, so checking again at version 2 leaves the flag
        // cleared.
        Changelog.checkUpgrade();
        assertFalse(Prefs.isChangelogPending());
    }
}
