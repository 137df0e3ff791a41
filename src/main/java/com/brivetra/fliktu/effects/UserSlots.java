package com.brivetra.fliktu.effects;

import android.content.ComponentName;
import android.content.SharedPreferences;

/**
 * The app pinned to each menu position, one slot per pref_position_N row of prefs_menu. A slot
 * holds a component or null (automatic). Changes stay in this object until save().
 */
public class UserSlots {
    private static final int SLOT_COUNT = 3;
    // Slot i is stored under "user_slot_" + (i + 1) as a flattened component, "pkg/cls".
    private static final String KEY_PREFIX = "user_slot_";

    private final ComponentName[] slots = new ComponentName[SLOT_COUNT];

    UserSlots() {
        SharedPreferences prefs = Prefs.prefs();
        for (int i = 0; i < SLOT_COUNT; i++) {
            String value = prefs.getString(keyOf(i), null);
            // A value that does not unflatten leaves the slot empty.
            slots[i] = value != null ? ComponentName.unflattenFromString(value) : null;
        }
    }

    public int size() {
        return SLOT_COUNT;
    }

    public ComponentName getSlot(int i) {
        return slots[i];
    }

    /**
     * A null package or class clears the slot.
     */
    public void setSlot(int i, String packageName, String className) {
        if (packageName == null || className == null) {
            slots[i] = null;
        } else {
            slots[i] = new ComponentName(packageName, className);
        }
    }

    public void save() {
        SharedPreferences.Editor editor = Prefs.prefs().edit();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slots[i] == null) {
                editor.remove(keyOf(i));
            } else {
                editor.putString(keyOf(i), slots[i].flattenToString());
            }
        }
        editor.apply();
    }

    /**
     * Number of slots that hold a component.
     */
    public int countSlots() {
        int count = 0;
        for (ComponentName slot : slots) {
            if (slot != null) {
                count++;
            }
        }
        return count;
    }

    private static String keyOf(int i) {
        return KEY_PREFIX + (i + 1);
    }
}
