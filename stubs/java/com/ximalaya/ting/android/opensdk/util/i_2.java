// Stand-in for the open SDK's (obfuscated) converters between tracks, radios and schedules.
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class i_2 {

    /** The radio a radio track plays. */
    public static Radio a(Track track) {
        Radio radio = new Radio();
        radio.setDataId(track.getRadioId());
        radio.setKind("radio");
        radio.setRadioName(track.getRadioName());
        radio.setProgramName(track.getTrackTitle());
        radio.setCoverUrlSmall(track.getCoverUrlSmall());
        radio.setCoverUrlLarge(track.getCoverUrlLarge());
        return radio;
    }

    /** The schedule a radio track plays. */
    public static Schedule b(Track track) {
        Schedule schedule = new Schedule();
        schedule.setDataId(track.getDataId());
        schedule.setKind("schedule");
        schedule.setRadioId(track.getRadioId());
        schedule.setRadioName(track.getRadioName());
        schedule.setRelatedProgram(program(track.getDataId(), track.getTrackTitle(), track.getCoverUrlLarge()));
        return schedule;
    }

    /** The schedule airing on the radio. */
    public static Schedule a(Radio radio) {
        Schedule schedule = new Schedule();
        schedule.setDataId(radio.getScheduleID());
        schedule.setKind("schedule");
        schedule.setRadioId(radio.getDataId());
        schedule.setRadioName(radio.getRadioName());
        schedule.setStartTime(radio.getStartTime());
        schedule.setEndTime(radio.getEndTime());
        schedule.setRelatedProgram(program(radio.getScheduleID(), radio.getProgramName(), radio.getCoverUrlLarge()));
        return schedule;
    }

    /** A track playing the schedule. */
    public static Track a(Schedule schedule) {
        Track track = new Track();
        track.setDataId(schedule.getDataId());
        track.setKind("schedule");
        track.setRadioId(schedule.getRadioId());
        track.setRadioName(schedule.getRadioName());
        Program program = schedule.getRelatedProgram();
        if (program != null) {
            track.setTrackTitle(program.getProgramName());
            track.setCoverUrlLarge(program.getBackPicUrl());
        }
        return track;
    }

    /** A track playing the radio, or with airing set its current schedule. */
    public static Track a(Radio radio, boolean airing) {
        Track track = new Track();
        track.setDataId(airing ? radio.getScheduleID() : radio.getDataId());
        track.setKind(airing ? "schedule" : "radio");
        track.setRadioId(radio.getDataId());
        track.setRadioName(radio.getRadioName());
        track.setTrackTitle(radio.getProgramName());
        track.setCoverUrlSmall(radio.getCoverUrlSmall());
        track.setCoverUrlLarge(radio.getCoverUrlLarge());
        return track;
    }

    private static Program program(long id, String name, String cover) {
        Program program = new Program();
        program.setProgramId(id);
        program.setProgramName(name);
        program.setBackPicUrl(cover);
        return program;
    }
}
