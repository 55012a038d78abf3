package com.ximalaya.ting.android.car.carbusiness.event.model;

/**
 * A control value to pass on to the car system (code 301).
 */
public class ControlEvent {
    private final int value;

    public ControlEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
