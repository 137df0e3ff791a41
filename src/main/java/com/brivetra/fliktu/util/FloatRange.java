/*
 * Holds an immutable min and max pair and offers static helpers on float ranges. normalize maps a
 * value to a 0-to-1 fraction, lerp maps a fraction back into the range, and clamp bounds a value.
 * ClampMode picks which ends of the range are enforced. interpolate is lerp applied to the stored
 * bounds.
 */
package com.brivetra.fliktu.util;

public class FloatRange {

    //=============================================================
    //Fields
    //=============================================================

    public final float min;
    public final float max;


    //=============================================================
    //Constructors
    //=============================================================

    public FloatRange(final float min, final float max){
        this.min = min;
        this.max = max;
    }

    //=============================================================
    //Public methods
    //=============================================================

    public float interpolate(final float alpha, final ClampMode clamp){
        return lerp(min, max, alpha, clamp);
    }
    
    //=============================================================
    //Helper methods
    //=============================================================
    
    public static float normalize(final float min, final float max, float value){
    	final float result;        
        if (value <= min){
            result = 0;
        } else if (value >= max){
            result = 1;
        } else {
            result = (value - min) / (max - min);
        }
        return result;
    }
    
    public static float normalize(final float min, final float max, float value, final ClampMode clamp){
    	float result;
    	// The MIN and MAX checks are independent. For min 10 and max 20, a value of 25 gives 1
    	// with MAX or BOTH, and 1.5 with NONE or MIN. A value of 5 gives 0 with MIN or BOTH, and
    	// -0.5 otherwise.
    	boolean clampEnabled = clamp == ClampMode.MIN || clamp == ClampMode.BOTH;
        
        if (clampEnabled && value < min){
			result = 0f;
		} else {
            clampEnabled = clamp == ClampMode.MAX || clamp == ClampMode.BOTH;
            if (clampEnabled && value > max){
                result = 1f;
            } else {
		        // No clamping applies on this path. If min equals max, float division gives
		        // infinity or NaN.
		        result = (value - min) / (max - min);
            }
		}
        
        return result;
    }
    
    public static float lerp(final float min, final float max, float t, final ClampMode clamp){
    	float result;
    	// For min 10 and max 20, t = 1.5 gives 20 under MAX or BOTH, and extrapolates to 25
    	// otherwise. t = -0.5 gives 10 under MIN or BOTH, and 5 otherwise.
    	boolean clampEnabled = clamp == ClampMode.MIN || clamp == ClampMode.BOTH;
        
    	if (clampEnabled && t < 0f){
            result = min;
		} else {
            clampEnabled = clamp == ClampMode.MAX || clamp == ClampMode.BOTH;
            if (clampEnabled && t > 1f){
                result = max;
            } else {
                result = min + (max - min) * t;
            }
		}

        return result;
    }
    
    public static float clamp(final float min, final float max, final float value){
    	// min is applied last, so when min is greater than max the result is min. For example,
    	// clamp(5, 3, 4) returns 5.
    	return Math.max(Math.min(value, max), min);
    }

}
