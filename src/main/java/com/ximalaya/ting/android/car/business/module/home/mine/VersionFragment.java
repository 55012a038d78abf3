/*
 * Shows the app's installed version name on a plain page that has no presenter.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.AppInfo;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.ecarx.R;

/**
 * Shows the installed version.
 */
public class VersionFragment extends CommonCarFragment {

    public static VersionFragment newInstance() {
        Bundle args = new Bundle();
        VersionFragment fragment = new VersionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_version;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // The name gets a V prefix, so a version name 1.2.0 reads 当前版本：V1.2.0.
        versionText.setText("当前版本：V" + AppInfo.getVersionName());
    }

    @Override
    public String returnLogicPageTitle() {
        return "查看版本";
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means the page runs without a presenter.
        return null;
    }
}
