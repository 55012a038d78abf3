/*
 * The display side of a boutique tab. It receives the cards, albums and VIP tab in one call, and
 * the VIP header state as separate values.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTVipTab;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;

import java.util.List;

/**
 * 精品 tab 页面
 */
public interface BoutiqueVipView extends BaseListCallback {

    /**
     * Cards, albums and the VIP tab arrive together in a single call.
     */
    void showContent(List<IOTCardVO> cards, List<IOTAlbumFull> albums, IOTVipTab vipTab);

    void clearChildFragments();

    void refreshItemState();

    void showVipState(boolean isVIP, boolean isOpenVIP, String nickName, String headImg, String errorMsg);
}
