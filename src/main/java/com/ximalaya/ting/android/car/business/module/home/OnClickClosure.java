/*
 * Carries the onClick arguments so AspectDispatcher can run the tab-click handling: run reads the
 * fragment, view and join point from the state array, in that order, and passes them to
 * dispatchTabClick.
 */
package com.ximalaya.ting.android.car.business.module.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        MainFragmentH.dispatchTabClick(((MainFragmentH) this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
