package com.ximalaya.ting.android.car.business.module.home.purchase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PayCouponItemClickCallAction extends AroundClosure {
    public PayCouponItemClickCallAction(Object[] state) {
        super(state);
    }

    // Runs the woven handler with the captured arguments
    @Override
    public Object run(Object[] args) {
        Object[] self = this.state;
        // The array must hold, in order, the listener, the adapter, the view, the boxed position
        // (passed through Conversions.b) and the join point. The args given to run are ignored.
        com.ximalaya.ting.android.car.business.module.home.purchase.PayCouponChooseFragment.ItemClickListener.handleItemClick((com.ximalaya.ting.android.car.business.module.home.purchase.PayCouponChooseFragment.ItemClickListener) self[0] , (com.chad.library.adapter.base.BaseQuickAdapter)self[1], (android.view.View)self[2], Conversions.intValue(self[3]), (JoinPoint) self[4]);
        return null;
    }
}
