/*
 * Describes what a home card shows during one time window: its titles, covers, a routing target
 * and its type, and integer flags for opening a secondary page and for one-key play. It is
 * read-only after Gson parsing, and IOTCardVO holds a list of these for each card.
 */
package com.ximalaya.ting.android.car.opensdk.model.recommend;

import com.google.gson.annotations.SerializedName;

/**
 * 卡片在某个时间段内展示的内容
 */
public class IOTCardSegent {

    @SerializedName("id")
    private long id;

    @SerializedName("card_title")
    private String cardTitle;

    @SerializedName("card_sub_title")
    private String cardSubTitle;

    /**
     * 展示时间段，单位ms，两端都不包含
     */
    @SerializedName("duration_begin")
    private long durationBegin;

    @SerializedName("duration_end")
    private long durationEnd;

    @SerializedName("router")
    private String router;

    /**
     * 1 声音听单，2 专辑，3 直播
     */
    @SerializedName("router_type")
    private int routerType;

    /**
     * 1 表示点击进入二级页
     */
    @SerializedName("is_secondary_page")
    private int isSecondaryPage;

    /**
     * 1 表示可一键播放
     */
    @SerializedName("is_one_key_play")
    private int isOneKeyPlay;

    @SerializedName("large_cover")
    private String largeCover;

    @SerializedName("vertical_cover")
    private String verticalCover;

    public long getId() {
        return id;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }

    /**
     * Both bounds are exclusive, as the field comment says, so a check for the active window must
     * use strict comparisons on each side.
     */
    public long getDurationBegin() {
        return durationBegin;
    }

    public long getDurationEnd() {
        return durationEnd;
    }

    public String getRouter() {
        return router;
    }

    public int getRouterType() {
        return routerType;
    }

    /**
     * Returns the raw int. Only 1 means a secondary page, so compare it with 1 rather than
     * treating any nonzero value as true.
     */
    public int getIsSecondaryPage() {
        return isSecondaryPage;
    }

    /**
     * Follows the same convention as getIsSecondaryPage: compare the result with 1.
     */
    public int getIsOneKeyPlay() {
        return isOneKeyPlay;
    }

    public String getLargeCover() {
        return largeCover;
    }

    public String getVerticalCover() {
        return verticalCover;
    }
}
