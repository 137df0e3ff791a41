/*
 * Holds one public static array of twenty bytes, shared by reference with every reader.
 */
package com.brivetra.fliktu.util;

public class ByteTable {

    //=============================================================
    //Fields
    //=============================================================

    public static final byte[] table = new byte[]{
		0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0
	};

}
