/*
 * Full-screen dialog that lets the user jump to one section of an album's track list. newInstance
 * packs the album id, selected section index, track count and ordering flags into arguments.
 * initUi builds a three-column grid with one cell per section, using the count, selection and
 * flags read from the presenter. Taps go to QuickSelectionItemClickListener, which marks the
 * choice, closes the dialog and reports the index through selectionCallback.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.business.module.album.adapter.QuickSelectionAdapter;
import com.ximalaya.ting.android.car.business.module.album.contract.QuickSelectionPresenter;
import com.ximalaya.ting.android.car.business.module.album.contract.QuickSelectionView;
import com.ximalaya.ting.android.car.business.module.album.util.AlbumSectionUtils;
import com.ximalaya.ting.android.car.business.module.album.presenter.QuickSelectionPresenterImpl;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

public class QuickSelectionFragmentH extends
        DefaultDialogTempleteFragment<QuickSelectionPresenter> implements QuickSelectionView {


    QuickSelectionAdapter adapter;
    /**
     * Optional. It is set through setSelectionCallback before the dialog is shown, and if it stays
     * null a pick only closes the dialog.
     */
    ResultCallback<Integer> selectionCallback;
    private RecyclerView recyclerView;

    public static QuickSelectionFragmentH newInstance(long albumId, int currSectionSelectedIndex, long totalTracksCount, boolean asc,
                                                      boolean reversedOrder) {
        QuickSelectionFragmentH fragment = new QuickSelectionFragmentH();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_key_album_id", albumId);
        bundle.putInt("bundle_key_curr_section_selected_index",
                currSectionSelectedIndex);
        bundle.putLong("bundle_key_album_total_tracks_count",
                totalTracksCount);
        bundle.putBoolean("bundle_key_asc", asc);
        bundle.putBoolean("album_record_desc", reversedOrder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fra_dialog_quick_selection_horizontal;
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public QuickSelectionFragmentH setSelectionCallback(ResultCallback<Integer> callback) {
        this.selectionCallback = callback;
        return this;
    }

    @Override
    protected QuickSelectionPresenter createPresenter() {
        return new QuickSelectionPresenterImpl();
    }

    @Override
    public void handleArgs(Bundle bundle) {

    }

    @Override
    public String returnLogicPageTitle() {
        return "专辑选集弹窗页";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        recyclerView = findViewById(R.id.quick_selection_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(AppContext.getContext(), 3));
        // The adapter gets the total count, current selection and both ordering flags from the
        // presenter, so it can label and highlight each section cell.
        adapter = new QuickSelectionAdapter(getPresenter().getTotalTracksCount(), getPresenter().getSelectedSectionIndex(),
                getPresenter().isAsc(),
                getPresenter().isRecordDesc());
        List<Integer> data = new ArrayList<>();
        // The data holds section indexes 0 to size-1, with the count taken from AlbumSectionUtils
        // for the total track count. A count of zero gives an empty grid.
        int size = AlbumSectionUtils.getSectionCount(getPresenter().getTotalTracksCount());
        for (int i = 0; i < size; i++) {
            data.add(new Integer(i));
        }
        adapter.setOnItemClickListener(new QuickSelectionItemClickListener(this));
        adapter.setNewData(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCloseClicked() {
        // This only dismisses the dialog. The item click listener also calls it after a pick.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window can be null, so it is checked first. Both sizes are -1, which is
        // MATCH_PARENT, so the dialog fills the screen over a transparent background.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }
}
