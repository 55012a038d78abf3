/*
 * Abstract getters for the section grid: the track count, the selected section and two order
 * flags, which QuickSelectionAdapter combines so that section labels follow the album's numbering.
 */
package com.ximalaya.ting.android.car.business.module.album.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;

/**
 * Hands the section grid the values it was opened with.
 */
public abstract class QuickSelectionPresenter extends BaseFragmentPresenter<QuickSelectionView, BaseModel> {

    public abstract long getTotalTracksCount();

    public abstract int getSelectedSectionIndex();

    public abstract boolean isAsc();

    public abstract boolean isRecordDesc();
}
