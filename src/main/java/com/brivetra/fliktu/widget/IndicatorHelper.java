/*
 * Empty package-private class with no fields or methods.
 */
package com.brivetra.fliktu.widget;

class IndicatorHelper
{
}
