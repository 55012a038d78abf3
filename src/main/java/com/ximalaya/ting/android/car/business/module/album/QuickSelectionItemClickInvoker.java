/*
 * AspectJ around-closure whose run passes a captured quick-selection item click to
 * QuickSelectionItemClickListener.handleItemClick. Its own arguments are ignored and it returns
 * null.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class QuickSelectionItemClickInvoker extends AroundClosure {
    public QuickSelectionItemClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order matches the array built in QuickSelectionItemClickListener.onItemClick:
        // listener, adapter, view, boxed index, join point.
        QuickSelectionItemClickListener.handleItemClick(
                (QuickSelectionItemClickListener) state[0],
                (BaseQuickAdapter) state[1],
                (View) state[2],
                Conversions.intValue(state[3]),
                (JoinPoint) state[4]);
        return null;
    }
}
