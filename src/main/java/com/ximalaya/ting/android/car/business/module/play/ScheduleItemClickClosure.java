/*
 * AspectJ around-closure that lets the dispatcher's advice run the schedule list item-click body.
 * Its state carries the listener, adapter, clicked view, boxed position and join point, in that
 * order.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ScheduleItemClickClosure extends AroundClosure {
    public ScheduleItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScheduleListFragmentH.SchedulePage.ItemClickListener.handleItemClick(
                (ScheduleListFragmentH.SchedulePage.ItemClickListener) state[0], (BaseQuickAdapter) state[1],
                (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        // Nothing is returned because the wrapped onItemClick is void.
        return null;
    }
}
