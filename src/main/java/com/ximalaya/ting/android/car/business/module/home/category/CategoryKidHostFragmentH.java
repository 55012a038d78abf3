/*
 * Reuses the category album list for one kid-mode card, taking the title and category id from the
 * card, with paid always false.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import com.ximalaya.ting.android.car.business.model.MetaAttributeCard;

/**
 * 儿童模式下一张分类卡片的专辑列表
 */
public class CategoryKidHostFragmentH extends CategoryHostFragmentH {

    public static CategoryKidHostFragmentH newInstance(MetaAttributeCard card) {
        CategoryKidHostFragmentH fragment = new CategoryKidHostFragmentH();
        fragment.setArguments(createArguments(card.getTitle(), card.getCategoryId(), false));
        fragment.setPageTitle(card.getTitle());
        return fragment;
    }
}
