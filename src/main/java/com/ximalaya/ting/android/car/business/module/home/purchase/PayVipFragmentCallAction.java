/*
 * AspectJ around-closure whose run ignores its arguments and calls PayVipFragment.onClick on
 * state[0] with the View in state[1], returning null since onClick yields nothing.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PayVipFragmentCallAction extends AroundClosure {
    public PayVipFragmentCallAction(Object[] state) {
        super(state);
    }

    // Runs the woven handler with the captured arguments
    @Override
    public Object run(Object[] args) {
        Object[] self = this.state;
        ((PayVipFragment) self[0]).onClick((android.view.View) self[1]);
        return null;
    }
}
