/*
 * Click listener for the login button on the no-login placeholder of a CommonCarFragment. A click
 * reports a trace join point to PluginAgent and then dispatches a GoToLoginClickClosure through
 * AspectDispatcher. Running that closure calls handleClick, which opens the login dialog with the
 * fragment's fragment manager.
 */
package com.ximalaya.ting.android.car.base;

import android.view.View;

import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoToLoginClickListener implements View.OnClickListener {

    /**
     * Built once when the class loads and reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    final CommonCarFragment fragment;

    GoToLoginClickListener(CommonCarFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommonCarFragment.java", GoToLoginClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.base.CommonCarFragment$4", "android.view.View", "v", "", "void"), 214);
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        // The order must match GoToLoginClickClosure.run: listener, view, join point.
        Object[] os = {this, v, joinPoint};
        dispatcher.dispatch(new GoToLoginClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(GoToLoginClickListener inst, View v, JoinPoint joinPoint) {
        FragmentUtils.showLoginDialog(inst.fragment.getFragmentManager());
    }
}
