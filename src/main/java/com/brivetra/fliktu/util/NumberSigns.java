/*
 * Maps a float to -1, 0 or 1 by its sign. NaN fails both tests and gives 0.
 */
package com.brivetra.fliktu.util;

public class NumberSigns {

    public static int sign(final float value){
        int answer = 0;
        if (value > 0){
            answer++;
        } else if (value < 0){
            answer--;
        }
        return answer;
    }

}
