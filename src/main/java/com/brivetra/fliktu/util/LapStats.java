/*
 * Holds lap timing figures in public mutable fields that callers fill in. toString prints every
 * field on one line wrapped in braces.
 */
package com.brivetra.fliktu.util;

public class LapStats {

    //=============================================================
    //Fields
    //=============================================================

    public long totalTime;
    public long laps;
    public float avgLap;
    public long minLap;
    public long maxLap;
    
    //=============================================================
    //Object overrides
    //=============================================================

  
    @Override
	public String toString() {
		return "{totalTime=" + totalTime + ", laps=" + laps + ", avgLap="
				+ avgLap + ", minLap=" + minLap + ", maxLap="+maxLap+"}";
	}

}
