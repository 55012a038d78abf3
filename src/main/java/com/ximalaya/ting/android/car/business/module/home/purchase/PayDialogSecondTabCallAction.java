/*
 * AspectJ around-closure for the second tab click: run forwards the listener, View and JoinPoint
 * from state[0], state[1] and state[2] to the static SecondTabClickListener.selectSecondTab,
 * returning null.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PayDialogSecondTabCallAction extends AroundClosure {
    public PayDialogSecondTabCallAction(Object[] state) {
        super(state);
    }

    // Runs the woven handler with the captured arguments
    @Override
    public Object run(Object[] args) {
        Object[] self = this.state;
        SecondTabClickListener.selectSecondTab((SecondTabClickListener) self[0] , (android.view.View)self[1], (JoinPoint) self[2]);
        return null;
    }
}
