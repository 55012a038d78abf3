/*
 * Declares the radio tab's presenter operations against a RadioCollectView and RadioCollectModel;
 * each takes a page number or a list position.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class RadioCollectPresenter extends BaseFragmentPresenter<RadioCollectView, RadioCollectModel> {

    public abstract void loadRadioPage(int pageNo);

    public abstract void unsubscribeRadio(int position);

    public abstract boolean isRadioSubscribed(int position);

    public abstract boolean clearArguments();
}
