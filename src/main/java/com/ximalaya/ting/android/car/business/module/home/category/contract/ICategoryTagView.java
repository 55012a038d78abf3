/*
 * Tag view for a category that receives the tag list and the metadata attribute cards through two
 * separate calls, on top of the tag view's inherited list callback.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.business.model.MetaAttributeCard;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryTag;

import java.util.List;

public interface ICategoryTagView extends ITagView {

    void showTags(List<IotCategoryTag> tags);

    void showMetaCards(List<MetaAttributeCard> metas);
}
