/*
 * Exposes four values from the fragment arguments; there is no model and nothing to load.
 */
package com.ximalaya.ting.android.car.business.module.album.presenter;

import com.ximalaya.ting.android.car.business.module.album.contract.QuickSelectionPresenter;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;

/**
 * Reads the values QuickSelectionFragmentH.newInstance put in the arguments.
 */
public class QuickSelectionPresenterImpl extends QuickSelectionPresenter {

    @Override
    public long getTotalTracksCount() {
        Long total = getSerializableArg("bundle_key_album_total_tracks_count");
        // A missing count reads as 0.
        return total == null ? 0 : total;
    }

    @Override
    public int getSelectedSectionIndex() {
        Integer index = getSerializableArg("bundle_key_curr_section_selected_index");
        // A missing index selects the first section.
        return index == null ? 0 : index;
    }

    @Override
    public boolean isAsc() {
        return getBooleanArg("bundle_key_asc");
    }

    @Override
    public boolean isRecordDesc() {
        return getBooleanArg("album_record_desc");
    }

    @Override
    public void loadData() {
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
