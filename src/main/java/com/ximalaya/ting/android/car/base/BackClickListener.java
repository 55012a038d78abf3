/*
 * Click listener for the back button of a CommonCarFragment. Each click first reports a join point
 * to PluginAgent for tracing. It then wraps the listener, view and join point in a
 * BackClickClosure and hands that to AspectDispatcher. Running the closure reaches handleClick,
 * which calls the fragment's onBackPressed.
 */
package com.ximalaya.ting.android.car.base;

import android.view.View;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    final CommonCarFragment fragment;

    BackClickListener(CommonCarFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommonCarFragment.java", BackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.base.CommonCarFragment$2", "android.view.View", "v", "", "void"), 99);
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        // The order of this array must match the indexes that BackClickClosure.run casts:
        // listener, view, join point.
        Object[] os = {this, v, joinPoint};
        dispatcher.dispatch(new BackClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(BackClickListener inst, View v, JoinPoint joinPoint) {
        inst.fragment.onBackPressed();
    }
}
