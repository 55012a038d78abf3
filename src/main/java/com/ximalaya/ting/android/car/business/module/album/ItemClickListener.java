/*
 * Handles taps on track rows in the album list. onItemClick boxes the position into a join point
 * and passes a closure holding the listener, adapter, view, position and join point to
 * ClickAspect. handleItemClick then asks the presenter to act on the tapped track, redraws the
 * list, and sends a click event with the position and ids when the adapter has an item at that
 * position.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import aspect.ClickAspect;

class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private static JoinPoint.StaticPart onItemClickStaticPart;

    static {
        Factory factory = new Factory("AlbumFragmentH.java", ItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.ximalaya.ting.android.car.business.module.album.AlbumFragmentH$ItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "baseQuickAdapter:view:i", "",
                "void"), 0);
    }

    /**
     * Gives the static handler access to the fragment's presenter and track adapter.
     */
    final AlbumFragmentH fragment;

    ItemClickListener(AlbumFragmentH fragment) {
        this.fragment = fragment;
    }

    // The click runs through ClickAspect, which invokes handleItemClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
        // The closure state keeps the same order as handleItemClick's parameters: listener,
        // adapter, view, boxed position, join point.
        Object[] state = {this, baseQuickAdapter, view, Conversions.intObject(i), joinPoint};
        ClickAspect.aspectOf().aroundClick(new AlbumFragmentHItemClickInvoker(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleItemClick(ItemClickListener listener, BaseQuickAdapter baseQuickAdapter, View view, int i,
                                      JoinPoint joinPoint) {
        AlbumFragmentH fragment = listener.fragment;
        // The presenter gets the full data list and the position, then every row is redrawn to
        // show what the presenter changed.
        fragment.getPresenter().onTrackClick(fragment.trackAdapter.getData(), i);
        baseQuickAdapter.notifyDataSetChanged();

        // The item is read after the presenter call. The tracking event is skipped when getItem
        // returns null for the position.
        IOTTrackFull item = fragment.trackAdapter.getItem(i);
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
