package com.ximalaya.ting.android.car.business.module.home.mine.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * Login by QR code or by SMS code, and the account state shown on the mine page.
 */
public abstract class LoginPresenter extends BaseFragmentPresenter<MineView, MineDataSource> {

    /**
     * Asks the server every few seconds whether the shown QR code was confirmed on a phone.
     */
    public abstract void startQrPolling();

    public abstract void stopQrPolling();

    /**
     * force fetches a new code even while one is shown.
     */
    public abstract void refreshQrCode(boolean force);

    /**
     * True when the phone number is not valid; the user is told why.
     */
    public abstract boolean validatePhone(String phone);

    public abstract void sendCode(String phone);

    public abstract void login(String phone, String code);
}
