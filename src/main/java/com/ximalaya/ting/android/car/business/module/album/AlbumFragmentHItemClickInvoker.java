/*
 * Forwards a captured item click to ItemClickListener.handleItemClick when an AspectJ
 * around-advice calls run on this closure.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AlbumFragmentHItemClickInvoker extends AroundClosure {
    public AlbumFragmentHItemClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts set what each state slot must hold: listener, adapter, view, boxed int
        // position, then join point. Its args are ignored and it returns null.
        ItemClickListener.handleItemClick(
                (ItemClickListener) state[0],
                (BaseQuickAdapter) state[1],
                (View) state[2],
                Conversions.intValue(state[3]),
                (JoinPoint) state[4]);
        return null;
    }
}
