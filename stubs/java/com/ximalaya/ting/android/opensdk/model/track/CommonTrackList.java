// Stand-in for the maker's open SDK model: a play list of tracks with its request params.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;
import java.util.Map;

public class CommonTrackList<T extends Track> {
    private List<T> tracks;
    private Map<String, String> params;

    public static <T extends Track> CommonTrackList<T> newInstance() {
        return new CommonTrackList<>();
    }

    public List<T> getTracks() {
        return tracks;
    }

    public void setTracks(List<T> tracks) {
        this.tracks = tracks;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
