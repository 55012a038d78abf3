/*
 * View callbacks for the radio tab: showRadios shows a list and refreshRadios redraws it. Unlike
 * the album and live views, it has no call for a further page.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;

import java.util.List;

public interface RadioCollectView extends BaseListCallback {
    void showRadios(List<RadioCollectWrapper> radioList);
    void refreshRadios();
}
