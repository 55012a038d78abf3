/*
 * AspectJ around-closure that replays a coupon child-view click: state holds the
 * OnItemChildClickListener, its adapter, the clicked child View and the boxed position, all passed
 * to onItemChildClick.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PayCouponItemChildClickCallAction extends AroundClosure {
    public PayCouponItemChildClickCallAction(Object[] state) {
        super(state);
    }

    // Runs the woven handler with the captured arguments
    @Override
    public Object run(Object[] args) {
        // The position in state[3] is unboxed with Conversions.intValue; run's own args array is
        // never read.
        Object[] self = this.state;
        ((com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener) self[0]).onItemChildClick((com.chad.library.adapter.base.BaseQuickAdapter) self[1], (android.view.View) self[2], Conversions.intValue(self[3]));
        return null;
    }
}
