/*
 * Builds the attributes for a kid-mode category card click as a string map. position is always
 * set. categoryId and title are added only when the fragment's card adapter exists and position
 * indexes its data.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import com.ximalaya.ting.android.car.business.model.MetaAttributeCard;

import java.util.HashMap;

/**
 * 儿童模式分类卡片点击埋点的属性
 */
public class CategoryTraceClosure extends HashMap<String, String> {

    public CategoryTraceClosure(CategoryFragmentH fragment, int position) {
        put("position", String.valueOf(position));
        // A missing adapter or an out-of-range position, such as -1, leaves only position in the
        // map instead of throwing.
        if (fragment.cardAdapter != null && position >= 0 && position < fragment.cardAdapter.getData().size()) {
            MetaAttributeCard card = (MetaAttributeCard) fragment.cardAdapter.getData().get(position);
            put("categoryId", String.valueOf(card.getCategoryId()));
            put("title", card.getTitle());
        }
    }
}
