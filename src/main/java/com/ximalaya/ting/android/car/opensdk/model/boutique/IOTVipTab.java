/*
 * Gson model for one boutique tab's content: its name, category id, card list, album list and an
 * album card. All fields are filled only by Gson and read through getters. Absent keys leave the
 * lists and the card null and the category id 0.
 */
package com.ximalaya.ting.android.car.opensdk.model.boutique;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;

import java.util.List;

/**
 * 精品 tab 的内容：卡片、专辑，以及“查看更多”对应的分类或专辑卡片
 */
public class IOTVipTab {

    @SerializedName("tab_name")
    private String tabName;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("cards")
    private List<IOTCardVO> cards;

    @SerializedName("albums")
    private List<IOTAlbumFull> albums;

    @SerializedName("album_card")
    private IOTCardVO albumCard;

    public String getTabName() {
        return tabName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<IOTCardVO> getCards() {
        return cards;
    }

    public List<IOTAlbumFull> getAlbums() {
        return albums;
    }

    public IOTCardVO getAlbumCard() {
        return albumCard;
    }
}
