/*
 * Shows the category home page in one of two layouts picked by car mode. In normal mode, a tab
 * strip bound to a ViewPager2 shows one fragment per category tag from showTags. In kid mode both
 * are hidden and a horizontal list shows the meta-attribute cards from showMetaCards. Cards are
 * cached in a field, so switching mode can refill a newly built adapter. initUi binds the views
 * and configures the list and pager before any presenter data arrives.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.model.MetaAttributeCard;
import com.ximalaya.ting.android.car.business.module.home.category.config.CategorySettings;
import com.ximalaya.ting.android.car.business.module.home.category.contract.AbstractCategoryTagPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.CategoryTagPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.ICategoryTagView;
import com.ximalaya.ting.android.car.business.module.home.category.presenter.CategoryTagPresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.category.presenter.CategoryTracker;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryTag;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.CarTabRecyclerView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.tab.TabItem;
import com.ximalaya.ting.android.car.tab.util.ViewPagerTuner;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentH extends CommonCarFragment<CategoryTagPresenter>
        implements ICategoryTagView {


    private CarTabRecyclerView tabRecycler;
    private RecyclerView contentList;
    private ViewPager2 viewPager;
    private List<MetaAttributeCard> cards;
    /**
     * Created only in kid mode; until then showMetaCards just caches the cards.
     */
    BaseQuickAdapter cardAdapter;
    private CategorySettings settings = CategorySettings.getInstance();

    public CategoryFragmentH() {
    }

    /**
     * Both sets are filled from the horizontal and vertical layout files in initUi.
     */
    private ConstraintSet layoutHorizontal = new ConstraintSet();
    private ConstraintSet layoutVertical = new ConstraintSet();

    private void applyConstraintSets() {
        layoutHorizontal.clone(_mActivity, R.layout.fra_category_h);
        layoutVertical.clone(_mActivity, R.layout.fra_category_v);
    }

    private List<IotCategoryTag> tags;

    private void setupTabs() {
        // This horizontal list is the one shown in kid mode.
        contentList.addItemDecoration(new SpaceItemDecoration());
        contentList.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL,
                false));
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        ViewPagerTuner.tuneViewPager(viewPager);
    }

    private void bindViews() {
        tabRecycler = findViewById(R.id.tab);
        contentList = findViewById(R.id.rv_list);
        viewPager = findViewById(R.id.view_pager);
        ConstraintLayout rootView = findViewById(R.id.root);
    }

    public static CategoryFragmentH newInstance() {
        Bundle args = new Bundle();
        CategoryFragmentH fragment = new CategoryFragmentH();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showTags(List<IotCategoryTag> list) {
        showNormalContent();

        tags = list;

        // Each tab item builds its own page fragment; the pager adapter asks for them by position
        // with a null argument.
        List tabItems = CategoryTabBuilder.buildTabs(tags);

        viewPager.setAdapter(new FragmentStateAdapter(CategoryFragmentH.this) {
            @Override
            public Fragment createFragment(int position) {
                return ((TabItem) tabItems.get(position)).createFragment(null);
            }

            @Override
            public int getItemCount() {
                return tabItems.size();
            }
        });

        // The tab strip gets the same tab list as the pager and is bound to it, tagged with the
        // home-category trace source.
        tabRecycler.setData(tabItems)
                .setTraceFrom("首页分类")
                .bindViewPager(viewPager)
                .build();
    }

    @Override
    public void showMetaCards(List<MetaAttributeCard> cards) {
        showNormalContent();
        this.cards = cards;

        // In normal mode no card adapter has been made yet, so the cards are only kept for a later
        // switch to kid mode.
        if (cardAdapter != null) {
            cardAdapter.setNewData(cards);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return DeviceUtils.isLandscape() ?
                R.layout.fra_category_h :
                R.layout.fra_category_v;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // bindViews must come before setupTabs, which uses contentList and viewPager.
        applyConstraintSets();
        bindViews();
        setupTabs();
    }

    @Override
    public void initUiByCarMode(int modeId) {
        // Each kid-mode pass builds a new card adapter and click handler in place of any earlier
        // one.
        if (CarModeModule.getInstance().isKidMode(modeId)) { // 儿童模式
            viewPager.setVisibility(View.GONE);
            tabRecycler.setVisibility(View.GONE);
            contentList.setVisibility(View.VISIBLE);
            cardAdapter = new XmCarBaseAdapter<MetaAttributeCard, BaseViewHolder>(R.layout.item_category_page_card_normal_kid,
                    new ArrayList<>()) {

                @Override
                protected void convert(BaseViewHolder helper, MetaAttributeCard item) {
                    ImageLoader.load(this, (ImageView) helper.getView(R.id.iv_pic), item.getIcon());
                    helper.setText(R.id.tv_card_title, item.getTitle());
                }
            };
            contentList.setAdapter(cardAdapter);
            // A tap first sends a TraceHelper event with the position, then opens the kid host
            // page for the card, then sends a stat click event with the position, category id and
            // card title.
            cardAdapter.setOnItemClickListener((adapter, view, position) -> {
                MetaAttributeCard card = (MetaAttributeCard) cardAdapter.getData().get(position);

                TraceHelper.trace(19711, "click",
                        new CategoryTraceClosure(CategoryFragmentH.this, position));

                FragmentUtils.startFragmentInRoute(
                        CategoryKidHostFragmentH.newInstance(card)
                );

                TraceBuilder traceBuilder =
                        StatEvents.createClickEvent();
                traceBuilder.setPage("mainPage");
                traceBuilder.setSubPage("mainCategoryPage");
                traceBuilder.setItem("listItem");
                traceBuilder.put("position", position);
                traceBuilder.put("categoryId", card.getCategoryId());
                traceBuilder.put("attributeName", card.getTitle());
                traceBuilder.send();
            });
            // Refills the new adapter with cards that arrived before this mode was applied.
            if (cards != null) {
                showMetaCards(cards);
            }
        } else if (CarModeModule.getInstance().isNormalMode(modeId)) { // 普通模式
            viewPager.setVisibility(View.VISIBLE);
            tabRecycler.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
            // If kid mode ran earlier, its adapter still exists and receives the cards; otherwise
            // they are only cached.
            if (cards != null) {
                showMetaCards(cards);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before initUi has bound the views, when viewPager is still null.
        if (viewPager == null) return;

        // Tracking is reported only when the settings enable it and the pager is on its first
        // page.
        if (settings.isEnabled()) {
            if (viewPager.getCurrentItem() == 0) {
                CategoryTracker.onFirstTabVisible();
            }
        }
    }

    @Override
    protected AbstractCategoryTagPresenter createPresenter() {
        return new CategoryTagPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder pageTitleBuilder = new PageTitleBuilder();
        pageTitleBuilder.setFirstLevel("首页");
        pageTitleBuilder.append("分类");
        return pageTitleBuilder.build();
    }
}
