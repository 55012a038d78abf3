/*
 * Shows a paged grid of radio stations, in two columns in landscape and one otherwise, taken from
 * one of four request kinds chosen by the key argument. load(offset) is the only fetch path:
 * reloadData asks from offset 0, the load-more listener asks from the current item count, and a
 * loading flag keeps one request at a time. The first page replaces the list or shows an empty or
 * error state; later pages are appended or mark load-more as failed. Tapping a station plays it
 * and opens the player page, and each playback change redraws the list.
 */
package com.ximalaya.ting.android.car.business.module.home.radio;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.module.home.radio.adapter.RadioListAdapter;
import com.ximalaya.ting.android.car.carbusiness.module.location.LocalRadioManager;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.RadioRequest;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台列表：本地台、省市台、网络台或一个分类的电台，按页加载；点电台播放并打开电台播放页
 */
public class CommonRadioListFragmentH extends CommonCarFragment<BaseFragmentPresenter> {

    /**
     * Keys that load picks a request by; any other key, KEY_CATEGORY included, falls through to
     * the category id argument.
     */
    public static final String KEY_LOCAL = "local";
    public static final String KEY_AREA = "area";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_CATEGORY = "category";

    private static final String ARG_KEY = "category_key";
    private static final String ARG_NAME = "category_name";
    private static final String ARG_ID = "category_id";

    private RadioListAdapter adapter;
    /**
     * True from the start of a request until its callback runs; a load while it is true is
     * dropped, not queued.
     */
    private boolean loading;

    private final PlayStatusSubscriber playListener = new PlayStatusSubscriber() {
        @Override
        public void onPlaybackChanged(PlayableModel current, PlayableModel previous) {
            // All rows are rebound, so any row that depends on what is playing is redrawn after a
            // change.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    {
        // Added in an instance initializer so the subscriber is in mLifeCyclers before any
        // lifecycle call.
        mLifeCyclers.add(playListener);
    }

    public static CommonRadioListFragmentH newInstance(String categoryKey, String categoryName, long categoryId) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, categoryKey);
        args.putString(ARG_NAME, categoryName);
        args.putLong(ARG_ID, categoryId);
        CommonRadioListFragmentH fragment = new CommonRadioListFragmentH();
        fragment.setArguments(args);
        fragment.setPageTitle(categoryName);
        return fragment;
    }

    public static CommonRadioListFragmentH newInstanceByKey(String categoryKey, String categoryName) {
        // Keyed lists pass id 0, because only the category branch reads the id.
        return newInstance(categoryKey, categoryName, 0);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_common_radio_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        RecyclerView listView = findViewById(R.id.rv_radios);
        RecyclerViewTuner.applyScrollTweaks(this, listView);
        listView.setLayoutManager(new GridLayoutManager(getContext(), DeviceUtils.isLandscape() ? 2 : 1));
        adapter = new RadioListAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(listView);
        // The next offset is the number of items already shown; with 20 loaded this calls
        // load(20).
        adapter.setOnLoadMoreListener(() -> load(adapter.getData().size()), listView);
        adapter.setOnItemClickListener((a, view, position) -> {
            AlbumPlayer.playRadio(getContext(), adapter.getData().get(position));
            FragmentUtils.showRadioPlayer();
        });
        reloadData();
    }

    @Override
    public void reloadData() {
        showLoading();
        load(0);
    }

    private void load(final int offset) {
        if (loading) {
            return;
        }
        loading = true;
        ResultCallback<IOTPage<IOTRadio>> callback = new ResultCallback<IOTPage<IOTRadio>>() {
            @Override
            public void onSuccess(IOTPage<IOTRadio> page) {
                loading = false;
                if (!canUpdateUi()) {
                    return;
                }
                // A null page or null items is treated as an empty page.
                List<IOTRadio> radios = page == null || page.getItems() == null ? new ArrayList<>() : page.getItems();
                // Only an empty first page shows the no-content state; an empty later page just
                // ends load-more below.
                if (offset == 0 && radios.isEmpty()) {
                    showNoContent();
                    return;
                }
                showNormalContent();
                if (offset == 0) {
                    adapter.setNewData(radios);
                } else {
                    adapter.addData(radios);
                }
                // Example: offset 20 plus 15 items against a total of 35 ends load-more, while a
                // total of 50 allows more. When the page is null the list is empty, so getTotal is
                // never reached.
                if (radios.isEmpty() || offset + radios.size() >= page.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                loading = false;
                if (!canUpdateUi()) {
                    return;
                }
                // An error on the first page shows the network error state; a later page's error
                // keeps the shown items and only fails load-more.
                if (offset == 0) {
                    showNetError();
                } else {
                    adapter.loadMoreFail();
                }
            }
        };
        String key = getArgsString(ARG_KEY);
        // The city code is read for every request, though only the local and area branches use it.
        String cityCode = LocalRadioManager.getInstance().getCityCodeOrDefault(getContext());
        if (KEY_LOCAL.equals(key)) {
            if (TextUtils.isEmpty(cityCode)) {
                // With no city code, local stations are asked for without an area.
                RadioRequest.getLocalRadios(offset, callback);
            } else {
                RadioRequest.getLocalRadiosByArea(cityCode, offset, callback);
            }
        } else if (KEY_AREA.equals(key)) {
            RadioRequest.getAreaRadios(cityCode, offset, callback);
        } else if (KEY_NETWORK.equals(key)) {
            RadioRequest.getNetworkRadios(offset, callback);
        } else {
            RadioRequest.getCategoryRadios(getArguments().getLong(ARG_ID), offset, callback);
        }
    }

    @Override
    protected BaseFragmentPresenter createPresenter() {
        // Without a presenter, requests go straight through RadioRequest.
        return null;
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("广播");
        builder.append(getArgsString(ARG_NAME));
        return builder.build();
    }
}
