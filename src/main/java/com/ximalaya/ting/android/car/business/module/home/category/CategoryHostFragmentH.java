/*
 * Shows one category's albums as a paged list. newInstance stores the title, category id and paid
 * flag in the arguments, and initUi builds the list, adapter and listeners. CategoryAlbumPresenter
 * supplies pages through showAlbums, and reaching the end of the list asks it for the next page
 * through loadMore. Tapping an album opens its page by id. When nested under a parent fragment, as
 * a category tab, the title bar is hidden.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.model.CategoryMainPageMulityItem;
import com.ximalaya.ting.android.car.business.module.home.category.adapter.CategoryItemAdapterVH;
import com.ximalaya.ting.android.car.business.module.home.category.contract.IAlbumPageView;
import com.ximalaya.ting.android.car.business.module.home.category.presenter.CategoryAlbumPresenter;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分类的专辑列表，按页加载。作为分类页的一个 tab 时不显示标题栏。
 */
public class CategoryHostFragmentH extends CommonCarFragment<CategoryAlbumPresenter> implements IAlbumPageView {

    /**
     * These argument keys are all written by createArguments; KEY_TITLE is also read back for the
     * page title.
     */
    public static final String KEY_TITLE = "category_title";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_PAID = "category_paid";

    /**
     * Created in initUi; showAlbums and the click listener both depend on it, so no album data can
     * be shown before initUi.
     */
    private CategoryItemAdapterVH adapter;

    /**
     * paid: only the paid albums of the category, as the boutique tab shows them.
     */
    public static CategoryHostFragmentH newInstance(String title, int categoryId, boolean paid) {
        CategoryHostFragmentH fragment = new CategoryHostFragmentH();
        fragment.setArguments(createArguments(title, categoryId, paid));
        fragment.setPageTitle(title);
        return fragment;
    }

    /**
     * Package-private so that CategoryKidHostFragmentH in the same package can build the same
     * arguments.
     */
    static Bundle createArguments(String title, int categoryId, boolean paid) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_CATEGORY_ID, categoryId);
        args.putBoolean(KEY_PAID, paid);
        return args;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_category_host;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // A parent fragment means this page sits inside a tab host that already has a title, so
        // this title bar is hidden.
        if (getParentFragment() != null) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        }
        RecyclerView albumList = findViewById(R.id.rv_albums);
        RecyclerViewTuner.applyScrollTweaks(this, albumList);
        // In landscape the list is a horizontal grid with 2 rows, spaced by the 16px and 8px
        // sizes. In portrait it is a single vertical list.
        if (DeviceUtils.isLandscape()) {
            albumList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
            albumList.addItemDecoration(new SpaceItemDecoration(DimenUtils.getPixelSize(R.dimen.size_16px),
                    DimenUtils.getPixelSize(R.dimen.size_8px)));
        } else {
            albumList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        adapter = new CategoryItemAdapterVH(new ArrayList<>());
        adapter.bindToRecyclerView(albumList);
        // Reaching the end of the list triggers the presenter's next-page request.
        adapter.setOnLoadMoreListener(() -> getPresenter().loadMore(), albumList);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The position indexes the adapter's current data. An item without an album does
            // nothing.
            IOTAlbumPay album = adapter.getData().get(position).getAlbumPay();
            if (album != null) {
                FragmentUtils.showAlbumById(album.getId());
            }
        });
    }

    @Override
    public void showAlbums(List list, boolean isNoMoreData, boolean isLoadingMore) {
        List<CategoryMainPageMulityItem> items = new ArrayList<>();
        for (Object album : list) {
            items.add(new CategoryMainPageMulityItem(CategoryMainPageMulityItem.TYPE_ALBUM, (IOTAlbumPay) album));
        }
        if (isLoadingMore) {
            adapter.addData(items);
        } else {
            adapter.setNewData(items);
        }
        // isNoMoreData ends further load-more requests; otherwise load-more is reset so the next
        // scroll to the end can ask again.
        if (isNoMoreData) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showEmptyView() {
        // An empty category uses the fragment's no-content state.
        showNoContent();
    }

    @Override
    protected CategoryAlbumPresenter createPresenter() {
        return new CategoryAlbumPresenter();
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("分类");
        // The third title level is the category title from the arguments, which is null if that
        // argument is missing.
        builder.append(getArgsString(KEY_TITLE));
        return builder.build();
    }
}
