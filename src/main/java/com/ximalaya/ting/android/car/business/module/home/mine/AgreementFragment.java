/*
 * A static page whose whole content comes from the fra_agreement layout. The factory sets an empty
 * arguments bundle.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.ecarx.R;

/**
 * The user agreement and privacy policy the start-up popup asks to accept.
 */
public class AgreementFragment extends CommonCarFragment {

    public static AgreementFragment newInstance() {
        Bundle args = new Bundle();
        AgreementFragment fragment = new AgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_agreement;
    }

    @Override
    public String returnLogicPageTitle() {
        // Logic page title for tracing.
        return "用户协议";
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because the page loads no data.
        return null;
    }
}
