/*
 * Base of dialog pages driven by a BaseFragmentPresenter. It registers with CarModeModule in
 * onCreate and unregisters in onDestroy. The first UI setup and each later mode change call
 * initUiByCarMode, and a change also reloads data through the presenter. It builds the loading,
 * network-error and no-content views, with the network-error view's button retrying through
 * reloadData. It also owns one lazily made ProgressDialog, which is dismissed on destroy and on
 * configuration change.
 */
package com.ximalaya.ting.android.car.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.core.LayoutRes;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.framework.base.AbsCommonDialogFragment;
import com.ximalaya.ting.android.car.framework.base.FragmentRotationAware;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.popup.dialog.style.ProgressDialog;
import com.ximalaya.ting.android.ecarx.R;

/**
 * CommonCarFragment's page handling for dialog pages: car mode changes, place-holder views, the
 * progress dialog and the close button.
 */
public abstract class CommonCarDialogFragment<P extends BaseFragmentPresenter> extends AbsCommonDialogFragment<P>
        implements CarModeModule.CarModeChangeListener, FragmentRotationAware {

    protected ProgressDialog mProgressDialog;

    public abstract String returnLogicPageTitle();

    @Override
    public boolean initWhenRotate() {
        return false;
    }

    @Override
    public void handleArgs(Bundle args) {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The close button is optional: a layout without R.id.close gets no listener.
        View close = findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new DialogCloseClickListener(this));
        }
        // ThreadUtils.runOnUiThread posts this, so it runs only after initUi returns; canUpdateUi
        // is checked at that later point, since the page may no longer accept UI updates by then.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (canUpdateUi()) {
                    initUiByCarMode(CarModeModule.getInstance().getCarMode());
                }
            }
        });
    }

    /**
     * Hook for mode-specific UI. The default does nothing.
     */
    public void initUiByCarMode(int mode) {
    }

    @Override
    public void onCarModeChange(int mode) {
        // A change that arrives while the UI cannot be updated is dropped, not queued for later.
        if (canUpdateUi()) {
            initUiByCarMode(mode);
            reloadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CarModeModule.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener in onCreate; the progress dialog is also closed before the
        // page goes away.
        CarModeModule.getInstance().removeListener(this);
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A showing dialog is dismissed and dropped here, so the next showProgressDialog builds a
        // new one.
        hideProgressDialog();
    }

    @Override
    public void reloadData() {
        // Does nothing when there is no presenter or its view is detached, so retry taps on a
        // torn-down page are ignored.
        if (getPresenter() != null && getPresenter().isViewAttached()) {
            getPresenter().loadData();
        }
    }

    @Override
    protected View getLoadingView() {
        // Each call inflates a fresh view with no parent; the same holds for the other two
        // place-holder views.
        return View.inflate(getCActivity(), LayoutRes.view_loading_new, null);
    }

    @Override
    protected View getNetworkErrorView() {
        View view = View.inflate(getCActivity(), LayoutRes.view_network_error, null);
        view.findViewById(R.id.bt_action_net_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        return view;
    }

    @Override
    protected View getNoContentView() {
        return View.inflate(getCActivity(), LayoutRes.view_no_content, null);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is made on first use and reused while referenced, with its message replaced
        // on every call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_mActivity);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Only a dialog that is showing is dismissed and dropped; one that is not showing stays
        // referenced and is reused by showProgressDialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
