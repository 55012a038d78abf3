/*
 * Pulls display data out of a PlayableModel by checking whether it is a Track, Radio or Schedule.
 * getCoverUrl picks a cover image with size fallbacks, and toPlayBean combines that cover with a
 * title and a content line into a PlayBean. getProgramName2 returns a program name, or an empty
 * string when none is found.
 */
package com.ximalaya.ting.android.car.tools;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.model.PlayBean;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class PlayableModelUtils {

    /**
     * Tracks try the middle, large and small cover in that order, and radios try large then small.
     * A schedule returns its related program's back picture directly, so that value is not
     * replaced by an empty string. Null or any other type returns "".
     */
    public static String getCoverUrl(PlayableModel model) {
        String url = "";
        if (model instanceof Track) {
            Track track = (Track) model;
            url = track.getCoverUrlMiddle();
            if (TextUtils.isEmpty(url)) {
                url = track.getCoverUrlLarge();
            }
            if (TextUtils.isEmpty(url)) {
                url = track.getCoverUrlSmall();
            }
        } else if (model instanceof Radio) {
            Radio radio = (Radio) model;
            url = radio.getCoverUrlLarge();
            if (TextUtils.isEmpty(url)) {
                url = radio.getCoverUrlSmall();
            }
        } else if (model instanceof Schedule) {
            Schedule schedule = (Schedule) model;
            if (schedule.getRelatedProgram() != null) {
                return schedule.getRelatedProgram().getBackPicUrl();
            }
        }
        return url;
    }

    public static PlayBean toPlayBean(PlayableModel model){
        PlayBean playBean = new PlayBean();
        playBean.setCover(getCoverUrl(model));
        if (model instanceof Radio){
            playBean.setTitle(((Radio) model).getRadioName());
            playBean.setContent(((Radio) model).getProgramName());
        }else if (model instanceof Schedule){
            playBean.setTitle(((Schedule) model).getRadioName());
            if (((Schedule) model).getRelatedProgram() != null) {
                playBean.setContent(((Schedule) model).getRelatedProgram().getProgramName());
            }
        }else if (model instanceof Track){
            playBean.setTitle(((Track) model).getTrackTitle());
            // For a Track, the content depends on the kind. "schedule" uses the radio name and
            // "track" uses the album title when an album is present. Any other kind, such as
            // paid_track, leaves the content unset.
            switch (model.getKind()){
                case "schedule":
                    playBean.setContent(((Track) model).getRadioName());
                    break;
                case "track":
                    if (ListUtils.isNotNull(((Track) model).getAlbum())){
                        playBean.setContent(((Track) model).getAlbum().getAlbumTitle());
                    }
                    break;
            }
        }
        return playBean;
    }


    public static String getProgramName2(PlayableModel programModel) {
        // Null input, a schedule with no related program, and any other type all give "", so
        // callers always receive a non-null value unless the model's own getter returns null.
        if (programModel == null) {
            return "";
        }
        if (programModel instanceof Radio) {
            return ((Radio) programModel).getProgramName();
        } else if (programModel instanceof Schedule) {
            Schedule schedule = (Schedule) programModel;
            return schedule.getRelatedProgram() != null ? schedule.getRelatedProgram().getProgramName() : "";
        } else if (programModel instanceof Track) {
            return ((Track) programModel).getTrackTitle();
        }
        return "";
    }

}
