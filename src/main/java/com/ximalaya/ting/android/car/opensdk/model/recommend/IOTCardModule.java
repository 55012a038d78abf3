/*
 * Groups the cards of one home recommendation module. Gson fills cards from the cards key and
 * leaves it null when the key is absent.
 */
package com.ximalaya.ting.android.car.opensdk.model.recommend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页推荐的一个模块，包含若干卡片
 */
public class IOTCardModule {

    @SerializedName("cards")
    private List<IOTCardVO> cards;

    public List<IOTCardVO> getCards() {
        return cards;
    }
}
