/*
 * Shows one switch that turns the stored listen preference on or off. initUi picks a track style
 * for kid or normal mode, then attaches a listener that saves every change to
 * ListenPreferenceStore and rebinds trace data. Only after that does it set the switch from the
 * stored value. The trace data always names the opposite of the current state.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.carbusiness.module.history.ListenPreferenceStore;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

@SuppressLint("ValidFragment")
public class ListenPreferenceFragment extends CommonCarFragment {

    private SwitchCompat listenSwitch;

    public static ListenPreferenceFragment newInstance() {
        Bundle args = new Bundle();
        ListenPreferenceFragment fragment = new ListenPreferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        // Orientation decides between the horizontal and the vertical preference layout.
        return DeviceUtils.isLandscape()
                ? R.layout.fra_listen_preference_horizontal : R.layout.fra_listen_preference_vertical;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        listenSwitch = (SwitchCompat) findViewById(R.id.switch_listen_preference);

        // Kid mode gets its own track drawable; every other mode uses the default selector.
        if (CarModeModule.getInstance().isKidMode()) {
            listenSwitch.setTrackResource(R.drawable.switch_custom_track_kid_selector);
        } else {
            listenSwitch.setTrackResource(R.drawable.switch_custom_track_selector);
        }

        // This listener is attached before the initial setChecked, so the stored state also passes
        // through it when the state changes.
        listenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                // The store is written on every toggle, so it never lags behind the switch.
                ListenPreferenceStore.getInstance().setEnabled(isOpen);
                // the traced value is the state the next click would switch to
                AutoTraceHelper.bindData(listenSwitch, "", "listenPreferenceStatusAfterClick:" + (!isOpen ? "open" : "close"));
            }
        });

        boolean enabled = ListenPreferenceStore.getInstance().isEnabled();
        // The initial binding uses the same inverted wording as the listener: a stored true binds
        // "close", and a stored false binds "open".
        AutoTraceHelper.bindData(listenSwitch, "", "listenPreferenceStatusAfterClick:" + (!enabled ? "open" : "close"));
        // CompoundButton fires its listener only when the checked state actually changes. Starting
        // unchecked, a stored true fires the listener and writes true back unchanged, while a
        // stored false fires nothing.
        if (enabled) {
            listenSwitch.setChecked(true);
        } else {
            listenSwitch.setChecked(false);
        }
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder pageTitleBuilder = new PageTitleBuilder();
        pageTitleBuilder.setFirstLevel("个人中心");
        pageTitleBuilder.setSecondLevel("收听偏好");
        return pageTitleBuilder.build();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
