/*
 * Click listener for the agreement button. Each click builds a join point from the static
 * signature, reports it to PluginAgent, then passes an AgreementClickClosure to AspectDispatcher.
 * When that closure runs, it calls onAgreementClick, which shows the fragment's agreement dialog.
 */
package com.ximalaya.ting.android.car.test;

import android.view.View;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用户协议
 */
class AgreementClickListener implements View.OnClickListener {
    final TestMainFragment fragment;

    AgreementClickListener(TestMainFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJoinPoint = Factory.makeJP(joinPointSignature, this, this,
                v);
        PluginAgent.aspectOf().onClick(makeJoinPoint);
        // The order must match the casts in AgreementClickClosure.run: index 0 the listener, 1 the
        // view, 2 the join point.
        Object[] state = new Object[] {this, v, makeJoinPoint};
        AspectDispatcher.getInstance().dispatch(new AgreementClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The real click body; it is reached through the closure rather than directly from onClick.
     */
    static final void onAgreementClick(final AgreementClickListener agreementClickListener, View v, JoinPoint ajc$this) {
        agreementClickListener.fragment.showAgreementDialog();
    }

    private static JoinPoint.StaticPart joinPointSignature;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TestMainFragment.java", AgreementClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.test.TestMainFragment$2",
                        "android.view.View", "v", "", "void"), 44);
    }
}
