/*
 * Shows a radio station's programme schedule as a dialog with two swipeable pages, yesterday and
 * today. Each page is a RecyclerView with an empty-state view. Lists arrive through the
 * RadioScheduleView methods showYesterdaySchedules and showTodaySchedules, which switch a page
 * between its list and its empty view. Page inflation and item clicks are routed through AspectJ
 * closures: the page constructor inflates via LayoutInflaterAgent, and onItemClick goes via
 * AspectDispatcher before reaching handleItemClick, which asks the presenter to play from the
 * tapped schedule and sends trace events. initUi must run before initUiByCarMode, the show methods
 * and refreshLists, because it creates the pages and the pager they use.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.inflate.agent.LayoutInflaterAgent;

import aspect.AspectDispatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.adapter.ScheduleListAdapterNew;
import com.ximalaya.ting.android.car.business.module.play.contract.BasePresenter;
import com.ximalaya.ting.android.car.business.module.play.contract.RadioScheduleView;
import com.ximalaya.ting.android.car.business.module.play.presenter.RadioSchedulePresenter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.stat.TabSwitchTracker;
import com.ximalaya.ting.android.car.view.CarTabLayout;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ScheduleListFragmentH extends DefaultDialogTempleteFragment<BasePresenter>
        implements RadioScheduleView {

    /**
     * Tab labels for yesterday and today. Their order must match the page order in initUi, where
     * index 0 is the yesterday page.
     */
    private static final String[] TAB_TITLES = {"昨天", "今天"};

    private ViewPager viewPager;

    /**
     * Fixed-size list view over TAB_TITLES, handed to the tab layout in initUiByCarMode.
     */
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);

    private CarTabLayout tabLayout;

    /**
     * Both pages are created in initUi. The show and refresh methods dereference them, so calling
     * those methods before initUi throws NullPointerException.
     */
    private SchedulePage todayPage;
    private SchedulePage yesterdayPage;

    /**
     * A non-empty list replaces the yesterday page's data. If ListUtils reports the list as empty,
     * the page shows its empty view only when the adapter holds nothing yet. Otherwise the old
     * rows stay visible and loadMoreEnd marks the list as finished.
     */
    @Override
    public void showYesterdaySchedules(List<IOTSchedule> schedules) {
        showNormalContent();
        if (ListUtils.isNotEmpty(schedules)) {
            yesterdayPage.showList();
            yesterdayPage.adapter.setNewData(schedules);
        } else {
            if (yesterdayPage.adapter.getData().size() == 0) {
                yesterdayPage.showEmpty();
            } else {
                yesterdayPage.showList();
                yesterdayPage.adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Applies the same rules as showYesterdaySchedules to the today page.
     */
    @Override
    public void showTodaySchedules(List<IOTSchedule> schedules) {
        showNormalContent();
        if (ListUtils.isNotEmpty(schedules)) {
            todayPage.showList();
            todayPage.adapter.setNewData(schedules);
        } else {
            if (todayPage.adapter.getData().size() == 0) {
                todayPage.showEmpty();
            } else {
                todayPage.showList();
                todayPage.adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Stores the radio id in the arguments bundle under the key bundle_key_radio_id.
     */
    public static ScheduleListFragmentH newInstance(long radioId) {
        Bundle bundle = new Bundle();
        // 直播id
        bundle.putLong("bundle_key_radio_id", radioId);
        ScheduleListFragmentH scheduleListFragmentH = new ScheduleListFragmentH();
        scheduleListFragmentH.setArguments(bundle);
        return scheduleListFragmentH;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new RadioSchedulePresenter();
    }

    @Override
    public void handleArgs(Bundle bundle) {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fra_schedule_list_horizontal;
    }

    /**
     * Switches the player to list play mode, then builds the pages. Page type 1 is yesterday and 2
     * is today, matching the checks in handleItemClick. Yesterday is added first, so it sits at
     * index 0 under the first tab title.
     */
    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        XmPlayerManager.getInstance(AppContext.getContext()).setPlayMode(PlayMode.PLAY_MODEL_LIST);
        todayPage = new SchedulePage(2);
        yesterdayPage = new SchedulePage(1);
        List<SchedulePage> pages = new ArrayList<>();
        pages.add(yesterdayPage);
        pages.add(todayPage);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SchedulePagerAdapter(pages));
        // An offscreen limit of 2 covers both pages, so neither page is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        // The supplier builds a view event tagged with page playRadioListPage for the tab-switch
        // tracker.
        TabSwitchTracker.trackTabSwitch(viewPager, () -> {
            TraceBuilder traceBuilder = StatEvents.viewEvent();
            traceBuilder.setPage("playRadioListPage");
            return traceBuilder;
        });
        tabLayout = findViewById(R.id.indicator);
    }

    /**
     * Binds the tab titles to the pager and selects position 1 first, so the dialog opens on
     * today's schedule. tabLayout and viewPager come from initUi, which must already have run.
     */
    @Override
    public void initUiByCarMode(int carMode) {
        tabLayout.setData(tabTitles)
                .setSelectedBgId(CarModeModule.getInstance().getSelectedBgId())
                .bindViewPager(viewPager)
                .setOriginSelectPosition(1)
                .build();
    }

    /**
     * The dialog is dismissed first, then a click event for page playRadioListPage and item
     * dialogDismiss is sent.
     */
    @Override
    public void onCloseClicked() {
        dismiss();

        TraceBuilder traceBuilder = StatEvents.createClickEvent();
        traceBuilder.setPage("playRadioListPage");
        traceBuilder.setItem("dialogDismiss");
        traceBuilder.send();
    }

    @Override
    public String returnLogicPageTitle() {
        return "广播播放列表页";
    }

    /**
     * Rebinds the rows both pages already hold, without changing their data.
     */
    @Override
    public void refreshLists() {
        yesterdayPage.adapter.notifyDataSetChanged();
        todayPage.adapter.notifyDataSetChanged();
    }

    /**
     * One tab page, holding the inflated root view, the schedule RecyclerView, the empty-state
     * view and the adapter. pageType is 1 for yesterday or 2 for today; it is passed to the
     * adapter and checked on click.
     */
    class SchedulePage {
        /**
         * Static description of the inflate call site. It is built once in preClinit and reused
         * for every join point the constructor creates.
         */
        private static JoinPoint.StaticPart inflateStaticPart = null;
        private RecyclerView recyclerView;
        private View rootView;
        private View emptyView;
        ScheduleListAdapterNew adapter;
        private int pageType;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("ScheduleListFragmentH.java", SchedulePage.class);
            inflateStaticPart = factory.makeSJP("method-call",
                    factory.makeMethodSig("1", "inflate", "android.view.LayoutInflater", "int:android.view.ViewGroup",
                            "resource:root", "", "android.view.View"), 202);
        }

        View getRootView() {
            return rootView;
        }

        void showEmpty() {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        void showList() {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Inflates layout_shedule_list with a null parent through the inflater aspect rather than
         * directly. The join point and a closure holding the same arguments go to aroundInflate,
         * whose proceed runs inflateRootView. The constructor then finds the list and empty views,
         * sets the empty text, and attaches an adapter with load-more disabled and a click
         * listener bound to this page and the outer fragment.
         */
        private SchedulePage(int pageType) {
            try {
                this.pageType = pageType;
                LayoutInflater layoutInflater = getLayoutInflater();
                JoinPoint joinPoint = Factory.makeJP(inflateStaticPart, this, layoutInflater,
                        Conversions.intObject(R.layout.layout_shedule_list), null);
                LayoutInflaterAgent inflaterAgent = LayoutInflaterAgent.aspectOf();
                // The slot order must match ScheduleInflateClosure.run: page, inflater, boxed
                // layout id, parent, join point.
                Object[] state = {this, layoutInflater, Conversions.intObject(R.layout.layout_shedule_list), null,
                        joinPoint};
                // inflation goes through the layout inflater aspect
                rootView = (View) inflaterAgent.aroundInflate(
                        new ScheduleInflateClosure(state).linkClosureAndJoinPoint(4112));
                // If the layout lacks one of these ids, findViewById returns null and a later call
                // throws, which the catch rethrows unchanged.
                recyclerView = rootView.findViewById(R.id.schedule_list);
                TextView title = rootView.findViewById(R.id.tv_title_no_content);
                title.setText("抱歉，该电台暂无节目单");
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                emptyView = rootView.findViewById(R.id.layout_no_content);
                adapter = new ScheduleListAdapterNew(pageType);
                adapter.setEnableLoadMore(false);
                adapter.setOnItemClickListener(
                        new ItemClickListener(this, ScheduleListFragmentH.this));
                recyclerView.setAdapter(adapter);
            } catch (Throwable thrown) {
                // Any Throwable, checked or unchecked, escapes through rethrow as is, without
                // wrapping.
                throw rethrow(thrown);
            }
        }

        /**
         * Proceed target of ScheduleInflateClosure. The page and join point arguments are unused;
         * only the inflater, the layout id and the parent matter. With a null root, the inflated
         * view is returned unattached.
         */
        static final View inflateRootView(SchedulePage schedulePage, LayoutInflater inflater, int layoutId,
                ViewGroup root, JoinPoint joinPoint) {
            return inflater.inflate(layoutId, root);
        }

        int getPageType() {
            return pageType;
        }

        /**
         * The generic cast lets a checked Throwable escape without a throws clause. The method
         * never returns normally; the RuntimeException return type only lets callers write throw
         * rethrow(...).
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * 实现BaseQuickAdapter点击事件
         */
        static class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

            /**
             * Static description of the onItemClick execution. It is built in preClinit and shared
             * by every click's join point.
             */
            private static JoinPoint.StaticPart itemClickStaticPart = null;

            /**
             * Page whose adapter supplies the clicked schedule and whose pageType picks the play
             * action.
             */
            final ScheduleListFragmentH.SchedulePage schedulePage;

            /**
             * Outer fragment, kept to reach its presenter.
             */
            final ScheduleListFragmentH fragment;

            static {
                preClinit();
            }

            ItemClickListener(ScheduleListFragmentH.SchedulePage schedulePage,
                    ScheduleListFragmentH fragment) {
                this.schedulePage = schedulePage;
                this.fragment = fragment;
            }

            private static void preClinit() {
                Factory factory = new Factory("ScheduleListFragmentH.java",
                        ItemClickListener.class);
                itemClickStaticPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onItemClick",
                                "com.ximalaya.ting.android.car.business.module.play.ScheduleListFragmentH$ViewPagerItem$1",
                                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                                "baseQuickAdapter:view:i", "", "void"), 213);
            }

            /**
             * Packs the click into a join point and a closure whose state order matches
             * ScheduleItemClickClosure.run, then hands both to AspectDispatcher. The real work
             * happens in handleItemClick when the advice proceeds.
             */
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this,
                        new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
                AspectDispatcher dispatcher = AspectDispatcher.getInstance();
                Object[] state = {this, baseQuickAdapter, view, Conversions.intObject(i), joinPoint};
                // the click body runs through the aspect's around advice
                dispatcher.dispatch(new ScheduleItemClickClosure(state).linkClosureAndJoinPoint(69648));
            }

            /**
             * Reads the schedule at position i from the page's adapter, sends a trace with its
             * radio id, then branches on page type. On the today page (type 2), a schedule that
             * isAiring reports as airing is ignored; any other calls playNextSchedule from
             * position i and sends a click event. On the yesterday page (type 1), every click
             * calls playPreviousSchedule. Any other page type only sends the trace.
             */
            static final void handleItemClick(ItemClickListener listener,
                    BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {

                // A position outside the adapter data makes get throw IndexOutOfBoundsException.
                IOTSchedule schedule = listener.schedulePage.adapter.getData().get(i);
                TraceHelper.trace(20093, "dialogClick", "radioId", String.valueOf(schedule.getRadioId()));
                if (listener.schedulePage.getPageType() == 2) {
                    if (!listener.isAiring(schedule.getStartTime(), schedule.getEndTime())) {
                        ((BasePresenter) listener.fragment.getPresenter()).playNextSchedule(baseQuickAdapter.getData(), i);
                        TraceBuilder traceBuilder = StatEvents.createClickEvent();
                        traceBuilder.setPage("playRadioListPage");
                        traceBuilder.setSubPage("playRadioListTodayPage");
                        traceBuilder.setItem("listItem");
                        traceBuilder.put("scheduleId", schedule.getId());
                        traceBuilder.put("position", i);
                        traceBuilder.send();
                    }
                }
                // 昨天
                if (listener.schedulePage.getPageType() == 1) {
                    ((BasePresenter) listener.fragment.getPresenter()).playPreviousSchedule(baseQuickAdapter.getData(), i);

                    // Sends the same event fields as the today branch, but with the yesterday
                    // sub-page.
                    TraceBuilder traceBuilder = StatEvents.createClickEvent();
                    traceBuilder.setPage("playRadioListPage");
                    traceBuilder.setSubPage("playRadioListYesterdayPage");
                    traceBuilder.setItem("listItem");
                    traceBuilder.put("scheduleId", schedule.getId());
                    traceBuilder.put("position", i);
                    traceBuilder.send();
                }


            }

            /**
             * Joins the start and end times as "start-end" and passes the result to c_2.a,
             * returning true only when it returns 1. If that call throws IllegalArgumentException,
             * the stack trace is printed, diff stays 0 and the schedule counts as not airing.
             */
            private boolean isAiring(String startTime, String endTime) {
                int diff = 0;
                try {
                    diff = c_2.a(startTime + "-" + endTime);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return diff == 1;
            }
        }
    }

    /**
     * Serves each page's prebuilt root view. instantiateItem adds the view to the container and
     * uses that view as the page key, so isViewFromObject is a plain identity check.
     */
    private class SchedulePagerAdapter extends PagerAdapter {
        private List<SchedulePage> pages;

        private SchedulePagerAdapter(List<SchedulePage> pages) {
            this.pages = pages;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SchedulePage schedulePage = pages.get(position);
            container.addView(schedulePage.getRootView());
            return schedulePage.getRootView();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the SchedulePage keeps it, so a later instantiateItem can
            // add the same view again.
            container.removeView((View) object);
        }
    }
}
