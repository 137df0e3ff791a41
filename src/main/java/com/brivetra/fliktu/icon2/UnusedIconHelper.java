/*
 * Declares a package-private class whose body is empty.
 */
package com.brivetra.fliktu.icon2;

class UnusedIconHelper {
}
