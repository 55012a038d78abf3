/*
 * Returns a dispatched click to NormalDialogStyle1.handleClick. The constructor's array is kept as
 * closure state. run casts slot 0 to the dialog, slot 1 to the view and slot 2 to the join point,
 * in the order onClick builds them, and returns null.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：把点击交回 NormalDialogStyle1.handleClick
 */
public class NormalDialogStyle1ClickWrapper extends AroundClosure {

    public NormalDialogStyle1ClickWrapper(Object[] variables) {
        super(variables);
    }

    @Override
    public Object run(Object[] args) {

        NormalDialogStyle1 normalDialogStyle1 = (NormalDialogStyle1)this.state[0];
        View view = (View)this.state[1];
        JoinPoint proceedingJoinPoint = (JoinPoint)this.state[2];

                NormalDialogStyle1.handleClick(normalDialogStyle1, view, proceedingJoinPoint);
                return null;
    }
}
