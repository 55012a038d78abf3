/*
 * Closes the payment dialog when its root view is clicked, with click tracking placed in front. A
 * join-point static part is built once when the class loads. Each click pairs it with this
 * listener and the view, reports it to the PluginAgent click aspect, and then dispatches an action
 * closure through AspectDispatcher that holds the listener, the view and the join point.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.view.View;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {
    /**
     * Static, so the listener arrives as an argument; the view and join point parameters are not
     * read here.
     */
    static final void dismissDialog(DismissClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.dismiss();

    }
    final PayDialogFragment fragment;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    DismissClickListener(PayDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("PayDialogFragment.java", DismissClickListener.class);
        joinPoint = makeJP.makeSJP("method-execution", makeJP.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.home.purchase.PayDialogFragment$2", "android.view.View", "v", "", "void"), 160);
    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(makeJP);
        AspectDispatcher singleton = AspectDispatcher.getInstance();
        // The same order as the parameters of dismissDialog.
        Object[] args = {this, v, makeJP};
        // the closure runs dismissDialog through the aspect
        final PayDialogDismissCallAction payDialogFragmentDCallAction = new PayDialogDismissCallAction(args);
        int flags = 69648;
        singleton.dispatch(payDialogFragmentDCallAction.linkClosureAndJoinPoint(flags));
    }
}
