/*
 * Static converters between opensdk model types. One copies the display and identity fields of a
 * search item into a new IOTLive. The other maps a list of IOTTrackFull to Track through asTrack,
 * keeping input order.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust;

import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemConverter {
    public static IOTLive toLive(IOTSearchItem searchItem) {
        IOTLive live = new IOTLive();
        live.setCategoryName(searchItem.getCategoryName());
        live.setCoverLarge(searchItem.getCoverLarge());
        live.setCoverMiddle(searchItem.getCoverMiddle());
        live.setCoverSmall(searchItem.getCoverSmall());
        // The search item's generic id becomes the live id, while the room id is copied as its own
        // field.
        live.setLiveId(searchItem.getId());
        live.setRoomId(searchItem.getRoomId());
        live.setPlayCount(searchItem.getPlayCount());
        live.setName(searchItem.getName());
        live.setNickName(searchItem.getNickName());
        live.setUid(searchItem.getUid());
        live.setStatus(searchItem.getStatus());
        return live;
    }

    public static List<Track> toTracks(List<IOTTrackFull> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            // Empty input, as ListUtils.isEmpty judges it, returns Collections.emptyList(), which
            // is immutable; only the non-empty path yields a list the caller can add to.
            return Collections.emptyList();
        }
        List<Track> result = new ArrayList<>();
        for (IOTTrackFull data : dataList) {
            result.add(data.asTrack());
        }
        return result;
    }
}
