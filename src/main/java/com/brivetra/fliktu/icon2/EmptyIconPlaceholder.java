/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivetra.fliktu.icon2;

class EmptyIconPlaceholder {

}
