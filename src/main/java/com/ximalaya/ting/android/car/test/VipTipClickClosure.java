/*
 * AspectJ around-closure whose run unpacks its state as listener, view and join point, then calls
 * the VIP notice click body. It returns null because that body is void.
 */
package com.ximalaya.ting.android.car.test;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VipTipClickClosure extends AroundClosure {

    public VipTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        VipTipClickListener.onVipTipClick((VipTipClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
