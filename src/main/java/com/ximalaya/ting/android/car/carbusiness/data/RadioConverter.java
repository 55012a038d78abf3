/*
 * Copies a player Radio's id, name, current programme name, schedule id and both cover URLs into a
 * new IOTRadio whose kind is "radio". A null radio gives null.
 */
package com.ximalaya.ting.android.car.carbusiness.data;

import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

/**
 * Turns the player's Radio into the app's IOTRadio, the inverse of IOTRadio.asRadio.
 */
public class RadioConverter {

    public static IOTRadio toIOTRadio(Radio radio) {
        if (radio == null) {
            return null;
        }
        IOTRadio iotRadio = new IOTRadio();
        iotRadio.setId(radio.getDataId());
        // The kind is fixed, because every input here is a Radio.
        iotRadio.setKind("radio");
        iotRadio.setName(radio.getRadioName());
        iotRadio.setPlayingProgramName(radio.getProgramName());
        iotRadio.setPlayingProgramId(radio.getScheduleID());
        iotRadio.setSmallCoverUrl(radio.getCoverUrlSmall());
        iotRadio.setLargeCoverUrl(radio.getCoverUrlLarge());
        return iotRadio;
    }
}
