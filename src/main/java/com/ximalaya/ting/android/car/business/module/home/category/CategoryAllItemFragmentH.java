/*
 * Shows the all-categories page. The presenter hands over top-level categories: the first three
 * titles fill three headers and their sub-items fill three grids, while any further entries are
 * ignored. Tapping a grid cell opens CategoryHostFragmentH for that sub-category and sends a click
 * stat. The layout file and column counts depend on orientation, so configuration changes rebuild
 * the page from the saved category list.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.module.home.category.adapter.CategoryBtnAdapter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.CategoryPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.ICategoryView;
import com.ximalaya.ting.android.car.business.module.home.category.presenter.CategoryAllItemPresenter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryALLItem;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryAllSubItem;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAllItemFragmentH extends CommonCarFragment implements ICategoryView {


    public CategoryAllItemFragmentH() {
    }

    /**
     * Saved only once a list with at least three entries has been shown, so onConfigurationChanged
     * can rebuild the page.
     */
    private List<IotCategoryALLItem> items;

    /**
     * The navigation happens first, then a click event records the tapped position and
     * sub-category id under the main page and its two sub-pages.
     */
    private void openSubCategory(IotCategoryAllSubItem allSubItem, int position) {
        FragmentUtils.startFragmentInRoute(
                CategoryHostFragmentH.newInstance(allSubItem.getTitle(), allSubItem.getId(), false)
        );

        TraceBuilder traceBuilder =
                StatEvents.createClickEvent();
        traceBuilder.setPage("mainPage");
        traceBuilder.setSubPages(new String[]{"mainRadioPage", "mainRadioAllPage"});
        traceBuilder.setItem("listItem");
        traceBuilder.put("position", position);
        traceBuilder.put("categoryId", allSubItem.getId());
        traceBuilder.send();
    }

    public static CategoryAllItemFragmentH newInstance() {
        Bundle args = new Bundle();
        CategoryAllItemFragmentH fragment = new CategoryAllItemFragmentH();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return DeviceUtils.isLandscape() ?
                R.layout.layout_category_all_channel_h :
                R.layout.layout_category_all_channel_v;
    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryAllItemPresenter();
    }


    public void showCategories(List<IotCategoryALLItem> items) {

        // With fewer than three categories the empty state is shown and the saved list is not
        // replaced, since the code below reads indices 0 to 2.
        if (items.size() < 3) {
            showNoContent();
            return;
        }
        this.items = items;
        showNormalContent();

        TextView title1 = (TextView) findViewById(R.id.title_1);
        title1.setText(items.get(0).getTitle());
        TextView title2 = (TextView) findViewById(R.id.title_2);
        title2.setText(items.get(1).getTitle());
        TextView title3 = (TextView) findViewById(R.id.title_3);
        title3.setText(items.get(2).getTitle());

        // Its offsets put the same size_4px inset on all four sides of every cell; one instance is
        // shared by all three grids.
        DividerItemDecoration decoration = new DividerItemDecoration(AppContext.getContext(),
                DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int dividerWidth = (int) AppContext.getResources().getDimension(R.dimen.size_4px);
                outRect.left = outRect.right = outRect.top = outRect.bottom = dividerWidth;
            }
        };
        Drawable divider = AppContext.getResources().getDrawable(R.drawable.bg_grid_divider);
        decoration.setDrawable(divider);

        // The first grid always has 3 columns; the other two have 2 in landscape and 3 in
        // portrait.
        setupRecycler(R.id.driver_list, 3, decoration, items.get(0).getItems());
        if (DeviceUtils.isLandscape()) {
            setupRecycler(R.id.local_list, 2, decoration, items.get(1).getItems());
            setupRecycler(R.id.word_list, 2, decoration, items.get(2).getItems());
        } else {
            setupRecycler(R.id.local_list, 3, decoration, items.get(1).getItems());
            setupRecycler(R.id.word_list, 3, decoration, items.get(2).getItems());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds only from a list that passed the size check before, so this call never falls
        // into the empty state.
        if (items != null && items.size() >= 3) {
            showCategories(items);
        }
    }

    private void setupRecycler(int resId,
                               int span,
                               DividerItemDecoration decoration,
                               List<IotCategoryAllSubItem> data) {
        RecyclerView recyclerView = (RecyclerView) findViewById(resId);
        // Only adds the decoration when the list has none, so rebuilding after rotation does not
        // stack insets.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), span,
                RecyclerView.VERTICAL, false));

        // A fresh adapter is made on every call; the click handler reads the sub-item from that
        // adapter's data at the tapped position.
        CategoryBtnAdapter adapter = new CategoryBtnAdapter(new ArrayList<>());
        adapter.setNewData(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            openSubCategory((IotCategoryAllSubItem) adapter.getData().get(position), position);
        });
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public String returnLogicPageTitle() {
        // The title has a first level and two appended levels: home, category, all.
        PageTitleBuilder pageTitleBuilder = new PageTitleBuilder();
        pageTitleBuilder.setFirstLevel("首页");
        pageTitleBuilder.append("分类");
        pageTitleBuilder.append("全部");
        return pageTitleBuilder.build();
    }
}
