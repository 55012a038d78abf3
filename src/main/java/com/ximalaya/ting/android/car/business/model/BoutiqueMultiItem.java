/*
 * One list row that holds either a card or an album. Its type comes from which field is set, with
 * a set card taking precedence, and the span size follows from the type.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;

/**
 * 精品页列表的一行：卡片（类型 1）或专辑（类型 2）
 */
public class BoutiqueMultiItem implements MultiItemEntity {

    public static final int TYPE_CARD = 1;
    public static final int TYPE_ALBUM = 2;

    private IOTCardVO card;
    private IOTAlbumFull album;

    public IOTCardVO getCard() {
        return card;
    }

    public void setCard(IOTCardVO card) {
        this.card = card;
    }

    public IOTAlbumFull getAlbum() {
        return album;
    }

    public void setAlbum(IOTAlbumFull album) {
        this.album = album;
    }

    /**
     * 横屏两行网格中占的格数：卡片占满两行，专辑占一格
     */
    public int getSpanSize() {
        // Returns 2 for a card and 1 otherwise, so an item with neither field set counts as an
        // album and spans 1.
        return getItemType() == TYPE_CARD ? 2 : 1;
    }

    @Override
    public int getItemType() {
        // Setting a card after an album switches the type to card, and both fields stay set.
        return card != null ? TYPE_CARD : TYPE_ALBUM;
    }
}
