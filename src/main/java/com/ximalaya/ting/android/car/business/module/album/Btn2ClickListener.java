/*
 * Handles taps on whichever purchase button shows the VIP text, since the fragment attaches it in
 * showBuyButtons. onClick builds a join point, reports it to PluginAgent, and dispatches a closure
 * that leads to handleBtn2Click, which asks the presenter to start VIP purchase.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectDispatcher;

class Btn2ClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("AlbumFragmentH.java", Btn2ClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.ximalaya.ting.android.car.business.module.album.AlbumFragmentH$Btn2ClickListener",
                "android.view.View", "v", "", "void"), 0);
    }

    /**
     * Only read by handleBtn2Click to reach the presenter.
     */
    final AlbumFragmentH fragment;

    Btn2ClickListener(AlbumFragmentH fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reports the click, then runs the closure that calls handleBtn2Click.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher.getInstance().dispatch(
                new AlbumFragmentHViewClickInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleBtn2Click(Btn2ClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.getPresenter().onVipClick();
    }
}
