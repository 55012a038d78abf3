/*
 * Routes taps on quick-selection grid cells through ClickAspect's around advice. onItemClick wraps
 * a join point and the call's arguments in QuickSelectionItemClickInvoker and passes it to
 * aroundClick, and handleItemClick then applies the choice to the owning dialog.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

import aspect.ClickAspect;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class QuickSelectionItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Built once by the static initializer and shared by every instance. Each join point made in
     * onItemClick refers to it.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    final QuickSelectionFragmentH fragment;

    static {
        initJoinPoints();
    }

    QuickSelectionItemClickListener(QuickSelectionFragmentH fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory;
        onItemClickStaticPart = (factory = new Factory("QuickSelectionFragmentH.java", QuickSelectionItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.ximalaya.ting.android.car.business.module.album.QuickSelectionFragmentH$1",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "baseQuickAdapter:view:i", "",
                "void"), 88);
    }

    // The click runs through ClickAspect, which invokes handleItemClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                new Object[]{adapter, view, Conversions.intObject(i)});
        ClickAspect aspect = ClickAspect.aspectOf();
        // The array order must match the casts in QuickSelectionItemClickInvoker.run. The index is
        // boxed because the array holds objects.
        Object[] state = {this, adapter, view, Conversions.intObject(i), joinPoint};
        aspect.aroundClick(new QuickSelectionItemClickInvoker(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleItemClick(QuickSelectionItemClickListener listener, BaseQuickAdapter adapter, View view,
                                      int i, JoinPoint joinPoint) {
        // The grid data is 0 to size-1, so the position i is also the section index. Tapping the
        // third cell, for example, highlights index 2, closes the dialog, then passes 2 to the
        // callback. If no callback was set, that last step is skipped.
        listener.fragment.adapter.setSelectedIndex(i);
        listener.fragment.onCloseClicked();
        if (listener.fragment.selectionCallback != null) {
            listener.fragment.selectionCallback.onSuccess(i);
        }
    }
}
