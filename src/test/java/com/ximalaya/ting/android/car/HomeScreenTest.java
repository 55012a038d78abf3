package com.ximalaya.ting.android.car;

import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;

import contentserver.ContentServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The app starts on the home screen, its five tabs, the recommend cards from the server and the play bar. */
public class HomeScreenTest extends AppScreen {

    @Test
    public void startShowsFiveTabsCardsAndPlayBar() {
        MainActivity activity = launch(MainActivity.class);

        List<String> texts = texts();
        assertTrue(texts.containsAll(Arrays.asList("推荐", "精品", "分类", "直播", "广播")));
        assertTrue(texts.containsAll(Arrays.asList("午后评书", "三国英雄谱", "亲子时光")));
        assertTrue(ContentServer.received().toString().contains("/customized/get-cards"));
        assertTrue(activity.findViewById(R.id.layout_play_bar).isShown());
        assertTrue(activity.findViewById(R.id.tv_play_title).isShown());
    }
}
