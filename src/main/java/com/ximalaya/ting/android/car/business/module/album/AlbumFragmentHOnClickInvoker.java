/*
 * AspectJ around-closure whose run calls AlbumFragmentH.handleViewClick with the fragment, the
 * clicked view and the join point held in its state array, ignoring run's arguments.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumFragmentHOnClickInvoker extends AroundClosure {
    public AlbumFragmentHOnClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AlbumFragmentH.handleViewClick(
                (AlbumFragmentH) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
