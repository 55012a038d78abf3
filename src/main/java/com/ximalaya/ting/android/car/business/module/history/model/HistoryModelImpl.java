package com.ximalaya.ting.android.car.business.module.history.model;

import com.ximalaya.ting.android.car.business.module.history.contract.HistoryModel;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;

/**
 * The login state for the history screen. History data comes from RecordService, not from here.
 */
public class HistoryModelImpl extends BasePresenter implements HistoryModel {

    @Override
    public boolean clearArguments() {
        return LoginManager.getInstance().isLogin();
    }
}
