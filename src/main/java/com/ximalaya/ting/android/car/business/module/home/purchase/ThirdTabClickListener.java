/*
 * Moves the payment dialog's pager to its third page when the third tab is clicked, and traces the
 * click with that tab's label. A join-point static part is created once when the class loads. Each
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

class ThirdTabClickListener implements  View.OnClickListener {

    final PayDialogFragment fragment;
    static final void selectThirdTab(ThirdTabClickListener listener, View v, JoinPoint joinPoint) {
        // Position 2 exists only in the single-episode dialog, whose adapter always reports three
        // pages.
        listener.fragment.viewPager.setCurrentItem(2, false);
        // Reads the label that initUi took from the third single-purchase bundle.
        TraceHelper.trace(19704, "dialogClick", "tab_name", String.valueOf(listener.fragment.thirdTab.getText()));

    }
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    ThirdTabClickListener(PayDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("PayDialogFragment.java", ThirdTabClickListener.class);
        joinPoint = makeJP.makeSJP("method-execution", makeJP.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.home.purchase.PayDialogFragment$5", "android.view.View", "v", "", "void"), 184);

    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(makeJP);
        AspectDispatcher singleton = AspectDispatcher.getInstance();
        // The same order as the parameters of selectThirdTab.
        Object[] args = {this, v, makeJP};
        // the closure runs selectThirdTab through the aspect
        final PayDialogThirdTabCallAction payDialogFragmentGCallAction = new PayDialogThirdTabCallAction(args);
        int flags = 69648;
        singleton.dispatch(payDialogFragmentGCallAction.linkClosureAndJoinPoint(flags));

    }
}
