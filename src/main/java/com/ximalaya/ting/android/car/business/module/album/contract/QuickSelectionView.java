package com.ximalaya.ting.android.car.business.module.album.contract;

import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * The section grid of an album's tracks.
 */
public interface QuickSelectionView extends BaseView {
}
