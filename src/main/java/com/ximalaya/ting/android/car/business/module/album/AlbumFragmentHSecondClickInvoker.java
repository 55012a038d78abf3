/*
 * AspectJ around-closure whose run forwards its three state slots (listener, view, join point) to
 * Btn1ClickListener.handleBtn1Click and returns null, ignoring the arguments passed to run.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumFragmentHSecondClickInvoker extends AroundClosure {
    public AlbumFragmentHSecondClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Btn1ClickListener.handleBtn1Click(
                (Btn1ClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
