package com.ximalaya.ting.android.car.business.module.play;

import android.view.View;

import aspect.AspectDispatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.business.module.play.contract.BasePresenter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.opensdk.util.c_2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 实现BaseQuickAdapter点击事件
 */
class ScheduleListFragmentH$SchedulePage$ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Filled once in the static initializer, before any click can build a join point from it.
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;

    final ScheduleListFragmentH.SchedulePage schedulePage;

    final ScheduleListFragmentH fragment;

    static {
        preClinit();
    }

    ScheduleListFragmentH$SchedulePage$ItemClickListener(ScheduleListFragmentH.SchedulePage schedulePage,
            ScheduleListFragmentH fragment) {
        this.schedulePage = schedulePage;
        this.fragment = fragment;
    }

    private static void preClinit() {
        Factory factory = new Factory("ScheduleListFragmentH.java",
                ScheduleListFragmentH$SchedulePage$ItemClickListener.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.ximalaya.ting.android.car.business.module.play.ScheduleListFragmentH$ViewPagerItem$1",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "baseQuickAdapter:view:i", "", "void"), 213);
    }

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
     * Runs when the advice proceeds. The position i must index this page adapter's current data.
     */
    static final void handleItemClick(ScheduleListFragmentH$SchedulePage$ItemClickListener listener,
            BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {

        IOTSchedule schedule = listener.schedulePage.adapter.getData().get(i);
        // Sent for every click, including airing items that trigger nothing else.
        TraceHelper.trace(20093, "dialogClick", "radioId", String.valueOf(schedule.getRadioId()));
        if (listener.schedulePage.getPageType() == 2) {
            // On the today page, an airing item is ignored: no presenter call and no click trace.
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
     * True only when the check yields exactly 1. An IllegalArgumentException leaves 0, so the item
     * counts as not airing and stays clickable.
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
