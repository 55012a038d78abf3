/*
 * A list item whose type is fixed when it is built: an album, or a "more" entry.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;

/**
 * 分类首页列表的一项：专辑（类型 1）或“更多”入口（类型 2）
 */
public class CategoryMainPageMulityItem implements MultiItemEntity {

    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_MORE = 2;

    private final int itemType;
    private final IOTAlbumPay albumPay;

    /**
     * The type is not checked against the two constants, and nothing stops a TYPE_MORE item from
     * carrying a null album.
     */
    public CategoryMainPageMulityItem(int itemType, IOTAlbumPay albumPay) {
        this.itemType = itemType;
        this.albumPay = albumPay;
    }

    public IOTAlbumPay getAlbumPay() {
        return albumPay;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
