/*
 * Lets the user choose the city for local radio from two grids: recently chosen cities loaded from
 * LocalRadioManager, and the fixed CityList2 list. Both grids are built by bindCities, and a tap
 * in either saves the city, tells the location module and closes the page; that notification is
 * what refreshes the radio page's city text.
 */
package com.ximalaya.ting.android.car.business.module.home.radio;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.carbusiness.module.location.LocalRadioManager;
import com.ximalaya.ting.android.car.carbusiness.module.location.XmLocationModule;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.City;
import com.ximalaya.ting.android.car.data.CityList2;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地电台的城市选择：最近选过的城市和预置城市，选中后回到上一页
 */
public class SelectCityFragmentH extends CommonCarFragment<BaseFragmentPresenter> {

    public static SelectCityFragmentH newInstance() {
        SelectCityFragmentH fragment = new SelectCityFragmentH();
        fragment.setArguments(new Bundle());
        fragment.setPageTitle("选择城市");
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_select_city;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        TextView currentCity = findViewById(R.id.tv_current_city);
        currentCity.setText("当前城市：" + LocalRadioManager.getInstance().getCityNameOrDefault(getContext()));
        // The history grid starts empty and is filled when the history callback returns.
        final XmCarBaseAdapter<City, BaseViewHolder> historyAdapter = bindCities(R.id.rv_history_cities, new ArrayList<>());
        bindCities(R.id.rv_cities, CityList2.CITIES);
        LocalRadioManager.getInstance().getHistoryCities(getContext(), new IDataCallBack<List<City>>() {
            @Override
            public void onSuccess(final List<City> cities) {
                // The history may load on a worker thread.
                if (getView() != null) {
                    // The adapter gets a copy, so later changes to the callback's list don't reach
                    // it; nothing happens once the view is gone.
                    getView().post(() -> historyAdapter.setNewData(new ArrayList<>(cities)));
                }
            }

            @Override
            public void onError(HttpError error) {
            }
        });
    }

    private XmCarBaseAdapter<City, BaseViewHolder> bindCities(int listId, List<City> cities) {
        RecyclerView list = findViewById(listId);
        // Six columns in landscape and three otherwise; the item layout changes with the
        // orientation too.
        list.setLayoutManager(new GridLayoutManager(getContext(), DeviceUtils.isLandscape() ? 6 : 3));
        final XmCarBaseAdapter<City, BaseViewHolder> adapter = new XmCarBaseAdapter<City, BaseViewHolder>(
                DeviceUtils.isLandscape() ? R.layout.item_category_btn : R.layout.item_category_btn_v, cities) {
            @Override
            protected void convert(BaseViewHolder helper, City item) {
                helper.setText(R.id.tv_title, item.getName());
            }
        };
        // The city is read from the adapter's data at tap time, so it stays right after the
        // history list is replaced.
        adapter.setOnItemClickListener((a, view, position) -> selectCity(adapter.getData().get(position)));
        list.setAdapter(adapter);
        return adapter;
    }

    private void selectCity(City city) {
        // Saved before the module is notified, so listeners read the new city; the page closes
        // afterwards.
        LocalRadioManager.getInstance().saveCity(getContext(), city.getCode(), city.getName());
        XmLocationModule.getInstance().notifyCityChanged();
        pop();
    }

    @Override
    protected BaseFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("广播");
        builder.append("选择城市");
        return builder.build();
    }
}
