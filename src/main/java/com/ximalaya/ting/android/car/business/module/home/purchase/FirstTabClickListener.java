/*
 * Moves the payment dialog's pager to its first page when the first tab is clicked, and traces the
 * click with that tab's label. A join-point static part is created once at class load. Each
 * onClick pairs it with this listener and the view, reports it to the PluginAgent click aspect,
 * and dispatches an action closure through AspectDispatcher that holds the listener, the view and
 * the join point.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.view.View;

import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FirstTabClickListener implements View.OnClickListener {
    static final void selectFirstTab(FirstTabClickListener listener, View v, JoinPoint joinPoint) {
        // Jumps without animation. Where the dialog registered a page callback, that callback
        // restyles the tabs and saves the page.
        listener.fragment.viewPager.setCurrentItem(0, false);
        // Reads the label that initUi set, so the trace carries the wording of the current dialog
        // type.
        TraceHelper.trace(19704, "dialogClick", "tab_name", String.valueOf(listener.fragment.firstTab.getText()));

    }

    final PayDialogFragment fragment;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    FirstTabClickListener(PayDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("PayDialogFragment.java", FirstTabClickListener.class);
        joinPoint = makeJP.makeSJP("method-execution", makeJP.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.home.purchase.PayDialogFragment$3", "android.view.View", "v", "", "void"), 168);
    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(makeJP);
        AspectDispatcher singleton = AspectDispatcher.getInstance();
        Object[] args = {this, v, makeJP};
        // the closure runs selectFirstTab through the aspect
        final PayDialogFirstTabCallAction payDialogFragmentECallAction = new PayDialogFirstTabCallAction(args);
        int flags = 69648;
        singleton.dispatch(payDialogFragmentECallAction.linkClosureAndJoinPoint(flags));
    }
}
