/*
 * AspectJ around-closure that performs the schedule page's layout inflation once the inflater
 * aspect proceeds. Its state holds the page, the inflater, the boxed layout id, the parent and the
 * join point.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ScheduleInflateClosure extends AroundClosure {
    public ScheduleInflateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The layout id arrives boxed in state[2] and is unboxed with Conversions.intValue, and
        // the inflated View is returned for the advice to hand back.
        return ScheduleListFragmentH.SchedulePage.inflateRootView((ScheduleListFragmentH.SchedulePage) state[0],
                (LayoutInflater) state[1], Conversions.intValue(state[2]), (ViewGroup) state[3],
                (JoinPoint) state[4]);
    }
}
