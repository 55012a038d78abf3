/*
 * Maps fragment classes to the page names used in statistics events. FragmentPageTracker looks up
 * every fragment whose view is created or destroyed, and a null or empty name means no page-time
 * trace is recorded for it. The table is filled once, when the class loads, and no code here
 * changes it after that.
 */
package com.ximalaya.ting.android.car.base;

import com.ximalaya.ting.android.car.business.module.album.AlbumFragmentH;
import com.ximalaya.ting.android.car.business.module.album.AlbumIntroductionFragmentH;
import com.ximalaya.ting.android.car.business.module.album.AuthorAlbumFragmentH;
import com.ximalaya.ting.android.car.business.module.album.QuickSelectionFragmentH;
import com.ximalaya.ting.android.car.business.module.collect.CollectFragmentH;
import com.ximalaya.ting.android.car.business.module.history.PlayHistoryFragmentH;
import com.ximalaya.ting.android.car.business.module.home.MainFragmentH;
import com.ximalaya.ting.android.car.business.module.home.category.CategoryHostFragmentH;
import com.ximalaya.ting.android.car.business.module.home.category.CategoryKidHostFragmentH;
import com.ximalaya.ting.android.car.business.module.home.h5.H5Fragment;
import com.ximalaya.ting.android.car.business.module.home.live.LiveCategoryTypeFragment;
import com.ximalaya.ting.android.car.business.module.home.mine.MineFragmentH;
import com.ximalaya.ting.android.car.business.module.home.purchase.NewPaidFragment;
import com.ximalaya.ting.android.car.business.module.home.purchase.PayAlbumFragment;
import com.ximalaya.ting.android.car.business.module.home.purchase.PayVipFragment;
import com.ximalaya.ting.android.car.business.module.home.radio.CommonRadioListFragmentH;
import com.ximalaya.ting.android.car.business.module.home.radio.SelectCityFragmentH;
import com.ximalaya.ting.android.car.business.module.home.recommend.RecommendAlbumFragmentH;
import com.ximalaya.ting.android.car.business.module.home.search.SearchFragmentH;
import com.ximalaya.ting.android.car.business.module.play.PlayListFragmentH;
import com.ximalaya.ting.android.car.business.module.play.PlayLiveFragment;
import com.ximalaya.ting.android.car.business.module.play.PlayRadioFragmentH;
import com.ximalaya.ting.android.car.business.module.play.PlayTrackFragmentH;
import com.ximalaya.ting.android.car.business.module.play.ScheduleListFragmentH;

import java.util.HashMap;
import java.util.Map;

public class PageNameRegistry {

    /**
     * Filled in an instance initializer of an anonymous HashMap subclass. Keys are exact Class
     * objects, so a subclass of a listed fragment gets no name unless it is listed itself.
     */
    private static final Map<Class, String> pageNames = new HashMap<Class, String>() {
        {
            this.put(MainFragmentH.class, "mainPage");
            this.put(AlbumFragmentH.class, "albumDetailPage");
            this.put(CategoryHostFragmentH.class, "categoryHostPage");
            this.put(PlayTrackFragmentH.class, "playTrackPage");
            this.put(PlayListFragmentH.class, "playTrackListPage");
            this.put(PlayRadioFragmentH.class, "playRadioPage");
            this.put(ScheduleListFragmentH.class, "playRadioListPage");
            this.put(SelectCityFragmentH.class, "selectCityPage");
            this.put(CommonRadioListFragmentH.class, "radioListPage");
            this.put(AuthorAlbumFragmentH.class, "authorAlbumPage");
            this.put(AlbumIntroductionFragmentH.class, "introductionPage");
            this.put(QuickSelectionFragmentH.class, "quickSelectionPage");
            this.put(CollectFragmentH.class, "collectPage");
            this.put(PlayHistoryFragmentH.class, "historyPage");
            this.put(SearchFragmentH.class, "searchPage");
            this.put(MineFragmentH.class, "minePage");
            this.put(PayVipFragment.class, "payVipPage");
            this.put(PlayLiveFragment.class, "playLivePage");
            this.put(LiveCategoryTypeFragment.class, "liveCategoryTypePage");
            this.put(PayAlbumFragment.class, "payAlbumPage");
            this.put(CategoryKidHostFragmentH.class, "categoryHostKidPage");
            this.put(RecommendAlbumFragmentH.class, "recommendSecondPage");
            this.put(H5Fragment.class, "h5page");
            // H5Fragment and NewPaidFragment share the name h5page, so statistics cannot tell
            // these two pages apart by page name alone.
            this.put(NewPaidFragment.class, "h5page");
        }

    };

    /**
     * Every entry has a non-null name, so this returns true exactly when getPageName returns
     * non-null for the same class.
     */
    public static boolean isRegisteredPage(Class clazz) {
        return pageNames.containsKey(clazz);
    }

    /**
     * Returns null for any class that is not listed, e.g. a plain Fragment subclass;
     * FragmentPageTracker checks the result with StringUtils.isNotEmpty before using it.
     */
    public static String getPageName(Class clazz) {
        return pageNames.get(clazz);
    }

}
