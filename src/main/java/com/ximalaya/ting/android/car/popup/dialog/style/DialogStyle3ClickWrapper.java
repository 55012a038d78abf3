/*
 * Returns a dispatched click to NormalDialogStyle3.handleClick. The constructor's array becomes
 * the closure state. run casts slots 0, 1 and 2 to the dialog, the clicked view and the join
 * point, ignores its own args and returns null.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：把点击交回 NormalDialogStyle3.handleClick
 */
public class DialogStyle3ClickWrapper extends AroundClosure {

    public DialogStyle3ClickWrapper(Object[] variables) {
        super(variables);
    }

    @Override
    public Object run(Object[] args) {

        NormalDialogStyle3 normalDialogStyle3 = (NormalDialogStyle3)this.state[0];
        View view = (View)this.state[1];
        JoinPoint proceedingJoinPoint = (JoinPoint)this.state[2];

                NormalDialogStyle3.handleClick(normalDialogStyle3, view, proceedingJoinPoint);
                return null;
    }
}
