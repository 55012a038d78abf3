/*
 * Around-advice closure for the login button: run casts its three state entries to listener, view
 * and join point and passes them to GoToLoginClickListener.handleClick.
 */
package com.ximalaya.ting.android.car.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoToLoginClickClosure extends AroundClosure {

    public GoToLoginClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        GoToLoginClickListener.handleClick((GoToLoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
