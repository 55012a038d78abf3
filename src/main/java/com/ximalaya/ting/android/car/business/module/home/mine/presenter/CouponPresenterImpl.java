/*
 * Loads the user's coupons page by page through the model and hands each page to the view. offset
 * counts the coupons loaded so far. A full refresh resets it to 0, each successful answer moves it
 * past that page, and load-more asks from it. Login, logout and the CouponReceived bus event all
 * trigger a full refresh, but only while the view can be updated.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.CouponModel;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.CouponPresenter;
import com.ximalaya.ting.android.car.business.module.home.mine.event.MineEvents;
import com.ximalaya.ting.android.car.business.module.home.mine.model.CouponModelImpl;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The coupon wallet of the logged-in user, page by page. It reloads on login, logout and when
 * coupons are received.
 */
public class CouponPresenterImpl extends CouponPresenter {

    private final LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    /**
     * Coupons loaded so far: where the next page starts.
     */
    private int offset = 0;

    public CouponPresenterImpl() {
        // Login and logout both reload from the first coupon, so one account's coupons are not
        // kept for another.
        lifecycleObservers.add(new LoginListener() {
            @Override
            public void onLogin(LoginInfoModel loginInfo) {
                reload();
            }

            @Override
            public void onLogout(LoginInfoModel oldInfo) {
                reload();
            }
        });
    }

    @Override
    public CouponModel createModel() {
        return new CouponModelImpl();
    }

    @Override
    public void onCreate() {
        // Registering on the bus lets onEvent below receive CouponReceived.
        registerBus();
        super.onCreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEvents.CouponReceived event) {
        reload();
    }

    private void reload() {
        // Login changes or events that arrive while the view is detached or can't update are
        // dropped, not queued.
        if (isViewAttached() && getView().canUpdateUi()) {
            setRefreshing(true);
        }
    }

    @Override
    public void loadData() {
        setRefreshing(true);
    }

    /**
     * isHeader reloads from the first coupon; otherwise the next page is appended.
     */
    @Override
    public void setRefreshing(boolean isHeader) {
        // Logged out, nothing is requested: offset goes back to 0 and the view shows its empty
        // state, which asks for a login.
        if (!loginManager.isLogin()) {
            clearArguments();
            getView().showNoContent();
            return;
        }
        DataCallback<IOTPage<IOTCouponInfo>> callback = new DataCallback<IOTPage<IOTCouponInfo>>() {
            @Override
            public void onSuccess(IOTPage<IOTCouponInfo> page) {
                getView().hideLoading();
                if (page != null && page.getItems() != null) {
                    // The next page starts after this one: offset 20 with 10 items gives 30. A
                    // null page or item list leaves offset unchanged.
                    offset = page.getOffset() + page.getItems().size();
                }
                getView().showCoupons(page);
            }

            @Override
            public void onError(ErrorResponse error) {
                // offset is not changed on error, so a retry asks for the same page again.
                getView().showNetError();
            }
        };
        callback.attach(this);
        if (isHeader) {
            // offset is reset before the request, so a refresh always asks from 0.
            clearArguments();
            getView().showLoading();
            getModel().refreshCoupons(offset, callback.toCallback());
        } else {
            getModel().loadMoreCoupons(offset, callback.toCallback());
        }
    }

    @Override
    public void clearArguments() {
        offset = 0;
    }
}
