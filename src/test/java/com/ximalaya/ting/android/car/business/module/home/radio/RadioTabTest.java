/*
 * The first two tests walk the radio tab with choose from openHome's idle state. The third saves a
 * city, then builds a second LocalRadioManager through its non-public constructor. It counts how
 * often getHistoryCities answers its callback before and after that instance has loaded its
 * history.
 */
package com.ximalaya.ting.android.car.business.module.home.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;
import com.ximalaya.ting.android.car.carbusiness.module.location.LocalRadioManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.City;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The radio tab's lists by category and by city; a radio plays and opens the radio player. */
public class RadioTabTest extends HomeScreen {

    @Test
    public void categoryListsItsRadiosAndARadioPlaysInTheRadioPlayer() {
        XmPlayerManager player = XmPlayerManager.getInstance(openHome());
        choose("广播");
        choose("交通台");
        assertTrue(texts().containsAll(Arrays.asList("广州交通电台", "杭州交通经济广播")));

        choose("广州交通电台");
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "广州交通电台")));
        // A radio plays as a Schedule, so its radio id is checked instead of a track's album.
        assertEquals(3002, ((Schedule) player.getCurrSound()).getRadioId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void localListFollowsTheLocatedThenTheChosenCity() {
        openHome();
        choose("广播");
        // The local entry is labelled with the located city, and the list it opens shows that
        // city's radios.
        choose("本地台 · 广州");
        assertTrue(texts().containsAll(Arrays.asList("广州交通电台", "广州新闻电台")));
        click("←");

        choose("切换城市");
        choose("北京");
        choose("本地台 · 北京");
        // After 北京 is chosen the entry's label follows it, and the opened list begins with its
        // back arrow, its title and 北京音乐广播.
        assertEquals(Arrays.asList("←", "本地台", "北京音乐广播"), texts().subList(0, 3));
    }

    @Test
    public void cityHistoryAnswersEachRequestOnceAlsoWhileItIsStillLoading() throws Exception {
        Context context = openHome();
        LocalRadioManager.getInstance().saveCity(context, "110000", "北京");
        // Settling before the restart lets any work saveCity posted to the main looper run first.
        settle();
        // as after a restart: the history is stored but not loaded yet
        Constructor<LocalRadioManager> restart = LocalRadioManager.class.getDeclaredConstructor();
        restart.setAccessible(true);
        LocalRadioManager manager = restart.newInstance();
        AtomicInteger answers = new AtomicInteger();
        IDataCallBack<List<City>> count = new IDataCallBack<List<City>>() {
            @Override
            public void onSuccess(List<City> cities) {
                answers.incrementAndGet();
            }

            @Override
            public void onError(HttpError error) {
            }
        };
        // Both requests come before any settle, so both arrive while the history is still loading;
        // each must be answered exactly once, giving 2.
        manager.getHistoryCities(context, count);
        manager.getHistoryCities(context, count);
        settle();
        assertEquals(2, answers.get());
        // A request after loading is answered once more, raising the count from 2 to 3.
        manager.getHistoryCities(context, count);
        settle();
        assertEquals(3, answers.get());
    }
}
