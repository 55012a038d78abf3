/*
 * Click listener for the retry button of the network-error placeholder. Each click reports a trace
 * join point to PluginAgent and then dispatches a RetryClickClosure through AspectDispatcher.
 * Running that closure calls handleClick, which checks connectivity. When offline it shows the
 * network-error toast; when online it reloads the fragment's data and posts a ReloadEvent.
 */
package com.ximalaya.ting.android.car.base;

import android.view.View;

import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.framework.base.BaseFragment;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    final CommonCarFragment fragment;

    RetryClickListener(CommonCarFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommonCarFragment.java", RetryClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.base.CommonCarFragment$3", "android.view.View", "view", "", "void"), 168);
    }

    @Override
    public void onClick(final View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        // The order must match the casts in RetryClickClosure.run: listener, view, join point.
        Object[] os = {this, view, joinPoint};
        dispatcher.dispatch(new RetryClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RetryClickListener inst, View view, JoinPoint joinPoint) {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        // No reload is attempted while offline, so the placeholder stays until a later retry finds
        // a network.
        if (!isNetworkAvailable) {
            ToastUtils.showToast(AppContext.getContext().getResources().getString(R.string.net_error_string));
        } else {
            inst.fragment.reloadData();
            // The event is posted after the fragment's own reload, for any other subscribers on
            // the bus.
            EventBusHelper.post(new BaseFragment.ReloadEvent());
        }
    }
}
