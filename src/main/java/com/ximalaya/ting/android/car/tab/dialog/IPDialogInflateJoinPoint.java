/*
 * Closure handed to LayoutInflaterAgent.aroundInflate that, when run, inflates the dialog layout
 * through IPDialog.inflateLayout.
 */
package com.ximalaya.ting.android.car.tab.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IPDialogInflateJoinPoint extends AroundClosure {
    public IPDialogInflateJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; state is read in the order initContent packs it: dialog,
        // inflater, boxed id, root, join point.
        IPDialog dialog = (IPDialog) state[0];
        LayoutInflater _inflater = (LayoutInflater) state[1];
        int resource = Conversions.intValue(state[2]);
        ViewGroup root = (ViewGroup) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];

        return IPDialog.inflateLayout(dialog, _inflater, resource, root, joinPoint);
    }
}
