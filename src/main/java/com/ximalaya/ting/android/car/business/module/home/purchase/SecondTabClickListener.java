/*
 * Moves the payment dialog's pager to its second page when the second tab is clicked, and traces
 * the click with that tab's label. A join-point static part is created once when the class loads.
 * Each onClick pairs it with this listener and the view, reports it to the PluginAgent click
 * aspect, and dispatches an action closure through AspectDispatcher that holds the listener, the
 * view and the join point.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.view.View;

import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SecondTabClickListener implements View.OnClickListener {

    final PayDialogFragment fragment;
    static final void selectSecondTab(SecondTabClickListener listener, View v, JoinPoint joinPoint) {
        // Position 1 exists only in the two- and three-tab dialogs, where this tab is shown. The
        // page callback restyles the tabs after the jump.
        listener.fragment.viewPager.setCurrentItem(1, false);
        // Reads the label that initUi set, so the trace carries the wording of the current dialog
        // type.
        TraceHelper.trace(19704, "dialogClick", "tab_name", String.valueOf(listener.fragment.secondTab.getText()));

    }
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    SecondTabClickListener(PayDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("PayDialogFragment.java", SecondTabClickListener.class);
        joinPoint = makeJP.makeSJP("method-execution", makeJP.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.home.purchase.PayDialogFragment$4", "android.view.View", "v", "", "void"), 176);
    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(makeJP);
        AspectDispatcher singleton = AspectDispatcher.getInstance();
        // The same order as the parameters of selectSecondTab.
        Object[] args = {this, v, makeJP};
        // the closure runs selectSecondTab through the aspect
        final PayDialogSecondTabCallAction payDialogFragmentFCallAction = new PayDialogSecondTabCallAction(args);
        int flags = 69648;
        singleton.dispatch(payDialogFragmentFCallAction.linkClosureAndJoinPoint(flags));

    }
}
