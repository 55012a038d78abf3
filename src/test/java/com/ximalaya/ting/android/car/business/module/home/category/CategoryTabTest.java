/*
 * Each test leaves openHome with an idle player in normal mode and walks the category pages with
 * choose. choose waits long enough after each tap for a newly opened page's presenter to load
 * before the visible texts are checked.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;

import java.util.Arrays;

import org.junit.Test;

/** The category tag tabs list their albums, the all-categories grid opens a category, kid mode shows category cards. */
public class CategoryTabTest extends HomeScreen {

    @Test
    public void tagTabListsItsAlbumsAndAnAlbumOpensItsDetail() {
        openHome();
        choose("分类");
        choose("有声书");
        assertTrue(texts().containsAll(Arrays.asList("海边的灯塔", "星夜旅人")));
        // The absent title checks that the tag tab lists only its own albums.
        assertFalse(texts().contains("老周说三国"));

        choose("海边的灯塔");
        assertTrue(texts().containsAll(Arrays.asList("专辑详情", "海边的灯塔 第1集")));
    }

    @Test
    public void allCategoriesGridOpensTheCategoryPage() {
        openHome();
        choose("分类");
        assertTrue(texts().containsAll(Arrays.asList("驾车必听", "亲子时光", "人文历史")));

        choose("历史人文");
        // A category page shows its back arrow first among the visible texts, so index 0 proves
        // the grid tap opened a new page rather than staying on the grid.
        assertEquals("←", texts().get(0));
        assertTrue(texts().containsAll(Arrays.asList("历史人文", "长安十二时辰讲读", "宋词里的四季")));
    }

    @Test
    public void kidModeShowsCategoryCardsThatOpenTheirAlbums() {
        MainActivity activity = openHome();
        // openHome switched kid mode off, so this one click on the mode icon turns it on; the slow
        // settle lets the kid-mode pages load.
        activity.findViewById(R.id.iv_mode).performClick();
        settleSlow();
        choose("分类");
        assertTrue(texts().contains("儿童"));
        assertFalse(texts().contains("有声书"));

        choose("儿童");
        assertTrue(texts().containsAll(Arrays.asList("←", "儿童", "宝宝爱唱的儿歌", "三字经启蒙")));
        assertFalse(texts().contains("海边的灯塔"));
    }
}
