package com.brivetra.fliktu.util;

public class NamedTimer {

    private final String name;
    private long startTime;


    public NamedTimer(String name) {
        this.name = name;
    }

    public void onStart(){
        // nothing to do
    }

    /**
     * @param event Comment describing this event
     */
    public void onEvent(String event){
        // A zero startTime means the timer has not started, so onStart runs on every event while
        // it stays zero.
        if (startTime == 0){
            onStart();
        }
    }
}
