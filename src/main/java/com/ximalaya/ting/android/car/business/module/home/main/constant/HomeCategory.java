/*
 * Maps the numeric type id of a home card to its title and to the normal and active icon
 * drawables. fromId scans the values in declaration order and returns the first one whose typeId
 * matches, so fromId(101) gives FAIRY. Any id with no match, such as 999, gives UNKNOWN. UNKNOWN
 * is built with the two-argument constructor, so both of its icon ids stay 0.
 */
package com.ximalaya.ting.android.car.business.module.home.main.constant;

import com.ximalaya.ting.android.ecarx.R;

/**
 * 首页的分类
 */
public enum HomeCategory {
    SLEEP_STORY_LAST("睡前故事", 410, R.drawable.home_img_sleepstory, R.drawable.home_img_sleepstory_active),

    CHILD_SONG("儿歌童谣",100, R.drawable.home_img_childrhymes, R.drawable.home_img_childrhymes_active),
    FAIRY("童话故事", 101, R.drawable.home_img_fairytales, R.drawable.home_img_fairytales_active),
    GUO_XUE_STARTING("国学启蒙", 103, R.drawable.home_img_sinology, R.drawable.home_img_sinology_active),
    ENGLISH("儿童英语",104, R.drawable.home_img_english, R.drawable.home_img_english_active),

    UNKNOWN("unknown", 0);

    private String title = "";
    private int typeId = 0;
    private int iconRes = 0;
    private int activeIconRes = 0;

    HomeCategory(String title, int typeId, int iconRes, int activeIconRes) {
        this.title = title;
        this.typeId = typeId;
        this.iconRes = iconRes;
        this.activeIconRes = activeIconRes;
    }

    HomeCategory(String title, int typeId) {
        this.title = title;
        this.typeId = typeId;
    }

    public static HomeCategory fromId(int typeId) {
        for (HomeCategory c : HomeCategory.values()) {
            if (c.typeId == typeId) {
                return c;
            }
        }
        return UNKNOWN;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getActiveIconRes() {
        return activeIconRes;
    }
}
