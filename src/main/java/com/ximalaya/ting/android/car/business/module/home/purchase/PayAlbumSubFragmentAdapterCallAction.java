/*
 * AspectJ around-closure that replays an album item click: state holds the OnItemClickListener,
 * its adapter, the clicked View and the boxed position, and run calls onItemClick with them.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PayAlbumSubFragmentAdapterCallAction extends AroundClosure {
    public PayAlbumSubFragmentAdapterCallAction(Object[] state) {
        super(state);
    }

    // Runs the woven handler with the captured arguments
    @Override
    public Object run(Object[] args) {
        // state[3] is unboxed through Conversions.intValue; the args passed to run are not read.
        Object[] self = this.state;
        ((com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener) self[0]).onItemClick((com.chad.library.adapter.base.BaseQuickAdapter) self[1], (android.view.View) self[2], Conversions.intValue(self[3]));
        return null;
    }
}
