/*
 * Shows the user's purchased albums as a paged grid and opens an album when a row is tapped. The
 * presenter pushes pages in through showAlbums, and scrolling to the end asks it for more through
 * clearArguments. The list adapter is rebuilt by setupList in initUi and again on every
 * configuration change, keeping the rows it already had, and setListeners must follow each rebuild
 * because the listeners belong to the adapter instance. When there is nothing to show, the empty
 * view's text depends on the presenter's clearReferences result.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.common.adapter.CommonAlbumAdapter;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.AlbumListPresenter;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.AlbumListView;
import com.ximalaya.ting.android.car.business.module.home.purchase.payalbum.NewPaidPresenter;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;

import java.util.List;

/**
 * 新的已购
 */
public class NewPaidFragment extends CommonCarFragment<AlbumListPresenter> implements AlbumListView {
    /**
     * The arguments bundle is always empty, so the page takes no input parameters.
     */
    public static NewPaidFragment newInstance() {
        Bundle bundle = new Bundle();

        NewPaidFragment fragment = new NewPaidFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaced by a new instance on each setupList call; the previous instance's rows are handed
     * to the new one.
     */
    private CommonAlbumAdapter adapter;
    private RecyclerView recyclerView;
    private SpaceItemDecoration decoration;

    @Override
    public void showAlbums(List<IOTAlbumFull> userAlbums, boolean clear, boolean noMore) {
        if (ListUtils.isEmpty(userAlbums)) {
            if (clear)
                showNoContent();
            else
                adapter.loadMoreEnd();
            return;
        }
        showNormalContent();
        if (clear) {
            adapter.setNewData(userAlbums);
        } else {
            adapter.addData(userAlbums);
            if (noMore)
                adapter.loadMoreEnd();
            else
                adapter.loadMoreComplete();
        }
    }

    @Override
    protected View getNoContentView() {
        View root = super.getNoContentView();
        TextView title = root.findViewById(R.id.tv_title_no_content);
        Button action = root.findViewById(R.id.bt_action_no_content);
        if (!getPresenter().clearReferences()) {
            title.setText(R.string.paid_no_login);
            action.setVisibility(View.VISIBLE);
            action.setText("前往登录");
            action.setOnClickListener(v -> {
                FragmentUtils.showLoginDialog(getChildFragmentManager());
            });
        } else {
            title.setText(R.string.paid_no_content);
            action.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("已购列表");

        recyclerView = findViewById(R.id.rv_list);
        decoration = new SpaceItemDecoration();

        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);

        setupList();
        setListeners();
    }

    @Override
    public void initUiByCarMode(int carMode) {
        super.initUiByCarMode(carMode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupList();
        setListeners();
    }

    /**
     * Carries the old adapter's rows over, so a rotation keeps what was already loaded. Landscape
     * uses 2 grid columns with spacing and portrait uses 1 column without it.
     */
    private void setupList() {
        List<IOTAlbumFull> data = null;
        if (adapter != null) {
            data = adapter.getData();
        }
        adapter = new CommonAlbumAdapter(data);
        recyclerView.setLayoutManager(new GridLayoutManager(getCActivity(), DeviceUtils.isLandscape() ? 2 : 1));
        if (DeviceUtils.isLandscape()) {
            // Removing before adding keeps the decoration from being attached twice when setupList
            // runs again in landscape.
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        } else {
            recyclerView.removeItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        // Has to run after setupList, since both listeners are set on the adapter created there.
        adapter.setOnLoadMoreListener(() -> getPresenter().clearArguments(), recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda's first parameter is also named adapter, so the field is reached through
            // this.
            IOTAlbum iotAlbum = this.adapter.getData().get(position);
            if (iotAlbum != null) {
                FragmentUtils.showAlbumById(iotAlbum.getId());

                TraceBuilder builder = StatEvents.createClickEvent();
                builder.setPage("purchasePage");
                builder.setSubPage("purchaseHasPayedPage");
                builder.setItem("listItem");
                builder.put("albumId", iotAlbum.getId());
                builder.put("position", position);

                builder.put("isUpdated", false);
                builder.send();
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_paid;
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new NewPaidPresenter();
    }

    @Override
    public String returnLogicPageTitle() {
        return "已购列表";
    }
}
