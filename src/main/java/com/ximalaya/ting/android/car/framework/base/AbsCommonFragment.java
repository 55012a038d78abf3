/*
 * Fragment base that supplies loading, network-error and empty-content views and reports lifecycle
 * events to FragmentTraceHelper. Each state view is inflated on first request and held through a
 * SoftReference, so it is reused until memory pressure clears it and is then inflated again. A
 * logic page title comes from the arguments, set via setLogicPageTitle, or else from
 * returnLogicPageTitle. In onActivityCreated it is joined with an optional prefix argument and
 * tagged onto the root view. onBackPressed swallows some presses instead of navigating.
 */
package com.ximalaya.ting.android.car.framework.base;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.core.LayoutRes;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public abstract class AbsCommonFragment<P extends BasePresenter> extends BaseFragment<P> implements FragmentRotationAware {
    /**
     * Soft references let the system reclaim these views under memory pressure; the getters
     * rebuild them when get() returns null.
     */
    protected Reference<View> mNoContentViewRef;
    protected Reference<View> mNetworkErrorViewRef;
    protected Reference<View> mLoadingViewRef;
    protected static String BUNDLE_KEY_LOGIC_PAGE_NAME_PREFIX = "bundle_key_logic_page_name_prefix";
    private static String BUNDLE_KEY_LOGIC_PAGE_NAME = "bundle_key_logic_page_name";
    private int backPressedCount = 0;

    @Override
    protected View getLoadingView() {
        if (mLoadingViewRef != null && mLoadingViewRef.get() != null) {
            return mLoadingViewRef.get();
        }
        View view = View.inflate(getCActivity(), LayoutRes.view_loading_new, null);
        mLoadingViewRef = new SoftReference<>(view);
        return view;
    }

    public abstract String returnLogicPageTitle();

    /**
     * The argument set by setLogicPageTitle wins over the subclass value. In debug builds an empty
     * title, or one equal to the class's simple name, throws RuntimeException; release builds
     * return it as is, possibly null or empty.
     */
    public final String getLogicPageTitle() {
        String logicPageTitle = null;
        if (ListUtils.isNotEmpty(getArguments())) {
            logicPageTitle = getArguments().getString(BUNDLE_KEY_LOGIC_PAGE_NAME);
        }
        if (ListUtils.isEmpty(logicPageTitle)) {
            logicPageTitle = returnLogicPageTitle();
        }
        if (AppContext.isDebug() && (ListUtils.isEmpty(logicPageTitle) || getClass().getSimpleName().equals(logicPageTitle))) {
            throw new RuntimeException("请给 " + getClass().getSimpleName() + " 页面一个逻辑名称 可复写returnLogicPageTitle()方法内部静态定义，\n" +
                    "或者 构建时调用setLogicPageTitle(String logicPageTitle）方法动态设置 \n供可视化埋点来用！");
        }
        return logicPageTitle;
    }

    @Override
    public boolean initWhenRotate() {
        return false;
    }

    @Override
    protected View getNetworkErrorView() {
        if (mNetworkErrorViewRef != null && mNetworkErrorViewRef.get() != null) {
            return mNetworkErrorViewRef.get();
        }
        View view = View.inflate(getCActivity(), LayoutRes.view_network_error, null);
        mNetworkErrorViewRef = new SoftReference<>(view);
        // A tap anywhere on the error view calls reloadData.
        view.setOnClickListener(new RetryClickListener());
        return view;
    }

    @Override
    protected View getNoContentView() {
        if (mNoContentViewRef != null && mNoContentViewRef.get() != null) {
            return mNoContentViewRef.get();
        }
        View view = View.inflate(getCActivity(), LayoutRes.view_no_content, null);
        mNoContentViewRef = new SoftReference<>(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String prePageName = getArgsString(AbsCommonFragment.BUNDLE_KEY_LOGIC_PAGE_NAME_PREFIX);
        // The tag is the prefix argument followed by the title, e.g. prefix "Home_" and title
        // "Search" give "Home_Search".
        FragmentTraceHelper.tagPageName(getView(), prePageName + getLogicPageTitle());

        FragmentTraceHelper.onFragmentActivityCreated(this, getContext(), getView(), getContainerLayoutId());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTraceHelper.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTraceHelper.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTraceHelper.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTraceHelper.onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentTraceHelper.onFragmentDestroy(this);
    }

    /**
     * Description: 动态设置页面title 在页面构建时候调用
     */
    public final void setLogicPageTitle(String logicPageTitle) {
        // Creates a Bundle when there are no arguments, so the put below has somewhere to write.
        if (ListUtils.isEmpty(getArguments())) {
            setArguments(new Bundle());
        }
        getArguments().putString(BUNDLE_KEY_LOGIC_PAGE_NAME, logicPageTitle);
    }

    public void onBackPressed() {
        // Traced from 0: the first press navigates, making the count 1. The second and third
        // presses only raise it to 2 and 3. From the fourth press on, every press navigates. The
        // counter is never reset in this class.
        if (backPressedCount > 0 && backPressedCount < 3) {
            backPressedCount++;
        } else {
            backPressedCount++;
            hideSoftInput();
            // A nested fragment pops itself; a top-level one hands the press to its host activity.
            if (getParentFragment() != null) {
                pop();
            } else {
                _mActivity.onBackPressed();
            }
        }
    }

    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            reloadData();
        }
    }
}
