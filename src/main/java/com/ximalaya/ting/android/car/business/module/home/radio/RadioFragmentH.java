/*
 * Shows the radio home: a local-station line naming the current city, and a grid of categories
 * that starts with a provincial entry. The city text is set on start and again whenever the
 * location module reports a change, through a listener added in initUi and removed in onDestroy;
 * an expired city is fetched from the server again. Tapping the city opens the local list, the
 * change link opens the city picker, and each category opens its own list by key or by id.
 */
package com.ximalaya.ting.android.car.business.module.home.radio;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.module.home.category.adapter.CategoryBtnAdapter;
import com.ximalaya.ting.android.car.carbusiness.module.location.LocalRadioManager;
import com.ximalaya.ting.android.car.carbusiness.module.location.XmLocationModule;
import com.ximalaya.ting.android.car.data.RadioCategoryList;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播页：本地城市（可切换），省市台和各电台分类，点一项打开它的电台列表
 */
public class RadioFragmentH extends CommonCarFragment<BaseFragmentPresenter> {

    /**
     * Id of the provincial entry added in initUi; openCategory compares ids against this value and
     * NETWORK_ID to choose the list key.
     */
    private static final long AREA_ID = -1;
    private static final long NETWORK_ID = 10001;

    /**
     * Kept in a field so the same listener instance can be removed in onDestroy.
     */
    private final XmLocationModule.CityChangeListener cityListener = this::showCity;

    public static RadioFragmentH newInstance() {
        RadioFragmentH fragment = new RadioFragmentH();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_radio;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // The city is shown before the listener is added, so the text is set even if no change
        // ever arrives.
        showCity();
        XmLocationModule.getInstance().addListener(cityListener);
        if (XmLocationModule.getInstance().isCityExpired()) {
            XmLocationModule.getInstance().fetchCityFromServer();
        }
        findViewById(R.id.tv_city).setOnClickListener(v ->
                FragmentUtils.showCommonRadioListByKey(CommonRadioListFragmentH.KEY_LOCAL, "本地台"));
        findViewById(R.id.tv_change_city).setOnClickListener(v -> FragmentUtils.showSelectCityFragment());

        // Order of the grid: the provincial entry, then the primary, secondary and special
        // category lists.
        List<RadioCategory> entries = new ArrayList<>();
        entries.add(new RadioCategory(AREA_ID, "省市台"));
        entries.addAll(RadioCategoryList.PRIMARY_CATEGORIES);
        entries.addAll(RadioCategoryList.SECONDARY_CATEGORIES);
        entries.addAll(RadioCategoryList.SPECIAL_CATEGORIES);
        RecyclerView categoryList = findViewById(R.id.rv_categories);
        // Four columns in landscape, three otherwise.
        categoryList.setLayoutManager(new GridLayoutManager(getContext(), DeviceUtils.isLandscape() ? 4 : 3));
        final CategoryBtnAdapter<RadioCategory> adapter = new CategoryBtnAdapter<>(entries);
        adapter.setOnItemClickListener((a, view, position) -> openCategory(adapter.getData().get(position)));
        categoryList.setAdapter(adapter);
    }

    private void showCity() {
        TextView city = findViewById(R.id.tv_city);
        if (city != null) {
            city.setText("本地台 · " + LocalRadioManager.getInstance().getCityNameOrDefault(getContext()));
        }
    }

    private void openCategory(RadioCategory category) {
        String name = category.getRadioCategoryName();
        // The provincial and network entries open keyed lists; every other category opens the
        // category list with its own id.
        if (category.getId() == AREA_ID) {
            FragmentUtils.showCommonRadioListByKey(CommonRadioListFragmentH.KEY_AREA, name);
        } else if (category.getId() == NETWORK_ID) {
            FragmentUtils.showCommonRadioListByKey(CommonRadioListFragmentH.KEY_NETWORK, name);
        } else {
            FragmentUtils.showCommonRadioList(CommonRadioListFragmentH.KEY_CATEGORY, name, category.getId());
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the module from calling showCity on a destroyed fragment.
        XmLocationModule.getInstance().removeListener(cityListener);
        super.onDestroy();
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
        return builder.build();
    }
}
