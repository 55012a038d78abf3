/*
 * Defines three fixed lists of RadioCategory entries, each pairing a numeric id with a display
 * name: six primary, five secondary and five special categories. Each list keeps the order in
 * which its entries are added.
 */
package com.ximalaya.ting.android.car.data;

import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * the radio categories, in three groups
 */
public class RadioCategoryList {

    /**
     * Each list is an anonymous ArrayList subclass filled by its instance initializer when the
     * class loads. The fields are final, but the lists stay mutable and are shared by all callers.
     */
    public static final List<RadioCategory> PRIMARY_CATEGORIES = new ArrayList<RadioCategory>(){{
        add(new RadioCategory(5, "新闻台"));
        add(new RadioCategory(14, "音乐台"));
        add(new RadioCategory(1, "交通台"));
        add(new RadioCategory(11, "经济台"));
        add(new RadioCategory(2, "体育台"));
        add(new RadioCategory(4, "文艺台"));
    }};

    public static final List<RadioCategory> SECONDARY_CATEGORIES = new ArrayList<RadioCategory>(){{
        add(new RadioCategory(12, "综合台"));
        add(new RadioCategory(13, "都市台"));
        add(new RadioCategory(10, "生活台"));
        add(new RadioCategory(8, "曲艺台"));
        add(new RadioCategory(6, "方言台"));
    }};

    /**
     * The ids in this group are not in ascending order, and two of them have five digits; they are
     * passed to RadioCategory exactly as written.
     */
    public static final List<RadioCategory> SPECIAL_CATEGORIES = new ArrayList<RadioCategory>(){{
        add(new RadioCategory(10002, "国家台"));
        add(new RadioCategory(10001, "网络台"));
        add(new RadioCategory(3, "外语台"));
        add(new RadioCategory(7, "旅游台"));
        add(new RadioCategory(15, "其他台"));
    }};

}
