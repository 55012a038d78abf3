/*
 * Fetches one-key-listen channels and a channel's tracks through the CarHttpClient singleton, each
 * time with a parser that reads the response text via HttpResponse. Channels are parsed as a list
 * of the caller's OneKeyListenChannel subclass and wrapped in a OneKeyListenChannelList. Tracks
 * are parsed as IOTTrackFull, turned into Track with asTrack and wrapped in a CommonTrackList.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.OneKeyListenChannel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.OneKeyListenChannelList;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.httputil.HttpResponse;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyListenRequest {

    public static <T extends OneKeyListenChannel> void fetchOneKeyListenChannels(String channelProperty, final ResultCallback<OneKeyListenChannelList<T>> callback, final Class<T> clazz) {
        Map<String, String> params = new HashMap<>();
        // channel_property is sent only for a non-empty channelProperty; null or an empty string
        // leaves the param map empty.
        if (!TextUtils.isEmpty(channelProperty)) {
            params.put("channel_property", channelProperty);
        }
        CarHttpClient.getInstance().request(ApiUrls.oneKeyListenChannelsUrl(), params, callback, new CarHttpClient.ResponseParser<OneKeyListenChannelList<T>>() {

            @Override
            public OneKeyListenChannelList<T> success(String response) throws Exception {
                // 构建 List<T> 的泛型类型后再解析
                // Java generics are erased, so T is unknown at runtime. The element type must come
                // from clazz, or the entries would not be built as T.
                List<T> channels = (List<T>) HttpResponse.a(TypeToken.getParameterized(List.class, clazz).getType(), response);
                return new OneKeyListenChannelList<T>(channels);
            }
        });
    }

    public static void fetchOneKeyListenTracks(int channelId, ResultCallback<CommonTrackList<Track>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url_support", "true");
        // The {id} placeholder in the URL template is replaced with the channel id as text, so
        // channel 12 gives .../one_key_listen/12/tracks; url_support=true goes with every track
        // request.
        CarHttpClient.getInstance().request(ApiUrls.oneKeyListenTracksUrl().replace("{id}", channelId + ""), map, callback, new CarHttpClient.ResponseParser<CommonTrackList<Track>>() {
            @Override
            public CommonTrackList<Track> success(String response) throws Exception {
                List<IOTTrackFull> data = (List<IOTTrackFull>) HttpResponse.a(new TypeToken<List<IOTTrackFull>>() {
                }.getType(), response);
                List<Track> tracks = new ArrayList<>();
                // Converted one by one in response order with asTrack, the same mapping that
                // ItemConverter.toTracks performs.
                for (IOTTrackFull iotTrackFull : data) {
                    tracks.add(iotTrackFull.asTrack());
                }
                // Only the track list of the new CommonTrackList is set here.
                CommonTrackList<Track> commonTrackList = CommonTrackList.newInstance();
                commonTrackList.setTracks(tracks);
                return commonTrackList;
            }
        });
    }
}
