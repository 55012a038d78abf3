/*
 * Close button listener. Each click builds an AspectJ join point for the click and reports it to
 * PluginAgent. It then passes a closure over this listener, the view and the join point to
 * AspectDispatcher.dispatch, which proceeds it. handleClick holds the close action itself,
 * dismissing the dialog page.
 */
package com.ximalaya.ting.android.car.base;

import android.view.View;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button listener of a dialog page. It holds a strong reference to its dialog.
 */
class DialogCloseClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every click of every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    final CommonCarDialogFragment fragment;

    DialogCloseClickListener(CommonCarDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommonCarDialogFragment.java", DialogCloseClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.base.CommonCarDialogFragment$1", "android.view.View", "v", "", "void"), 0);
    }

    @Override
    public void onClick(final View v) {
        // The join point carries this listener as both this and target, with the clicked view as
        // its argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        Object[] os = {this, v, joinPoint};
        dispatcher.dispatch(new DialogCloseClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(DialogCloseClickListener inst, View v, JoinPoint joinPoint) {
        inst.fragment.dismiss();
    }
}
