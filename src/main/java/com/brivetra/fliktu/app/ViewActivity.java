/*
 * ChooserActivity subclass adding no members, giving the chooser a separate activity name.
 */
package com.brivetra.fliktu.app;

public class ViewActivity extends ChooserActivity {
}
