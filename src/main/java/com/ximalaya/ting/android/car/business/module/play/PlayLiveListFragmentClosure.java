/*
 * AspectJ around-closure for PlayLiveListFragment clicks. Run ignores its args, reads the
 * fragment, view and join point from state indexes 0, 1 and 2, and calls onClickBody.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayLiveListFragmentClosure extends AroundClosure {
    public PlayLiveListFragmentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlayLiveListFragment.onClickBody((PlayLiveListFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
