package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

/**
 * Passes track taps to the presenter and records a click trace for each one.
 */
class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final AlbumFragmentH fragment;

    ItemClickListener(AlbumFragmentH fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The presenter receives the whole list and the tapped position. All rows are then redrawn
        // after it has handled the tap.
        fragment.getPresenter().onTrackClick(fragment.trackAdapter.getData(), i);
        baseQuickAdapter.notifyDataSetChanged();

        IOTTrackFull item = fragment.trackAdapter.getItem(i);
        // The trace is sent only when the position maps to an item.
        if (item != null) {
            TraceBuilder trace = StatEvents.createClickEvent();
            trace.setPage("albumDetailPage");
            trace.setItem("listItem");
            trace.put("position", i);
            trace.put("trackId", item.getId());
            trace.put("albumId", fragment.getPresenter().getAlbumId());
            trace.put("announcerId", fragment.getPresenter().getAnnouncerId());
            trace.send();
        }
    }
}
