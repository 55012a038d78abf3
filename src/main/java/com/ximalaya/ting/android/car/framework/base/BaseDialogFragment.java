/*
 * Runs a page as a full-screen dialog with BaseFragment's presenter and place-holder handling.
 * onCreate passes the arguments to handleArgs and then to the presenter from createPresenter, and
 * onViewCreated attaches the presenter before initUi and sends its onCreate once, after initUi.
 * Resume, pause, hidden and visible-hint changes go to the SupportFragmentDelegate, and resume and
 * pause go to the presenter as well. Place-holder views go over the page through PageViews and are
 * tracked in mPlaceView.
 */
package com.ximalaya.ting.android.car.framework.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

import g.a.a.SupportFragmentDelegate;
import g.a.a.d_2;

/**
 * BaseFragment's page and presenter handling on a DialogFragment, which takes part in the
 * fragment stack's visibility through its own delegate.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements d_2, BaseView {

    /**
     * Built with this dialog as its owner; getSupportDelegate and isSupportVisible both answer
     * from this one instance.
     */
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    protected FragmentActivity _mActivity;
    /**
     * Kept by subclasses that show the dialog without DialogFragment.show.
     */
    protected boolean mDismissed;
    protected boolean mShownByMe;

    private P mPresenter;
    /**
     * Set once the presenter has heard onCreate; it keeps a later view from sending onCreate
     * again, and it lets onDestroy go out only after an onCreate.
     */
    private boolean mPresenterCreated;
    private View mPlaceView;

    public abstract int getContainerLayoutId();

    protected abstract void initUi(Bundle savedInstanceState);

    protected abstract P createPresenter();

    public abstract void handleArgs(Bundle args);

    public abstract void reloadData();

    protected abstract View getLoadingView();

    protected abstract View getNetworkErrorView();

    protected abstract View getNoContentView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleArgs runs before createPresenter, so a subclass can build its presenter from what
        // it read; both get the same Bundle, which is null when no arguments were set.
        handleArgs(getArguments());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return PageViews.createRoot(inflater, getContainerLayoutId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initUi(savedInstanceState);
        if (mPresenter != null) {
            // Example: the first view sends attachView then onCreate; a view made again later for
            // the same instance sends attachView only.
            if (!mPresenterCreated) {
                mPresenterCreated = true;
                mPresenter.onCreate();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog pages draw their own panel and shade, so the window covers the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // The view is let go before super.onDestroyView tears the tree down, while the
            // presenter itself lasts until onDestroy.
            mPresenter.detachView(false);
        }
        mPlaceView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A presenter whose view was never created got no onCreate, so it gets no onDestroy
        // either.
        if (mPresenter != null && mPresenterCreated) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this instanceof FragmentRotationAware && ((FragmentRotationAware) this).initWhenRotate()) {
            mPlaceView = null;
            // The frame root is emptied and filled with a fresh copy of the layout, which takes
            // any place-holder with it; views a subclass kept from initUi then point into the old
            // tree.
            PageViews.inflateAgain(getView(), getContainerLayoutId());
        }
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public boolean isSupportVisible() {
        return mDelegate.isSupportVisible();
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void hideSoftInput() {
        mDelegate.hideSoftInput();
    }

    public P getPresenter() {
        return mPresenter;
    }

    public FragmentActivity getCActivity() {
        return _mActivity;
    }

    public <T extends View> T findViewById(int id) {
        View root = getView();
        // The cast is unchecked: a wrong T fails only where the caller stores the result, and null
        // comes back when there is no view.
        return root == null ? null : (T) root.findViewById(id);
    }

    @Override
    public boolean canUpdateUi() {
        return isAdded() && !isDetached() && getView() != null;
    }

    public Drawable getPlaceViewBackgroundDrawable() {
        return null;
    }

    public ViewGroup getPlaceViewContainer() {
        return (ViewGroup) getView();
    }

    protected void showPlaceView(View placeView) {
        // A late call, after the view is gone or the fragment detached, does nothing.
        if (!canUpdateUi()) {
            return;
        }
        // Example: loading shown, then showNetError: the loading view is removed and the error
        // view is added at full size on top; a null view from the getter only removes the current
        // one and leaves mPlaceView null.
        mPlaceView = PageViews.showPlaceView(getPlaceViewContainer(), mPlaceView, placeView, getPlaceViewBackgroundDrawable());
    }

    @Override
    public void showLoading() {
        showPlaceView(getLoadingView());
    }

    @Override
    public void showNetError() {
        showPlaceView(getNetworkErrorView());
    }

    @Override
    public void showNoContent() {
        showPlaceView(getNoContentView());
    }

    @Override
    public void showNormalContent() {
        PageViews.removePlaceView(mPlaceView);
        mPlaceView = null;
    }
}
