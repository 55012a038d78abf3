/*
 * Handles taps on author album list items by routing each click through ClickAspect's around
 * advice. onItemClick builds a join point and a state array, wraps them in
 * AuthorAlbumItemClickInvoker, and passes that to aroundClick. The static handleItemClick does the
 * real work: it opens the tapped album and sends a click statistic with the position, album id and
 * announcer id.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import aspect.ClickAspect;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class AuthorAlbumItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Built once by the static initializer and shared by every instance. Each join point made in
     * onItemClick points to this description of the intercepted method.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    /**
     * This is the fragment whose adapter supplies the album list when a click is handled.
     */
    final AuthorAlbumFragmentH fragment;

    static {
        initJoinPoints();
    }

    AuthorAlbumItemClickListener(AuthorAlbumFragmentH fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory;
        onItemClickStaticPart = (factory = new Factory("AuthorAlbumFragmentH.java", AuthorAlbumItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.ximalaya.ting.android.car.business.module.album.AuthorAlbumFragmentH$1",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "baseQuickAdapter:view:position", "", "void"), 84);
    }

    // The click runs through ClickAspect, which invokes handleItemClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                new Object[]{baseQuickAdapter, view, Conversions.intObject(position)});
        ClickAspect aspect = ClickAspect.aspectOf();
        // The array order must match the casts in AuthorAlbumItemClickInvoker.run. The position is
        // boxed because the array holds objects.
        Object[] state = {this, baseQuickAdapter, view, Conversions.intObject(position), joinPoint};
        aspect.aroundClick(new AuthorAlbumItemClickInvoker(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleItemClick(AuthorAlbumItemClickListener listener, BaseQuickAdapter baseQuickAdapter,
                                      View view, int position, JoinPoint joinPoint) {

        // The albums come from the fragment's current adapter field, not from the adapter passed
        // in.
        List albums = listener.fragment.adapter.getData();
        // Missing data or an out-of-range position is ignored. For example, position 5 with 5
        // albums returns without opening anything or sending a statistic.
        if (null == albums || position < 0 || position >= albums.size()) {
            return;
        }

        IOTAlbumFull data = (IOTAlbumFull) albums.get(position);
        FragmentUtils.showAlbumById(data.getId());
        TraceBuilder builder = StatEvents.createClickEvent();
        builder.setPage("authorAlbumPage");
        builder.setAction("listItem");
        builder.put("position", position);
        builder.put("albumId", data.getId());
        builder.put("announcerId", data.getAnnouncer().getId());
        builder.send();
    }

}
