/*
 * Returns a click from CouponReceiveDialog.onClick to its handler after it passes through the
 * aspect dispatcher. The constructor's array is kept as the closure state. run reads the dialog,
 * the clicked view and the join point from it, ignores its own args, calls handleClick and returns
 * null.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：把点击交回 CouponReceiveDialog.handleClick
 */
public class CouponReceiveClickWrapper extends AroundClosure {

    public CouponReceiveClickWrapper(Object[] variables) {
        super(variables);
    }

    @Override
    public Object run(Object[] args) {

        // Slots 0, 1 and 2 must match the order onClick builds, {this, v, joinPoint}. Any other
        // order fails these casts.
        CouponReceiveDialog couponReceiveDialog = (CouponReceiveDialog)this.state[0];
        View view = (View)this.state[1];
        JoinPoint proceedingJoinPoint = (JoinPoint)this.state[2];

                CouponReceiveDialog.handleClick(couponReceiveDialog, view, proceedingJoinPoint);
                return null;
    }
}
