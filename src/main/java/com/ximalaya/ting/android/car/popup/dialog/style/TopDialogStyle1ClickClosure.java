/*
 * Closure that AspectDispatcher runs for a TopDialogStyle1 click: run casts the dialog, the
 * clicked view and the join point stored in state, in that order, passes them to handleClick and
 * returns null.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopDialogStyle1ClickClosure extends AroundClosure {
    public TopDialogStyle1ClickClosure(Object[] state) {
            super(state);
        }

    @Override
    public Object run(Object[] args) {
            TopDialogStyle1.handleClick((TopDialogStyle1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
            return null;
        }
}
