/*
 * Returns a dispatched click to NormalDialogStyle2.handleClick. The constructor's array is kept as
 * closure state. run casts slots 0, 1 and 2 to the dialog, the clicked view and the join point,
 * matching onClick's order, ignores its args and returns null.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：把点击交回 NormalDialogStyle2.handleClick
 */
public class NormalDialogStyle2ClickWrapper extends AroundClosure {

    public NormalDialogStyle2ClickWrapper(Object[] variables) {
        super(variables);
    }

    @Override
    public Object run(Object[] args) {

        NormalDialogStyle2 normalDialogStyle2 = (NormalDialogStyle2)this.state[0];
        View view = (View)this.state[1];
        JoinPoint proceedingJoinPoint = (JoinPoint)this.state[2];

                NormalDialogStyle2.handleClick(normalDialogStyle2, view, proceedingJoinPoint);
                return null;
    }
}
