/*
 * Dialog that shows an album's introduction text, taken from the "introduction" string argument,
 * and sends a click statistic each time it is closed.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.ecarx.R;

/**
 * 专辑简介的对话框
 */
public class AlbumIntroductionFragmentH extends DefaultDialogTempleteFragment {

    @Override
    public String returnLogicPageTitle() {
        return "专辑简介弹窗";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_album_introduction_horizontal;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        TextView content = (TextView) findViewById(R.id.content);
        // With no arguments the text view keeps its layout default. A bundle lacking the
        // "introduction" key gives null text.
        if (ListUtils.isNotEmpty(getArguments())){
            content.setText(getArguments().getString("introduction"));
        }
    }

    @Override
    public void onCloseClicked() {
        // The dialog is dismissed before the event is built, so the statistic is sent even though
        // the view is already going away.
        dismiss();
        TraceBuilder builder = StatEvents.createClickEvent();
        builder.setPage("introductionPage");
        builder.setAction("dialogDismiss");
        builder.send();
    }


    @Override
    protected BaseFragmentPresenter createPresenter() {
        // No presenter is created, because this dialog only displays text it reads from its own
        // arguments.
        return null;
    }

    /**
     * Left empty because initUi reads the arguments directly.
     */
    @Override
    public void handleArgs(Bundle bundle) {
    }
}
