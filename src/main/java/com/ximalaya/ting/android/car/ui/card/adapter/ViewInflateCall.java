/*
 * Closure handed to LayoutInflaterAgent.aroundInflate. It holds the adapter's six-element state
 * array and, when run, unboxes those values and calls CommonCardListAdapter.inflateView. The args
 * passed to run are ignored.
 */
package com.ximalaya.ting.android.car.ui.card.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ViewInflateCall extends AroundClosure {

    public ViewInflateCall(Object[] array) {
        super(array);
    }

    @Override
    public Object run(Object[] args) {
        return CommonCardListAdapter.inflateView((CommonCardListAdapter) this.state[0], (LayoutInflater) this.state[1], Conversions.intValue(this.state[2]), (ViewGroup) this.state[3], Conversions.booleanValue(this.state[4]), (JoinPoint) this.state[5]);
    }
}
