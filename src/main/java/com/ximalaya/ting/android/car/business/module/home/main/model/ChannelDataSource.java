/*
 * Gives BasePresenter the ChannelHost model type, with no members of its own.
 */
package com.ximalaya.ting.android.car.business.module.home.main.model;

import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelHost;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;

public class ChannelDataSource extends BasePresenter implements ChannelHost {
}
