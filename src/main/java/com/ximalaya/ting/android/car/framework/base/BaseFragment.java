package com.ximalaya.ting.android.car.framework.base;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

import g.a.a.SupportFragment;

/**
 * Base of every screen: the layout of getContainerLayoutId, the presenter from createPresenter
 * attached to this view, and the loading, error and empty place-holder views.
 */
public abstract class BaseFragment<P extends BasePresenter> extends SupportFragment implements BaseView {

    private P mPresenter;
    private boolean mPresenterCreated;
    private View mPlaceView;

    /**
     * Posted when a page reloads after a network error.
     */
    public static class ReloadEvent {
    }

    public abstract int getContainerLayoutId();

    protected abstract void initUi(Bundle savedInstanceState);

    protected abstract P createPresenter();

    /**
     * Reads the arguments before the view exists.
     */
    public abstract void handleArgs(Bundle args);

    public abstract void reloadData();

    protected abstract View getLoadingView();

    protected abstract View getNetworkErrorView();

    protected abstract View getNoContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * The presenter is attached before initUi; it hears onCreate once, on the first view, after initUi.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initUi(savedInstanceState);
        if (mPresenter != null) {
            if (!mPresenterCreated) {
                mPresenterCreated = true;
                mPresenter.onCreate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView(false);
        }
        mPlaceView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null && mPresenterCreated) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A page that is FragmentRotationAware and asks for it gets its layout inflated again; the
     * page then finds its views again itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this instanceof FragmentRotationAware && ((FragmentRotationAware) this).initWhenRotate()) {
            mPlaceView = null;
            PageViews.inflateAgain(getView(), getContainerLayoutId());
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public FragmentActivity getCActivity() {
        return _mActivity;
    }

    public <T extends View> T findViewById(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    @Override
    public boolean canUpdateUi() {
        return isAdded() && !isDetached() && getView() != null;
    }

    /**
     * The string argument under key, or "" when there is none.
     */
    public String getArgsString(String key) {
        Bundle args = getArguments();
        String value = args == null ? null : args.getString(key);
        return value == null ? "" : value;
    }

    public Drawable getPlaceViewBackgroundDrawable() {
        return null;
    }

    /**
     * Where the place-holder views go; the whole page by default.
     */
    public ViewGroup getPlaceViewContainer() {
        return (ViewGroup) getView();
    }

    protected void showPlaceView(View placeView) {
        if (!canUpdateUi()) {
            return;
        }
        mPlaceView = PageViews.showPlaceView(getPlaceViewContainer(), mPlaceView, placeView, getPlaceViewBackgroundDrawable());
    }

    @Override
    public void showLoading() {
        showPlaceView(getLoadingView());
    }

    /**
     * Takes the loading view away; any other place-holder view stays.
     */
    public void hideLoading() {
        if (mPlaceView != null && mPlaceView == getLoadingView()) {
            showNormalContent();
        }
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
