/*
 * Test fragment with two buttons. btn_test shows the VIP purchase notice and btn_test2 the user
 * agreement, each through a listener class that routes the click through tracing before calling
 * back here. Both dialogs are queued with enqueueForShow rather than shown at once. Cancelling the
 * agreement calls ExitDialogHelper.sendFinishBroadcast, while confirming does nothing.
 */
package com.ximalaya.ting.android.car.test;

import android.os.Bundle;
import android.widget.Button;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.util.ExitDialogHelper;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle1;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle2;
import com.ximalaya.ting.android.ecarx.R;

public class TestMainFragment extends CommonCarFragment {

    private Button testButton;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        testButton = (Button) findViewById(R.id.btn_test);
        testButton.setOnClickListener(new VipTipClickListener(this));

        findViewById(R.id.btn_test2).setOnClickListener(new AgreementClickListener(this));
    }


    /**
     * 用户协议
     */
    final void showAgreementDialog() {
        NormalDialogStyle1 normalDialogStyle1 = new NormalDialogStyle1(_mActivity);
        normalDialogStyle1.setTitle(_mActivity.getResources().getString(R.string.str_agreement_title));
        normalDialogStyle1.setContent("这是车载协议");
        normalDialogStyle1.setConfirmText("我已同意", "我已同意");
        normalDialogStyle1.setCancelText("我不同意", "我不同意");
        normalDialogStyle1.setStyle(2);
        normalDialogStyle1.setCallback(new NormalDialogStyle1.NormalDialogListener() {
            @Override
            public void onCancel() {
                // Declining the agreement asks ExitDialogHelper to send its finish broadcast.
                ExitDialogHelper.sendFinishBroadcast();
            }

            @Override
            public void onConfirm() {

            }
        });
        normalDialogStyle1.enqueueForShow();
    }

    /**
     * VIP购买注意事项
     */
    final void showVipDialog() {
        // This dialog has a confirm button only and no callback, so pressing it triggers nothing
        // here.
        NormalDialogStyle2 normalDialogStyle2 = new NormalDialogStyle2(getCActivity());
        normalDialogStyle2.setTitle("【VIP购买须知】");
        normalDialogStyle2.setContent(DimenUtils.getString(R.string.str_pay_vip_warming));
        normalDialogStyle2.setConfirmText("我知道了", "VIP购买须知-我知道了");
        normalDialogStyle2.enqueueForShow();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Has no presenter, so it returns null.
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_test_main;
    }

    @Override
    public String returnLogicPageTitle() {
        return "test";
    }

    /**
     * Takes no arguments, so no argument bundle is attached.
     */
    public static TestMainFragment newInstance() {
        TestMainFragment fragment = new TestMainFragment();
        return fragment;
    }

}
