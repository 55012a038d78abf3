/*
 * Loads three lists the category screens need: tabs, kid-mode cards and all categories. Each is a
 * GET with no query parameters to its own endpoint. getList shares the request path and parses the
 * body with Gson into the list type that a TypeToken captured. The caller's callback goes straight
 * to the HTTP client, so success and error reach it unchanged.
 */
package com.ximalaya.ting.android.car.business.module.home.category.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.model.MetaAttributeCard;
import com.ximalaya.ting.android.car.business.module.home.category.contract.ICategoryModel;
import com.ximalaya.ting.android.car.business.module.home.category.contract.ITagModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryALLItem;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryTag;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 分类页数据：分类标签、儿童模式卡片、全部分类
 */
public class CategoryModelImpl implements ITagModel, ICategoryModel {

    /**
     * The Type is needed because generic list types are erased at runtime. Gson uses it to build a
     * List of the right element class instead of generic maps.
     */
    private static <T> void getList(String url, final Type type, ResultCallback<T> callback) {
        CarHttpClient.getInstance().get(url, new HashMap<String, String>(), callback,
                response -> new Gson().fromJson(response, type));
    }

    public void loadTags(ResultCallback<List<IotCategoryTag>> callback) {
        getList(ApiUrls.categoryTabsUrl(), new TypeToken<List<IotCategoryTag>>() {
        }.getType(), callback);
    }

    public void loadMetaCards(ResultCallback<List<MetaAttributeCard>> callback) {
        getList(ApiUrls.customizedColumnsUrl(), new TypeToken<List<MetaAttributeCard>>() {
        }.getType(), callback);
    }

    public void loadAllCategories(ResultCallback<List<IotCategoryALLItem>> callback) {
        getList(ApiUrls.allCategoryTabsUrl(), new TypeToken<List<IotCategoryALLItem>>() {
        }.getType(), callback);
    }
}
