/*
 * FragmentActivity base that forwards onCreate, onPostCreate, onDestroy, back presses and touch
 * events to an i_2 delegate built with this activity. It pushes itself onto ActivityStack when
 * created and asks the stack to finish it when destroyed. It registers with the event bus only
 * when a subclass returns true from isEventBusEnabled, but always unregisters on destroy.
 * onBackPressed is final, so every back press is routed to the delegate.
 */
package com.ximalaya.ting.android.car.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.ui.stack.ActivityStack;
import com.ximalaya.ting.android.car.framework.widget.SpecificHorizontalAnimator;

import g.a.a.c_2;
import g.a.a.d_2;
import g.a.a.i_2;
import g.a.a.k;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseActivity extends FragmentActivity implements c_2 {
    final i_2 delegate = new i_2(this);

    @Override
    public FragmentAnimator a() {
        return delegate.b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the delegate sees the activity's restored state.
        delegate.a(savedInstanceState);

        //栈管理
        ActivityStack.getInstance().pushActivity(BaseActivity.this);

        if (isEventBusEnabled()) {
            //注册eventbus
            EventBusHelper.register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.b(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The delegate, the event bus and the activity stack are all released before
        // super.onDestroy runs.
        delegate.f();
        //反注册eventbus
        EventBusHelper.unregister(this);
        //然后再活动栈中取消该活动
        ActivityStack.getInstance().finishActivity((Activity) this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 横向切换动画
        return new SpecificHorizontalAnimator();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public i_2 getSupportDelegate() {
        return delegate;
    }

    /**
     * 启动根Fragment
     *
     * @param containerId  容器id
     * @param toFragment   目标Fragment
     */
    public void loadRootFragment(int containerId, d_2 toFragment) {
        delegate.a(containerId, toFragment);
    }

    public void popAllFragments() {
        delegate.g();
    }

    public <T extends d_2> T findFragment(Class<T> fragmentClass) {
        return k.a(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressedSupport() {
        delegate.e();
    }

    @Override
    public final void onBackPressed() {
        delegate.d();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate gets the first look at each touch; if it returns true,
        // super.dispatchTouchEvent is skipped and the views never receive the event.
        return delegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * 是否需要启用事件总线，如果需要子类可复写该方法返回true
     */
    protected boolean isEventBusEnabled() {
        return false;
    }
}
