/*
 * ChooserActivity subclass with no members of its own, started by
 * ClipboardListenerService.shareText.
 */
package com.brivetra.fliktu.app;

public class ShareActivity extends ChooserActivity {
}
